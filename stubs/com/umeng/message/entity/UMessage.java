// Stand-in for the Umeng push SDK's UMessage, a push message (see PushAgent: none arrives here).
// extra holds the message's custom key/value pairs (also filled by Gson from the message JSON);
// getRaw() is the JSON the SDK built it from (none here).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    private transient JSONObject raw;

    private UMessage() {
    }

    public JSONObject getRaw() {
        return raw;
    }
}
