package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;

/**
 * 评论输入弹窗: an input line with a send button at the bottom. The callers attach the send
 * listeners themselves through getSendText and getEditText.
 */
public class CommentDialog extends BaseDialog {
    private Activity activity;
    private EditText editText;
    private TextView sendText;

    public CommentDialog(Activity activity) {
        this.activity = activity;
        try {
            initDialog(activity, null, R.layout.dialog_comment_layout, 1, true);
            // The keyboard opens with the dialog, pushing it up instead of covering it.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            editText = mDialog.findViewById(R.id.comment_edit);
            sendText = mDialog.findViewById(R.id.comment_send);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * The trimmed text as typed.
     */
    public String getContent() {
        return editText.getText().toString().trim();
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Shows whom a reply goes to as the input hint.
     */
    public void setUserName(String userName) {
        editText.setHint("回复 " + userName + "：");
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getSendText() {
        return sendText;
    }
}
