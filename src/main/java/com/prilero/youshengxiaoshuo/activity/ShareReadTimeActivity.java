/*
 * Loads the user's listening and sharing totals from the "voiceduser_share" request and fills a
 * share card with them, an invite QR image and the avatar. It then snapshots that card to a local
 * image and lets the user send the image to one of four platforms through the Umeng share SDK.
 * Control runs from the request in initListener to handleActionSuccess and applyShareTime, then
 * through the storage permission result on API 23 and above, then to saveShareImage, which stores
 * the snapshot path in shareBean. Share buttons read shareBean, so a tap before the snapshot
 * exists only shows a failure toast.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.ShareTimeBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.event.NavigationAction;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.BitmapUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ShareReadTimeActivity extends BaseActivity {


    private TextView minuteText, dayText, timeHintText, dayHintText;
    private OKhttpRequest okHttpRequest;
    private ImageView qrImage;
    private RelativeLayout shareLayout;
    private LinearLayout showLayout;
    private ImageView userHeadImage;
    private TextView wechatButton, wechatFriendButton, qqButton, zoneButton;
    private ImageView preImage;
    /**
     * shareToPlatform only acts while this equals 1.
     */
    private int shareType = 1;
    /**
     * Null until saveShareImage captures a non-empty image path; shareToPlatform sends its img as
     * the image.
     */
    private ShareBean shareBean;
    /**
     * Platform label used in the not-installed toast; both WeChat buttons set the same label.
     */
    private String channelName;

    @Override
    public void fillView() throws Exception {
        // Passes the hint's current text from the layout and the phrase to highlight to
        // Util.setTextColor with the hint color; the view must already be bound by initData.
        timeHintText.setText(Util.setTextColor(this, timeHintText.getText().toString(), R.color.share_time_text_hint_color, "收听"));
        dayHintText.setText(Util.setTextColor(this, dayHintText.getText().toString(), R.color.share_time_text_hint_color, "累计分享"));
        // The avatar URL comes from the UserInfo singleton, so it follows whoever is signed in
        // when the view is filled.
        GlideUtil.loadImage(userHeadImage, UserInfo.getInstance().getUser_avatar());

    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        // When the stats request fails, this closes the loading dialog opened in initListener, and
        // no snapshot or share image is made.
        dismissDialog();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);

        try {
            // The action string matches the tag given to okHttpRequest.get; data of another type
            // fails the cast and is only printed.
            if (action.equals("voiceduser_share")) {
                applyShareTime((ShareTimeBean) data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() throws Exception {
        // onDestroy undoes this registration; without it onEvent(NavigationAction) would never
        // run.
        EventBus.getDefault().register(this);
        shareLayout = findViewById(R.id.shareLayout);
        minuteText = findViewById(R.id.shareTime);
        dayText = findViewById(R.id.shareDay);
        timeHintText = findViewById(R.id.timeHint);
        dayHintText = findViewById(R.id.dayHint);
        qrImage = findViewById(R.id.qrImg);
        userHeadImage = findViewById(R.id.userHead);
        preImage = findViewById(R.id.preImage);

        wechatButton = findViewById(R.id.wechat);
        showLayout = findViewById(R.id.showLayout);
        wechatFriendButton = findViewById(R.id.wechat_friend);
        qqButton = findViewById(R.id.qq);
        // The QZone button uses the view id zero, which onClick maps to SHARE_MEDIA.QZONE.
        zoneButton = findViewById(R.id.zero);
        okHttpRequest = new OKhttpRequest(this);

    }

    @Override
    public void initListener() throws Exception {
        wechatButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        zoneButton.setOnClickListener(this);

        // This dialog is dismissed in handleActionError, on permission denial, or after the
        // delayed capture in saveShareImage; handleActionSuccess does not dismiss it.
        showLoadingDialog();
        // The null parameter map sends no query values; the reply arrives in handleActionSuccess
        // or handleActionError under this action name.
        okHttpRequest.get(ShareTimeBean.class, "voiceduser_share", "voiceduser_share", null);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_share_read_time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each branch sets channelName before the call so the not-installed toast names the right
        // app; the two WeChat targets differ only in their SHARE_MEDIA value.
        switch (v.getId()) {
            case R.id.wechat:
                channelName = "微信";
                shareToPlatform(SHARE_MEDIA.WEIXIN, channelName);
                break;
            case R.id.wechat_friend:
                channelName = "微信";
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, channelName);
                break;
            case R.id.qq:
                channelName = "QQ";
                shareToPlatform(SHARE_MEDIA.QQ, channelName);
                break;
            case R.id.zero:
                channelName = "QQ空间";
                shareToPlatform(SHARE_MEDIA.QZONE, channelName);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any NavigationAction posted on the default bus closes this screen, whatever it carries.
     */
    public void onEvent(NavigationAction action) {

        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE, the first entry
        // requested in applyShareTime; requestCode is not compared, and this class only requests
        // with 0.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // A grant goes on to the delayed capture, which dismisses the loading dialog itself.
            saveShareImage();
        } else {
            dismissDialog();
            ToastUtil.showShort("分享需要读写权限");
        }
    }


    private void shareToPlatform(SHARE_MEDIA medium, String channelName) {

        try {
            // The install check comes first, so if QQ is missing the user sees 请先安装QQ客户端 and
            // nothing else happens.
            if (!UMShareAPI.get(ShareReadTimeActivity.this).isInstall(ShareReadTimeActivity.this, medium)) {
                ToastUtil.showLong("请先安装" + channelName + "客户端");
                return;
            }
            if (shareType == 1) {

                if (shareBean != null && !TextUtils.isEmpty(shareBean.getImg())) {

                    UMImage thumb;

                    // Values starting with http become a remote-URL UMImage; anything else is
                    // treated as a local file path, which is what saveShareImage stores.
                    thumb = shareBean.getImg().startsWith("http") ? new UMImage(this, shareBean.getImg()) : new UMImage(this, new File(shareBean.getImg()));
                    shareImage(thumb, medium);

                } else {
                    ToastUtil.showShort("分享失败");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards each share outcome to the callback ListenerManager currently holds; with none set
     * the outcome is dropped, and onStart does nothing.
     */
    UMShareListener shareListener = new UMShareListener() {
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
     * Sends straight to the given platform with shareListener as the callback; the share board
     * click handler only writes a debug log.
     */
    public void shareImage(UMImage image, SHARE_MEDIA medium) {

        new ShareAction(this)
                .withMedia(image)
                .setPlatform(medium)
                .setCallback(shareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        Log.d("shareImage", "setShareboardclickCallback");


                    }
                })
                .share();
    }


    private void applyShareTime(ShareTimeBean info) throws Exception {
        if (info == null) return;
        // Integer division by 60 drops the remainder, so a total of 125 gives 2.
        long minute = info.getTotal_listen_time() / 60;


        // Glide loads the QR image asynchronously while the text is set, ahead of the capture
        // scheduled below.
        GlideUtil.loadImage(qrImage, info.getInvite_img());
        Log.d("minute__", "minute===" + minute + "-----" + info.getInvite_img());

        minuteText.setText(minute + "");
        dayText.setText(info.getTotal_share_day() + "");
        // From API 23 storage access needs a runtime grant with request code 0, answered in
        // onRequestPermissionsResult; older versions capture at once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 0);

        } else {
            saveShareImage();
        }

    }


    /**
     * Snapshots shareLayout to a file, swaps the card for a preview of that file, and records the
     * path for sharing. The Handler posts to the looper of the calling thread, and the 600 ms
     * delay gives the views just filled time to draw before the capture.
     */
    private void saveShareImage() {
        try {

            // 延迟后将分享布局保存为本地图片
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The returned path may be empty; the preview and the dialog dismissal still
                    // happen, but shareBean is only replaced for a non-empty path.
                    String path = BitmapUtil.loadBitmapFromViewSave(ShareReadTimeActivity.this, shareLayout);
                    // INVISIBLE keeps the card's space in the layout while the preview shows in
                    // its place.
                    shareLayout.setVisibility(View.INVISIBLE);

                    showLayout.setVisibility(View.VISIBLE);
                    GlideUtil.loadLocalImage(preImage, path);

                    dismissDialog();

                    if (!TextUtils.isEmpty(path)) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.setImg(path);
                        ShareReadTimeActivity.this.shareBean = shareBean;

                    }
                }

            }, 600);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
