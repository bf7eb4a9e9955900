/*
 * Converts between dp and pixels using the display density and rounds to the nearest whole pixel;
 * for example, 10 dp at density 2.75 is 27.5 + 0.5, cast down to 28.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class AbScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度；isDp 为 true 时以 dp 为单位，否则为像素 */
    public static int getScreenWidth(Context context, boolean isDp) {
        int px = context.getResources().getDisplayMetrics().widthPixels;
        return isDp ? (int) (px / context.getResources().getDisplayMetrics().density + 0.5f) : px;
    }
}
