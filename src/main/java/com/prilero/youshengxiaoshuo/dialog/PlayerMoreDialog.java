/*
 * Options sheet for the player screen, built without being shown, so the caller must call show.
 * Daze closes the sheet and runs the caller's listener. Detail closes it and opens the book's
 * page. Cancel only closes it. The shelf state is display only: it gets no click listener, and
 * onClick has no case for it.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

/**
 * 播放页"更多"弹窗: the daze mode (handled by the caller's listener), the book's detail page, and
 * whether the book is on the shelf.
 */
public class PlayerMoreDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private int bookId;
    private View.OnClickListener dazeListener;
    private TextView dazeText, detailText, collectText, cancelText;

    public PlayerMoreDialog(Activity activity, int bookId, boolean isCollected, View.OnClickListener dazeListener) {
        this.activity = activity;
        this.bookId = bookId;
        this.dazeListener = dazeListener;
        try {
            initDialog(activity, null, R.layout.dialog_player_more_layout, 1, true);
            dazeText = mDialog.findViewById(R.id.more_daze);
            detailText = mDialog.findViewById(R.id.more_detail);
            collectText = mDialog.findViewById(R.id.more_collect_state);
            cancelText = mDialog.findViewById(R.id.more_cancel);
            // The text and the selected state both come from isCollected at construction. Nothing
            // here updates them later.
            collectText.setText(isCollected ? "已加入书架" : "未加入书架");
            // Sets the view's selected state, which state-list resources in the layout can use to
            // style it.
            collectText.setSelected(isCollected);
            dazeText.setOnClickListener(this);
            detailText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_daze:
                dismiss();
                if (dazeListener != null) {
                    dazeListener.onClick(v);
                }
                break;
            case R.id.more_detail:
                dismiss();
                // Appending "" turns the int id into its decimal string. For example, 1024 becomes
                // "1024".
                ActivityUtil.toBookDetailsActivity(activity, bookId + "");
                break;
            case R.id.more_cancel:
                dismiss();
                break;
        }
    }
}
