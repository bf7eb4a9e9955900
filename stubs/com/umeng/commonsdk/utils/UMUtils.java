// Stand-in for the Umeng common SDK's UMUtils: isMainProgress tells whether this process is the
// app's main process (its name is the app's process name; true when it can't be found).
package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class UMUtils {
    private UMUtils() {
    }

    public static boolean isMainProgress(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    String main = context.getApplicationInfo().processName;
                    return (main != null ? main : context.getPackageName()).equals(process.processName);
                }
            }
        }
        return true;
    }
}
