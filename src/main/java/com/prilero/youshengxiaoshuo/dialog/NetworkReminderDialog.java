/*
 * Asks before continuing over mobile data. Type 1 selects the playing text. Any other value,
 * including the 0 passed by the two-argument constructor, selects the downloading text. The dialog
 * does not show itself, so the caller must call show. Continue closes it and reports the current
 * time through the callback. Cancel only closes it and never calls back.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;

/**
 * 流量提醒弹窗: asks before playing (type 1) or downloading over mobile data. Going on reports the
 * confirmation time through OnNetWorkCheck.check.
 */
public class NetworkReminderDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private OnNetWorkCheck onNetWorkCheck;
    private TextView hintText, cancelText, continueText;

    public NetworkReminderDialog(Activity activity, OnNetWorkCheck onNetWorkCheck) {
        // Without a type the dialog uses the download wording.
        this(activity, 0, onNetWorkCheck);
    }

    public NetworkReminderDialog(Activity activity, int type, OnNetWorkCheck onNetWorkCheck) {
        this.activity = activity;
        this.onNetWorkCheck = onNetWorkCheck;
        try {
            initDialog(activity, null, R.layout.dialog_network_reminder_layout, 0, true);
            hintText = mDialog.findViewById(R.id.network_hint_text);
            cancelText = mDialog.findViewById(R.id.network_cancel);
            continueText = mDialog.findViewById(R.id.network_continue);
            // Only the exact value 1 gives the playing text. For example, 2 or -1 still give the
            // download text.
            hintText.setText(type == 1 ? "当前为非WiFi网络，继续播放将消耗手机流量" : "当前为非WiFi网络，继续下载将消耗手机流量");
            cancelText.setOnClickListener(this);
            continueText.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_continue:
                dismiss();
                if (onNetWorkCheck != null) {
                    // The value is the wall-clock time in milliseconds at the moment of the tap.
                    // The callback runs only on continue and only when a callback was passed.
                    onNetWorkCheck.check(System.currentTimeMillis());
                }
                break;
            case R.id.network_cancel:
                dismiss();
                break;
        }
    }

    public interface OnNetWorkCheck {
        void check(long currentTime);
    }
}
