/*
 * Reports the name of the active connected network from ConnectivityManager, returning "NONE" when
 * there is no context, no manager, or no connected network.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetworkUtil {

    /** 当前网络类型名：WIFI、MOBILE 等，无网络时为 NONE */
    public static String getNetWorkTypeName(Context context) {
        if (context == null) return "NONE";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected, such as one still connecting, also counts
        // as "NONE".
        if (info == null || !info.isConnected()) return "NONE";
        return info.getTypeName();
    }
}
