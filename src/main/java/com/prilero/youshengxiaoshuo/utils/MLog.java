/*
 * Thin wrappers over android.util.Log for debug and info output; a null message is logged as the
 * text "null".
 */
package com.prilero.youshengxiaoshuo.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
