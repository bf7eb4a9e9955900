// Stand-in for the Umeng push SDK's UMessage, a push message (see PushAgent: none arrives from a
// push service here). extra holds the message's custom key/value pairs (also filled by Gson from
// the message JSON); getRaw() is the JSON the message was built from ({"body": {...}, "extra": {...}}).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    private transient JSONObject raw;

    private UMessage() {
    }

    /** A message as the push SDK builds it from the JSON it received. */
    public UMessage(JSONObject json) {
        raw = json;
        JSONObject values = json.optJSONObject("extra");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, values.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
