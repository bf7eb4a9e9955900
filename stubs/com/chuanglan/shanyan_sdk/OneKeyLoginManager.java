// Stand-in for the Shanyan one-key-login SDK's OneKeyLoginManager (the same manager as a_2,
// under its real name). init only records the app key and reports success (1022); the login
// itself is in a_2, which never gets a carrier token here.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OneKeyLoginManager {
    public static final int CODE_OK = 1022;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    String appKey;

    OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, final ResultListener listener) {
        this.appKey = appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_OK, "{\"innerDesc\":\"初始化成功\"}");
            }
        });
    }
}
