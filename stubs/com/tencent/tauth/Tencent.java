// Stand-in for the QQ Connect SDK's Tencent (QQ sign-in). QQ is not installed here: there is no
// session, every login is reported cancelled through the listener (on the main thread), and no
// login result ever comes back to onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /** The session's QQ openid; there is no session here. */
    public String getOpenId() {
        return null;
    }

    /** The session's access token; there is no session here. */
    public String getAccessToken() {
        return null;
    }

    /** Starts a QQ login; answers onCancel() since QQ can't be opened. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    /** Hands a QQ login result to the listener; there never is one here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
