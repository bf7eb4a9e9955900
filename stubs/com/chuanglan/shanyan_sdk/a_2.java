// Stand-in for the Shanyan one-key-login SDK's login manager under its obfuscated name a_2.
// One-key login asks the mobile carrier for the SIM's number; there is no SIM or carrier
// network on this device, so the number pre-fetch and opening the authorization page both
// report failure (1023) through the listener, the page never opens, and no login token is
// ever produced: the app falls back to its own login screen. Callbacks run on the main thread.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.h.c_2;

public class a_2 {
    public static final int CODE_FAILED = 1023;
    private static final String NO_CARRIER = "{\"innerDesc\":\"未检测到 SIM 卡或移动网络，无法本机号码一键登录\"}";

    private static final a_2 INSTANCE = new a_2();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 uiConfig;
    private com.chuanglan.shanyan_sdk.g.a_2 actionListener;
    private boolean agreementChecked;

    private a_2() {
    }

    /** The manager instance. */
    public static a_2 e() {
        return INSTANCE;
    }

    private void fail(final ResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_FAILED, NO_CARRIER);
            }
        });
    }

    /** Pre-fetches the phone number from the carrier. */
    public void a(ResultListener phoneInfoListener) {
        fail(phoneInfoListener);
    }

    /** Opens the authorization page; the login listener would get the token. */
    public void a(boolean hideOnFinish, ResultListener openListener, ResultListener loginListener) {
        fail(openListener);
    }

    /** Sets the authorization page's look. */
    public void a(c_2 config) {
        this.uiConfig = config;
    }

    /** Sets the listener for actions on the authorization page. */
    public void a(com.chuanglan.shanyan_sdk.g.a_2 listener) {
        this.actionListener = listener;
    }

    /** Sets the agreement checkbox on the authorization page. */
    public void a(boolean checked) {
        this.agreementChecked = checked;
    }

    /** Closes the authorization page; none is open here. */
    public void a() {
    }

    /** Shows or hides the page's loading view; there is no page here. */
    public void d(boolean visible) {
    }
}
