package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.lang.ref.WeakReference;

/**
 * 登录弹窗: shown when an action needs a login. loginType is handed to the login screen.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private int loginType;
    private TextView loginText;
    private ImageView closeImg;

    public LoginDialog(Activity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.dialog_login_layout, 0, true);
        loginText = mDialog.findViewById(R.id.login_dialog_login);
        closeImg = mDialog.findViewById(R.id.login_dialog_close);
        loginText.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        // While the dialog is open the application holds its handler, so a message to it closes
        // the dialog; dismissing clears it again.
        MyApplication.getInstance().setLoginHandler(new MyHandler(this));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MyApplication.getInstance().setLoginHandler(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_dialog_login:
                ActivityUtil.toLoginActivity(activity, loginType);
                MyHandler handler = MyApplication.getInstance().getLoginHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.login_dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * Closes its dialog on any message. Holds it weakly so a pending message does not keep the
     * activity alive.
     */
    public static class MyHandler extends Handler {
        private WeakReference<LoginDialog> dialog;

        public MyHandler(LoginDialog loginDialog) {
            dialog = new WeakReference<>(loginDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginDialog loginDialog = dialog.get();
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
        }
    }
}
