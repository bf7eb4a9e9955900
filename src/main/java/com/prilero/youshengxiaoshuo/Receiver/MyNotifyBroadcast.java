/*
 * Turns notification button intents and headset media-button events into playback calls on the
 * NotifyControl held by ListenerManager. Every intent is dropped while no control is registered.
 * Notification actions map one-to-one onto play, pause, next, pre and close. Headset hook, play
 * and pause keys are counted in the static clickCount. The first release schedules a decision one
 * second later, when the Handler turns one, two, or three or more presses into pause, next or
 * previous, and resets the count.
 */
package com.prilero.youshengxiaoshuo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.NotifyControl;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.Timer;

//通知点击按钮广播接收器
public class MyNotifyBroadcast extends BroadcastReceiver {

    /**
     * Action strings that the notification's button intents must carry for the switch below to
     * match them.
     */
    public static final String ACTION_PLAY = "play";//播放
    public static final String ACTION_PAUSE = "pause";//暂停
    public static final String ACTION_NEXT = "next";//下一章
    public static final String ACTION_PRE = "pre";//上一章
    public static final String ACTION_CLOSE = "close";//关闭

    /**
     * Static, so presses received by separate receiver instances add to one count until the
     * delayed message resets it.
     */
    private static int clickCount = 0;// 记录点击次数
    private NotifyControl notifyControl;
    private Timer timer = new Timer();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        // Fetched on every broadcast rather than kept, so the receiver always uses whatever
        // control ListenerManager currently holds.
        notifyControl = ListenerManager.getInstance().getNotifyControl();
        if (notifyControl == null) {
            return;
        }
        // 耳机按键监听
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // Only key releases count, so each physical press (down then up) adds exactly one.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) return;
                clickCount++;
                // Only the first press in a burst schedules message 0; further presses inside that
                // second just raise the count read when it fires.
                if (clickCount == 1) {// 1000毫秒后根据点击次数进行处理
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                // next or pre runs only when Util.isFastClick(300) returns true.
                if (Util.isFastClick(300)){
                    notifyControl.next();
                }

            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                if (Util.isFastClick(300)) {
                    notifyControl.pre();
                }

            }
        } else {
            switch (action) {
                case ACTION_PLAY://播放
                    notifyControl.play();
                    break;
                case ACTION_PAUSE://暂停
                    notifyControl.pause();
                    break;
                case ACTION_NEXT://下一章
                    notifyControl.next();
                    break;
                case ACTION_PRE://上一章
                    notifyControl.pre();
                    break;
                case ACTION_CLOSE://关闭
                    notifyControl.close();
                    break;
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // Example: three releases within one second leave clickCount at 3, so message 3 is
                // posted and pre() runs; the count is zeroed in every case.
                if (message.what == 0) {
                    if (clickCount == 1) {//单击
                        handler.sendEmptyMessage(1);
                    } else if (clickCount == 2) {// 双击
                        handler.sendEmptyMessage(2);
                    } else if (clickCount >= 3) {// 3+次连击
                        handler.sendEmptyMessage(3);
                    }
                    clickCount = 0;
                } else if (message.what == 1) {
                    notifyControl.pause();
                } else if (message.what == 2) {
                    notifyControl.next();
                } else if (message.what == 3) {
                    notifyControl.pre();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

}
