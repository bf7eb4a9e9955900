/*
 * Forwards screen-on and screen-off broadcasts to the registered NotifyControl's startLockScreen,
 * and skips them when no control is registered. Unlocking (user present) is received but does
 * nothing.
 */
package com.prilero.youshengxiaoshuo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilero.youshengxiaoshuo.callback.ListenerManager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds the action of the latest broadcast; only onReceive reads it.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            if (ListenerManager.getInstance().getNotifyControl() != null) {
                ListenerManager.getInstance().getNotifyControl().startLockScreen();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            if (ListenerManager.getInstance().getNotifyControl() != null) {
                ListenerManager.getInstance().getNotifyControl().startLockScreen();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
        }

    }

}
