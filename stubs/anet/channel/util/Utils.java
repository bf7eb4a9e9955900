// Stand-in for the Umeng push channel library's (anet) Utils: getMainProcessName gives the
// app's main process name, as the manifest declares it.
package anet.channel.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static String getMainProcessName(Context context) {
        String name = context.getApplicationInfo().processName;
        return name != null ? name : context.getPackageName();
    }
}
