/*
 * Shows a non-cancelable two-button dialog that updates a CheckBox owned by the caller, stores a
 * boolean under "is_subscribe" in preferences, and then closes. It is built and shown as soon as
 * it is constructed.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

public class SubscribeDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;

    private TextView cancle, subscribe;
    private CheckBox open_subscribe;


    public SubscribeDialog(Activity activity,CheckBox open_subscribe) {
        this.activity = activity;
        this.open_subscribe=open_subscribe;
        try {
            init();
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {

        initDialog(activity, null, R.layout.subscribe_dialog_layout, 0, true);
        // Back presses cannot close it, so the user has to pick one of the two buttons.
        this.setCancelable(false);

        cancle = (TextView) mDialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        subscribe = (TextView) mDialog.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Defaults to true, so a click from any other view id would store true.
        boolean isSubscribe = true;
        switch (v.getId()) {
            case R.id.cancle:
                // Cancel checks the box and stores true, while subscribe clears it and stores
                // false, keeping the box and the stored flag in step.
                open_subscribe.setChecked(true);
                isSubscribe = true;
                break;
            case R.id.subscribe:
                open_subscribe.setChecked(false);
                isSubscribe = false;
                break;
        }
        PreferenceHelper.putBoolean("is_subscribe", isSubscribe);
        dismiss();
    }

}
