/*
 * Shows a share sheet with WeChat chat, WeChat Moments, QQ and cancel buttons, and on a tap sends
 * content through the Umeng social SDK. The constructor finds the views, wires one shared click
 * listener and shows the dialog. A platform tap records a client name and checks that the matching
 * app is installed. It then picks image, text or web content by the share type given at
 * construction. Outcomes reported by the SDK go through umShareListener to whatever result
 * callback the ListenerManager singleton holds at that moment.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

/**
 * 分享弹窗
 *
 */
public class ShareDialog extends BaseDialog {
    private Activity context;
    private TextView wechat, wechat_friend, qq, cancel;
    /**
     * Supplies the image path or URL, the link, the title and the description; it is read only
     * when a platform button is tapped.
     */
    private ShareBean shareBean;
    // 分享类型 1 图片 2 文字 3 连接
    private int shareType;
    // 第三方客户端名称
    private String clientName;

    /**
     * Builds and shows the dialog right away; an exception from init() is only printed, so the
     * dialog may not appear.
     */
    public ShareDialog(Activity context, ShareBean shareBean, int type) {
        this.context = context;
        this.shareBean = shareBean;
        this.shareType = type;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four buttons share onClickListener, which tells them apart by view id. That field is
     * already set when the constructor runs init(), because field initializers run before the
     * constructor body.
     */
    private void listener() {
        wechat.setOnClickListener(onClickListener);
        wechat_friend.setOnClickListener(onClickListener);
        qq.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.wechat:
                    // 微信
                    clientName = "微信";
                    // The install check and its toast use clientName, so both WeChat buttons
                    // report the same client name.
                    share(SHARE_MEDIA.WEIXIN, clientName);
                    break;
                case R.id.wechat_friend:
                    // 朋友圈
                    clientName = "微信";
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, clientName);
                    break;
                case R.id.qq:
                    // qq
                    clientName = "QQ";
                    // The QQ button targets SHARE_MEDIA.QZONE, while the install check and the
                    // toast use the name "QQ".
                    share(SHARE_MEDIA.QZONE, clientName);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each callback reads the current result listener from ListenerManager and does nothing if
     * none is registered; onStart is ignored.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().success();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().faild();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().cancel();
            }
        }
    };

    /**
     * Returns early with a toast when the platform app is missing, which leaves the dialog open;
     * otherwise it starts the share and closes the dialog.
     */
    private void share(SHARE_MEDIA shareMedia, String type) {
        try {
            if (!UMShareAPI.get(context).isInstall(context, shareMedia)) {
                ToastUtil.showLong("请先安装" + type + "客户端");
                return;
            }
            // Type 1 shares the bean's image, type 2 a fixed link string as plain text, and type 3
            // a web card. Any other value shares nothing but still reaches the dismiss below.
            switch (shareType) {
                case 1:
                    // 分享图片
                    if (!TextUtils.isEmpty(shareBean.getImg())) {
                        // A value starting with "http" is loaded as a remote image; anything else
                        // is treated as a local file path, so "/sdcard/x.png" becomes a File.
                        if (shareBean.getImg().startsWith("http")) {
                            shareImage(new UMImage(context, shareBean.getImg()),
                                    shareMedia);
                        } else {
                            shareImage(new UMImage(context, new File(shareBean.getImg())),
                                    shareMedia);
                        }
                    } else {
                        // The dialog is still dismissed after this failure toast, because the
                        // break leads on to mDialog.dismiss().
                        ToastUtil.showShort("分享失败");
                    }

                    break;
                case 2:
                    // 文字
                    shareText("https://share.example/app.html", shareMedia);
                    break;
                case 3:
                    UMWeb web = new UMWeb(shareBean.getUrl());
                    web.setTitle(shareBean.getShare_title());
                    web.setDescription(shareBean.getDesc());
                    if (TextUtils.isEmpty(shareBean.getImg())) {
                        // Without an image, the app icon is used as the card thumbnail.
                        web.setThumb(new UMImage(context, R.mipmap.app_icon));
                    } else {
                        web.setThumb(new UMImage(context, shareBean.getImg()));
                    }
                    shareWeb(web, shareMedia);
                    break;
            }
            // Reached as soon as the ShareAction call returns; the outcome is reported separately
            // through umShareListener.
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must be looked up before listener() runs, or setOnClickListener would be called on
     * null fields; the dialog is shown only after the wiring.
     */
    public void init() throws Exception {
        initDialog(context, null, R.layout.share_dialog_layout, 1, true);
        wechat = (TextView) mDialog.findViewById(R.id.wechat);
        wechat_friend = (TextView) mDialog.findViewById(R.id.wechat_friend);
        qq = (TextView) mDialog.findViewById(R.id.qq);
        cancel = (TextView) mDialog.findViewById(R.id.cancel);
        listener();
        mDialog.show();
    }

    /**
     * shareImage, shareText and shareWeb differ only in the content they attach. Each sets the
     * platform directly and registers umShareListener, and the share-board callback only logs.
     */
    public void shareImage(UMImage image, SHARE_MEDIA shareMedia) {
        new ShareAction(context).withMedia(image).setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//回调监听器
                .setShareboardclickCallback(new ShareBoardlistener() {//自定义面板点击监听
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        Log.d("shareImage", "setShareboardclickCallback");
                    }
                })
                .share();
    }

    public void shareText(String text, SHARE_MEDIA shareMedia) {
        new ShareAction(context).withText(text).setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//回调监听器
                .setShareboardclickCallback(new ShareBoardlistener() {//自定义面板点击监听
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        Log.d("shareImage", "setShareboardclickCallback");
                    }
                })
                .share();
    }

    public void shareWeb(UMWeb web, SHARE_MEDIA shareMedia) {
        new ShareAction(context).withMedia(web).setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//回调监听器
                .setShareboardclickCallback(new ShareBoardlistener() {//自定义面板点击监听
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        Log.d("shareWeb", "setShareboardclickCallback");
                    }
                })
                .share();
    }
}
