/*
 * Switches the status bar icons between dark and light on two vendor builds of Android by using
 * reflection to reach fields and methods that exist only on those builds. Each method returns true
 * only when every reflective step succeeds, and false otherwise, so a caller can tell whether the
 * device supported the change.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarSet {
    public final static String MEIZU = "meizu";
    public final static String XIAOMI = "Xiaomi";

    /**
     * A null activity, a missing field or an access error all leave result false, and the
     * exception is swallowed.
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) works because the field is static, so the flag bit comes from the
                // platform class rather than being hard-coded here.
                int bit = darkFlag.getInt(null);
                // This is a read-modify-write that keeps the other bits: with flags 0b0101 and bit
                // 0b0010, dark gives 0b0111 and light gives 0b0101 again.
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The new flags are applied only when the params are passed back through
                // setAttributes.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception ignored) {

            }
        }
        return result;
    }
    /**
     * Prints the stack trace and returns false when the class, the field or setExtraFlags is
     * absent.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // For a static field the argument to getInt is ignored, so passing the Class object
            // only satisfies the signature.
            darkModeFlag = field.getInt(layoutParams);
            // getMethod finds only public methods, looked up on the runtime Window subclass. The
            // same flag goes in as the second argument for both modes, so only the first argument
            // differs between dark and light.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // 设置或清除状态栏深色模式标志
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
