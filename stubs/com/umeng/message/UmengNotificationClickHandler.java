// Stand-in for the Umeng push SDK's notification click handler (see PushAgent: no push message
// ever arrives here, so it is never called). dealWithCustomAction handles a click on a message
// with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
