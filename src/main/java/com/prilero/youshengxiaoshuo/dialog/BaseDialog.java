/*
 * Gives the app's dialogs a shared Android Dialog in mDialog, plus a separate loading dialog. A
 * subclass calls initDialog in its constructor and only then looks up views. While mDialog is
 * null, show, dismiss, setCancelable and setOnDismissListener do nothing and isShowing returns
 * false. showLoadingDialog and dismissDialog own loadingDialog, and each new loading dialog
 * replaces the last.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;

/**
 * Base of the app's dialogs. It is not a Dialog itself: initDialog builds mDialog, and the
 * subclasses look their views up in it.
 */
public class BaseDialog {
    protected Dialog mDialog;
    private Dialog loadingDialog;

    /**
     * Builds mDialog from layoutRes, or from view when one is given. Type 1 sits at the bottom at
     * full width; any other type is centred.
     */
    public void initDialog(Activity activity, View view, int layoutRes, int type, boolean cancelable) {
        mDialog = new Dialog(activity, R.style.Theme_audioDialog);
        if (view != null) {
            mDialog.setContentView(view);
        } else {
            mDialog.setContentView(layoutRes);
        }
        mDialog.setCancelable(cancelable);
        // Touch-outside follows the same flag, so a dialog that back cannot cancel cannot be
        // closed by tapping outside either.
        mDialog.setCanceledOnTouchOutside(cancelable);
        Window window = mDialog.getWindow();
        // getWindow can return null, and then the dialog keeps the theme's own size and placement.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (type == 1) {
                window.setGravity(Gravity.BOTTOM);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                window.setGravity(Gravity.CENTER);
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void show() {
        // Calling show twice is harmless, because a dialog already showing is left alone.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * A second loading dialog over this one; any earlier one is closed first.
     */
    public void showLoadingDialog(String msg) {
        dismissDialog();
        // Without mDialog there is no context to build on, so nothing is shown.
        if (mDialog == null) {
            return;
        }
        // Inflated with the application context and no parent; only the Dialog below takes its
        // context from mDialog.
        View layout = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.dialog_loading_layout, null);
        TextView textView = layout.findViewById(R.id.loading_dialog_textview);
        textView.setText(msg);
        loadingDialog = new Dialog(mDialog.getContext(), R.style.Theme_audioDialog);
        loadingDialog.show();
        loadingDialog.setContentView(layout);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                // Cleared only after a successful dismiss; if dismiss throws, the reference is
                // kept and the error is printed.
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
