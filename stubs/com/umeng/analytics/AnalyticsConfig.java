// Stand-in for the Umeng analytics SDK's AnalyticsConfig: getChannel reads the app's
// distribution channel from the manifest meta-data UMENG_CHANNEL ("Unknown" when it is not set).
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) return channel.toString();
            }
        } catch (Exception ignored) {
        }
        return "Unknown";
    }
}
