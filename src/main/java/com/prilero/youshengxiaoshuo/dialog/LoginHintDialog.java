/*
 * Shows a hint whose text comes from a string resource chosen by the caller, and displays itself
 * from the constructor, so callers only construct it. Login opens the login screen with type 1 and
 * closes the dialog. Cancel only closes it. If setup throws, the exception is printed and the
 * dialog is never shown.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

/**
 * 登录提示弹窗: tells why a login is needed (the text resource the caller passes) and offers the
 * login screen.
 */
public class LoginHintDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private TextView hintText, cancelText, loginText;

    public LoginHintDialog(Activity activity, int hintRes) {
        this.activity = activity;
        try {
            initDialog(activity, null, R.layout.dialog_login_hint_layout, 0, true);
            hintText = mDialog.findViewById(R.id.login_hint_text);
            cancelText = mDialog.findViewById(R.id.login_hint_cancel);
            loginText = mDialog.findViewById(R.id.login_hint_login);
            // hintRes goes to setText(int), so it must be a string resource id. Any other number
            // makes this call throw, and the catch then skips show.
            hintText.setText(hintRes);
            cancelText.setOnClickListener(this);
            loginText.setOnClickListener(this);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_hint_login:
                // The login type is fixed at 1 here, unlike LoginDialog, which passes on the type
                // its caller gave.
                ActivityUtil.toLoginActivity(activity, 1);
                dismiss();
                break;
            case R.id.login_hint_cancel:
                dismiss();
                break;
        }
    }
}
