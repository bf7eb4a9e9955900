package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {
    public String urlKey = "url";
    public String typeKey = "type";
    /**
     * The Handler is built while the activity is constructed, so handleMessage and the delayed
     * runnables run on that main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.setClass(MipushActivity.this, MainActivity.class);
            // MainActivity is started before routing, so whatever routePushIntent opens is
            // launched after it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MipushActivity.this.startActivity(intent);

            Intent activityIntent = new Intent(Intent.ACTION_MAIN);
            activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            routePushIntent(activityIntent, (String) msg.obj);
            // This screen finishes whether or not routing started anything. Runnables already
            // posted to the handler still run two seconds later.
            MipushActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String message = intent.getStringExtra("body");
        Message msg = Message.obtain();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void routePushIntent(Intent intent, String message) {
        // The Gson parse only serves to check that an extra map exists. The routing fields are
        // read again from the raw JSON below.
        UMessage uMessage = new Gson().fromJson(message, UMessage.class);
        if (intent != null && uMessage != null && uMessage.extra != null) {
            try {
                JSONObject json = new JSONObject(message.toString());
                JSONObject body = json.getJSONObject("body");
                String activity = null, url = null;
                if (body.has("activity")) {
                    activity = body.getString("activity");
                }
                if (body.has("url")) {
                    url = body.getString("url");
                }
                // A url in the body takes priority over an activity, and the return skips both the
                // extras and startActivity.
                if (!TextUtils.isEmpty(url)) {
                    openDelayedUrl(url, body.optString("push_id", null));
                    return;
                }
                if (!TextUtils.isEmpty(activity)) {
                    intent.setClassName(this, activity);
                }
            } catch (JSONException e) {
                // A missing body object or malformed JSON ends up here. Routing then continues to
                // the extras loop with the launcher intent.
                e.printStackTrace();
            }

            for (Map.Entry oneExtra : uMessage.extra.entrySet()) {
                String key = (String) oneExtra.getKey();
                String val = (String) oneExtra.getValue();
                if (key != null) {
                    intent.putExtra(key, val);
                }

                if (key != null && key.equals("url") && val != null && val.startsWith("quting://")) {
                    openDelayedUrl(val, null);
                    return;
                }
            }
            // Starts the launcher intent, or the class named by body.activity if one was set,
            // carrying every extra.
            startActivity(intent);
        }
    }

    public void openDelayedUrl(final String url, final String pushId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // push_id is reported only when the body held a non-empty one. The extras path
                    // always passes null.
                    if (!TextUtils.isEmpty(pushId)) {
                        Util.push_quting(pushId);

                    }
                    // The url is decoded as UTF-8 before it is handed on with
                    // MainActivity.instance.
                    Util.getJumpUrl(MainActivity.instance, null, URLDecoder.decode(url, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
