/*
 * Reacts to connectivity broadcasts. When a Wi-Fi or mobile network becomes connected and
 * available, it asks the registered NotifyControl to initialise the player. When the network is
 * not in that state, it stops DownLoadService if that service is running. Wi-Fi on/off broadcasts
 * are read but cause no action.
 */
package com.prilero.youshengxiaoshuo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.utils.Util;

/**
 * 网络状态改变时调用的类
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        //Wi-Fi开关状态变化
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo != null) {
                // Both checks are needed: a network reported as CONNECTED but unavailable falls to
                // the else branch.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (ListenerManager.getInstance().getNotifyControl() != null) {
                            ListenerManager.getInstance().getNotifyControl().initializePlayer();
                        }
                    }
                } else {
                    // The running check is made by class name, so stopService is only sent when
                    // the download service is actually running.
                    if (Util.isServiceRunning(context, "com.prilero.youshengxiaoshuo.download.DownLoadService")) {
                        Intent serviceIntent = new Intent(context, DownLoadService.class);
                        context.stopService(serviceIntent);
                    }
                }
            }
        }
    }

    /**
     * Maps the network type code to a label: 0 (ConnectivityManager.TYPE_MOBILE) gives the
     * mobile-data label, 1 (TYPE_WIFI) gives the Wi-Fi label, and any other type gives an empty
     * string.
     */
    private String getNetworkName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = "3G网络数据";
                break;
            case 1:
                name = "WIFI网络";
                break;
        }
        return name;
    }

}
