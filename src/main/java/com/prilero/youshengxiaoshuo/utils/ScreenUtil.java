/*
 * Reads the current display width and height in pixels from the application's resources, so no
 * Activity is needed.
 */
package com.prilero.youshengxiaoshuo.utils;

import com.prilero.youshengxiaoshuo.MyApplication;

public class ScreenUtil {
    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

}
