/*
 * Asks whether to add the playing book to the shelf and shows itself on construction. Both buttons
 * close the dialog. Only confirm then runs the caller's listener, passing it the confirm view.
 * With a null listener, confirm just closes the dialog.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;

/**
 * 加入书架提醒: offers to collect the playing book. Confirming runs the caller's listener.
 */
public class PlayerAddCollectDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener collectListener;

    public PlayerAddCollectDialog(Activity activity, View.OnClickListener collectListener) {
        this.collectListener = collectListener;
        try {
            initDialog(activity, null, R.layout.dialog_player_add_collect_layout, 0, true);
            TextView confirm = mDialog.findViewById(R.id.add_collect_confirm);
            TextView cancel = mDialog.findViewById(R.id.add_collect_cancel);
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first for every button, so it is already gone when the listener
        // runs.
        dismiss();
        if (v.getId() == R.id.add_collect_confirm && collectListener != null) {
            collectListener.onClick(v);
        }
    }
}
