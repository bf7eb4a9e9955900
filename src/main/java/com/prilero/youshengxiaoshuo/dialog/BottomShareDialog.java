/*
 * Shows a bottom sheet with WeChat chat, WeChat Moments, QQ and cancel buttons, and shares the
 * ShareBean as a web link through the Umeng share SDK. A tap on a platform goes to share. share
 * checks that the client is installed, records share_book_id, builds the link card and hands it to
 * ShareAction with umShareListener. The listener forwards the outcome to whatever result callback
 * ListenerManager holds, and on error or cancel it also resets share_book_id to -1.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 书籍分享弹窗: shares a book's page as a web link. The book id is kept in share_book_id until
 * the share result has been reported (MyApplication.success resets it to -1).
 */
public class BottomShareDialog extends BaseDialog {
    /**
     * Static, so the value outlives this dialog and other classes can read it when the share
     * result arrives.
     */
    public static int share_book_id = -1;
    private FragmentActivity activity;
    private ShareBean shareBean;
    private TextView wechat, wechatFriend, qq, cancel;

    public BottomShareDialog(FragmentActivity activity, ShareBean shareBean) {
        this(activity, 0, shareBean);
    }

    /**
     * type 1 is the player's share (the bean also carries the chapter), 0 the detail page's.
     */
    public BottomShareDialog(FragmentActivity activity, int type, ShareBean shareBean) {
        this.activity = activity;
        this.shareBean = shareBean;
        // If the layout lacks one of the views, the exception is printed and the dialog is left
        // without the remaining click listeners.
        try {
            initDialog(activity, null, R.layout.dialog_bottom_share_layout, 1, true);
            wechat = mDialog.findViewById(R.id.wechat);
            wechatFriend = mDialog.findViewById(R.id.wechat_friend);
            qq = mDialog.findViewById(R.id.qq);
            cancel = mDialog.findViewById(R.id.cancel);
            wechat.setOnClickListener(onClickListener);
            wechatFriend.setOnClickListener(onClickListener);
            qq.setOnClickListener(onClickListener);
            cancel.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wechat:
                    share(SHARE_MEDIA.WEIXIN, "微信");
                    break;
                // Moments goes through the same WeChat client, so the install check and the toast
                // name are the same as for chat.
                case R.id.wechat_friend:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, "微信");
                    break;
                case R.id.qq:
                    share(SHARE_MEDIA.QQ, "QQ");
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A missing result holder is skipped, so sharing still works when nothing listens for
            // the outcome.
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().success();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            share_book_id = -1;
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().faild();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            share_book_id = -1;
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().cancel();
            }
        }
    };

    private void share(SHARE_MEDIA shareMedia, String clientName) {
        try {
            // Returns before touching share_book_id when the client is missing, so a failed check
            // leaves the earlier value in place.
            if (!UMShareAPI.get(activity).isInstall(activity, shareMedia)) {
                ToastUtil.showLong("请先安装" + clientName + "客户端");
                return;
            }
            // Set before the share starts, so the book id is already in place when the listener
            // fires.
            share_book_id = shareBean.getBook_id();
            UMWeb web = new UMWeb(shareBean.getUrl());
            // An empty title falls back to the app name, and an empty image falls back to the app
            // icon.
            web.setTitle(TextUtils.isEmpty(shareBean.getShare_title()) ? activity.getString(R.string.app_name) : shareBean.getShare_title());
            web.setDescription(shareBean.getDesc());
            if (TextUtils.isEmpty(shareBean.getImg())) {
                web.setThumb(new UMImage(activity, R.mipmap.app_icon));
            } else {
                web.setThumb(new UMImage(activity, shareBean.getImg()));
            }
            new ShareAction(activity).withMedia(web).setPlatform(shareMedia)
                    .setCallback(umShareListener)
                    .share();
            // The sheet closes as soon as the share is handed off; the outcome arrives later in
            // umShareListener.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
