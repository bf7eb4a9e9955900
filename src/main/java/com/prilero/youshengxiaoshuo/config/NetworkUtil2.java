/*
 * Answers whether the device has a connected network, and whether that network is Wi-Fi. Each call
 * reads the active network afresh from the application's ConnectivityManager through
 * activeNetwork, which feeds both checks. isNetworkAvailable and isConnected just return
 * isNetworkConnected, and isWifiConnected returns isWifi.
 */
package com.prilero.youshengxiaoshuo.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilero.youshengxiaoshuo.MyApplication;

/**
 * 网络连接状态
 */
public class NetworkUtil2 {

    private static NetworkInfo activeNetwork() {
        // Before the application instance exists there is no context, so every check then reports
        // false.
        if (MyApplication.getInstance() == null) return null;
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 是否有可用的网络连接 */
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /** 当前连接是否是 Wi-Fi */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }
}
