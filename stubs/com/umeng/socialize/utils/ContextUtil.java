// Stand-in for the Umeng share SDK's ContextUtil: getPackageName() gives the app's package name
// (the context is captured by UMShareAPI.get, which the app calls at start-up).
package com.umeng.socialize.utils;

import android.content.Context;

public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
