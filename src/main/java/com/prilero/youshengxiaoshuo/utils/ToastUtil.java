/*
 * Shows short or long toasts from any thread using the application context. Each public method
 * funnels into show. show drops empty messages and calls made before the application instance
 * exists. It displays immediately when already on the main looper and otherwise posts the toast to
 * a main-thread Handler.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.prilero.youshengxiaoshuo.MyApplication;

/**
 * Toast 提示，可在任意线程调用
 */
public class ToastUtil {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The string resource is resolved only once the application instance exists.
        if (MyApplication.getInstance() == null) return;
        show(MyApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // A null or empty message, or a missing application instance, shows nothing.
        if (TextUtils.isEmpty(msg) || MyApplication.getInstance() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getInstance(), msg, duration).show();
        } else {
            // Toasts have to be created on the main looper, so calls from other threads are posted
            // there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The application instance is read again when the posted task runs.
                    Toast.makeText(MyApplication.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
