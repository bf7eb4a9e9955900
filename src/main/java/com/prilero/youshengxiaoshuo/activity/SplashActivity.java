/*
 * Decides what the launch screen shows before the main screen opens. After the privacy check,
 * showAd reads the stored "server_ad" type and then shows a configured image with a countdown, a
 * startup video or an ad SDK splash, or just waits one second. Every path ends either in
 * MSG_ENTER_MAIN on the shared handler or in goToMain through next or onNoAD. The flags canJump,
 * adClicked and adSkipped are shared between the lifecycle callbacks and the ad listeners. They
 * hold back the jump while the user is away on an ad or link page, and send the user on when they
 * return.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.chuanglan.shanyan_sdk.a_2;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.HttpActionHandle;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.dialog.PrivacyProtocolDialogThree;
import com.prilero.youshengxiaoshuo.dialog.PrivacyProtocolDialogTwo;
import com.prilero.youshengxiaoshuo.download2.FileDownloader;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityCollector;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ThirdAdUtils;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.utils.VideoUtils;
import com.prilero.youshengxiaoshuo.view.MyVideoView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMCsjSplashAd;
import com.valdanor.xmads.adbean.XMGdtSplashAd;
import com.valdanor.xmads.adbean.XMKsSplashAd;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用Activity入口<br>
 * <br>
 */

public class SplashActivity extends Activity implements View.OnClickListener, SplashADListener, HttpActionHandle {
    /**
     * Holds the splash views rendered by the SDK paths (the loader behind loadXMSplashAd and the
     * one in loadTTSplashAd); its contents are replaced when an ad loads.
     */
    private RelativeLayout adContainer;
    private RelativeLayout splashLayout;
    private LinearLayout videoLayout;//播放视频，跳过
    private TextView skipView;//跳过文字
    private TextView lookVideoView;
    private TextView playVideoView;
    private ImageView splashImage;
    private TTAdNative ttAdNative;
    private SplashAD splashAD;
    private PrivacyProtocolDialogTwo privacyDialogTwo;//尝试看视频的隐私协议
    private PrivacyProtocolDialogThree privacyDialogThree;//隐私协议
    /**
     * Message codes for handler: ENTER_MAIN opens the main screen and finishes, COUNTDOWN ticks
     * the image countdown once per second.
     */
    private final int MSG_ENTER_MAIN = 0;
    private final int MSG_COUNTDOWN = 1;
    private MyVideoView videoView = null;//播放启动视频控件
    /**
     * Set when the fetchSplashAD request starts, so onNoAD can measure how long the failed request
     * already took.
     */
    private long fetchSplashADTime =0;
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Set false by onPause and true by onResume or by next; next only leaves the screen when it is
     * already true, so the jump waits until the user is back from an ad page.
     */
    public boolean canJump = false;
    /**
     * Read by next and onNoAD; when false they finish this screen without opening the main screen.
     */
    private boolean needJumpMain = true;
    /**
     * The image path sends the first tick at once. The countdown goes 4→3, 3→2 and 2→1 at 0 s, 1 s
     * and 2 s, and the tick at 3 s, with countdown at 1, enters the main screen.
     */
    private int countdown = 4;
    private boolean adClicked = false;//是否点击，如果点击广告，直接关闭广告
    private boolean adSkipped = false;//是否跳过广告了。防止跳过广告出现两次

    //跳过多少值
    private static final String SKIP_TEXT_FORMAT = "跳过 %d";
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_MAIN:
                    // Drops pending ticks and delayed enter messages so that only one jump
                    // happens, even when several paths queued MSG_ENTER_MAIN.
                    handler.removeCallbacksAndMessages(null);
                    enterMain();
                    break;
                case MSG_COUNTDOWN:
                    //显示几秒后跳过广告
                    if (countdown > 1) {
                        countdown--;
                        skipView.setText("跳过" + countdown);
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        //在跳过的时候判断隐私协议是否弹窗了
                        if ((privacyDialogTwo == null || !privacyDialogTwo.isShowing()) && (privacyDialogThree == null || !privacyDialogThree.isShowing())) {
                            handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 0);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    boolean isRequest = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //去除状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            adContainer = findViewById(R.id.relativeView);
            videoLayout = findViewById(R.id.linear_video);
            lookVideoView = findViewById(R.id.look_video);
            skipView = findViewById(R.id.skip_ad);
            splashImage = findViewById(R.id.splash);
            splashLayout = findViewById(R.id.splashLayout);
            splashImage.setOnClickListener(this);
            skipView.setOnClickListener(this);
            lookVideoView.setText(Util.setTextColor(this,lookVideoView.getText().toString(),R.color.yellow_color,"3"));
            playVideoView = findViewById(R.id.play_video);
            playVideoView.setOnClickListener(this);
            // Either starts the ad flow right away, if the privacy protocol was already agreed, or
            // creates the privacy dialog first.
            showPrivacyProtocol(0);
            if (!AppUtils.isLogin()) {
                a_2.e().a((i, result) -> {
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad click or a user-chosen video/link sends the user straight on
        // instead of waiting for ad callbacks.
        if (adClicked || adSkipped)
            handler.sendEmptyMessage(MSG_ENTER_MAIN);//点击过或跳过广告则直接进入
        // Example: an ad click opens a page, onPause clears canJump, and the dismiss callback's
        // next() finds it false, so it only sets it true. On return, this check sees true and
        // next() leaves the screen.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //开屏期间屏蔽返回键和Home键
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Collects the phone-state and fine-location permissions not yet granted. It fetches the
     * splash at once if none are missing; otherwise it asks for the missing ones with request code
     * 1024, and the fetch continues in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(ThirdAdUtils.AD_APPID, ThirdAdUtils.SPLASH_POS_ID, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is accepted only for code 1024 with no denial; anything else shows a toast,
        // opens this app's system settings page and finishes the screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(ThirdAdUtils.AD_APPID, ThirdAdUtils.SPLASH_POS_ID, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // play_video sets adSkipped first, so the ad-end callbacks no longer jump and onResume
        // sends the user on after the video. Types 2 and 5 each load a reward video whose callback
        // stores the click time in "three_no_ad", and showAd reads that time to skip ads for less
        // than 3 days. Other types load nothing.
        switch (view.getId()) {
            case R.id.play_video:
                adSkipped = true;
                String timeInfo = TimeUtil.getTime_(System.currentTimeMillis());
                int type = PreferenceHelper.getInt("server_ad", -1);
                switch (type) {
                    case 2:
                        ThirdAdUtils utils = new ThirdAdUtils(SplashActivity.this);
                        utils.loadVideoAd(false, () -> PreferenceHelper.putString("three_no_ad", timeInfo));
                        break;
                    case 5:
                         utils = new ThirdAdUtils(SplashActivity.this);
                        utils.getXMAd(() -> PreferenceHelper.putString("three_no_ad", timeInfo), false);
                        break;
                }
                break;
            case R.id.splash:
                openSplashLink();
                break;
            case R.id.skip_ad:
                // Skip stops the startup video before the jump, so it does not keep playing while
                // the next screen opens.
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                handler.sendEmptyMessage(MSG_ENTER_MAIN);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks and enter messages so none of them runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the configured splash target. A value starting with "http" goes to the web view, any
     * other non-empty value goes to Util.getJumpUrl, and an empty value opens nothing. adSkipped
     * makes onResume continue to the main screen afterwards.
     */
    private void openSplashLink() {
        adSkipped = true;
        handler.removeCallbacksAndMessages(null);
        String adWords = PreferenceHelper.getString("splash_info", "");
        if (adWords.startsWith("http")) {
            ActivityUtil.toWebViewActivity(this, adWords);
        } else if (!TextUtils.isEmpty(adWords)) {
            Util.getJumpUrl(this, null, adWords);
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Returns false on the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 广点通广告
     */
    public void fetchSplashAD(String appId, String posId, SplashADListener adListener) {
        // The skip view is handed to the SDK, which updates its text through onADTick; the start
        // time is stored for the minimum display time in onNoAD.
        skipView.setVisibility(View.VISIBLE);
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(this, skipView, appId, posId, adListener, 0);
        splashAD.fetchAndShowIn((ViewGroup) findViewById(R.id.splash_container));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        /** 如果加载广告失败，则直接跳转 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Keeps the screen up at least minSplashTimeWhenNoAD in total. Example: a failure after
        // 500 ms waits 1500 ms more, and one after 2500 ms continues at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//开屏至少停留minSplashTimeWhenNoAD毫秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needJumpMain)
                    goToMain(false);
                // Finishes whether or not the main screen was opened.
                finish();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // The click URL from the ad's extra data is only logged; the jump after a click is left to
        // onADDismissed and the lifecycle.
        Object clickUrl = splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : "";
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + clickUrl);
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds the remaining time to whole seconds; for example 2600 ms becomes 2.6, rounded
            // to 3, shown as "跳过 3".
            skipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 用canJump控制当前开屏页面是否可以跳转，从广告页返回以后才跳转到主页
     */
    private void next() {
        // Leaves only when canJump is true; otherwise it arms canJump, so the next onResume makes
        // the jump.
        if (canJump) {
            if (needJumpMain)
                goToMain(false);
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    public void handleActionSuccess(String actionType, Object res) {

    }

    @Override
    public void handleActionError(String actionType, Object err) {

    }

    public void loadXMSplashAd() {
        // The ad manager is initialised before loading. On code 0 the shared adCallback is
        // registered and the splash is loaded; any other code goes straight to the main screen.
        XmAdsManager.getInstance().initActivity(SplashActivity.this, new XMGetInfoCallback() {
            @Override
            public void callResult(int code, String slotName) {
                //code=0是初始化成功，非0是错误码
                if(code==0){
                    XmAdsManager.getInstance().setCallback(adCallback);
                    // Channel 1, 2 and 3 pick "ks", "csj" and "gdt" from arr; when nothing is
                    // stored, 1 selects "ks".
                    int channel = PreferenceHelper.getInt("ad_partner_type", 1);
                    //渠道：ks 快手，csj 穿山甲，gdt 广点通
                    String[] arr = {"ks", "csj", "gdt"};
                    XmAdsManager.getInstance().loadSplashAds("YOUR_XM_SPLASH_SLOT_ID", arr[channel-1], SplashActivity.this, adContainer, "ext");
                } else {
                    handler.sendEmptyMessage(MSG_ENTER_MAIN);
                }
            }
        });
    }


    /**
     * 展示尝鲜隐私
     */
    public void showPrivacyDialogThree() {
        // Kept in a field so the countdown's last tick can see whether this dialog is showing.
        privacyDialogThree = new PrivacyProtocolDialogThree(this);
    }

    public void enterMain() {
        // Passes true so goToMain finishes this screen itself; used by every MSG_ENTER_MAIN
        // message.
        goToMain(true);
    }

    /**
     * 展示隐私权限
     */
    public void showPrivacyProtocol(int position) {
        // The stored agreement flag decides the path; the dialog is kept in privacyDialogTwo,
        // which the countdown checks before leaving.
        if (PreferenceHelper.getBoolean("agreePrivacyProtocol", false))
            showAd();
        else
            privacyDialogTwo = new PrivacyProtocolDialogTwo(this, position);
    }

    /**
     * 展示穿山甲广告
     */
    public void loadTTSplashAd() {
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        ttAdNative = TTAdSdk.getAdManager().createAdNative(SplashActivity.this);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessage(MSG_ENTER_MAIN);
            }

            @Override
            public void onTimeout() {
                handler.sendEmptyMessage(MSG_ENTER_MAIN);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                //获取SplashView
                adContainer.removeAllViews();
                // Removes any earlier children so only this ad's view fills the container.
                adContainer.addView(ad.getSplashView());
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adClicked = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Reveals the row with the play-video and skip options once the ad is
                        // visible.
                        videoLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdSkip() {
                        handler.sendEmptyMessage(MSG_ENTER_MAIN);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // After the user chose the reward video, adSkipped stops the ad's time-out
                        // from leaving under it.
                        if (!adSkipped)
                            handler.sendEmptyMessage(MSG_ENTER_MAIN);
                    }
                });
            }
        });
    }

    /**
     * 展示广告新模块 type=0 后台图片，type=1 广点通， type=2 穿山甲，
     * type=4 视频，type=5 聚合广告
     */
    public void showAd() {
        // A reward video watched less than 3 days ago (time stored by onClick) means no splash ad,
        // and the main screen opens after one second.
        String time = PreferenceHelper.getString("three_no_ad", "");
        if (!TextUtils.isEmpty(time)) {
            if (TimeUtil.getIntervalDays(time) < 3) {
                handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1000);
                return;
            }
        }

        // Logged-in users for whom getVip_end_time returns true also skip the splash and enter
        // after one second.
        if (AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time()) {
            handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1000);
            return;
        }

        // The stored type picks the splash source; a missing value (-1) and any unlisted type fall
        // to the default one-second wait.
        int type = PreferenceHelper.getInt("server_ad", -1);
        MLog.d("download", "type=" + type);
        switch (type) {
            case 0://获取配置表中后台图片
                String imgUrl = PreferenceHelper.getString("splash_img", "");
                if (!TextUtils.isEmpty(imgUrl)) {
                    splashImage.setVisibility(View.VISIBLE);
                    skipView.setVisibility(View.VISIBLE);
                    GlideUtil.loadImage(splashImage, imgUrl);
                    // Starts the countdown at once; see countdown for the timing.
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1000);
                }
                break;
            case 5:
                loadXMSplashAd();
                break;
            case 1:
                //使用广点通，Android 6.0以上需先申请权限
                if (Build.VERSION.SDK_INT >= 23) {
                    checkAndRequestPermission();
                } else {
                    fetchSplashAD(ThirdAdUtils.AD_APPID, ThirdAdUtils.SPLASH_POS_ID, this);
                }
                break;
            case 2:
                //使用穿山甲广告
                loadTTSplashAd();
                break;
            case 4:
                //播放启动视频
                String splashVideo = PreferenceHelper.getString("splash_video", "");
                // The video plays only when a URL is configured and NetworkUtil2.isWifi returns
                // true; otherwise the screen waits one second.
                if (!TextUtils.isEmpty(splashVideo) && NetworkUtil2.isWifi()) {
                    skipView.setVisibility(View.VISIBLE);

                    // The video view is added at index 0, so it is drawn behind the other children
                    // of splashLayout, such as the skip view.
                    videoView = new MyVideoView(getApplicationContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    splashLayout.addView(videoView, 0, lp);
                    boolean isExit;
                    // A cached copy in the app's external Movies directory, named by
                    // extractFileName, is played when present; otherwise the URL is streamed. With
                    // no such directory, nothing is started.
                    File moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    String fileName = FileDownloader.extractFileName(splashVideo);
                    if (moviesDir != null && !TextUtils.isEmpty(moviesDir.getAbsolutePath())) {
                        isExit = Util.fileIsExists(moviesDir.getAbsolutePath() + "/" + fileName);
                        if (!isExit) {
                            MLog.d("splash_video", "文件不存在加载在线视频");
                            VideoUtils.startBgVideo(videoView, getApplicationContext(), splashVideo);
                        } else {
                            MLog.d("splash_video", "文件存在加载本地视频");
                            VideoUtils.startBgVideo(videoView, getApplicationContext(), moviesDir.getAbsolutePath() + "/" + fileName);
                        }
                    }

                    videoView.setOnClickListener(view -> {
                        // The click goes on only when Util.isFastClick(500) returns true.
                        if (!Util.isFastClick(500)) {
                            return;
                        }
                        //开屏视频点击回调链接
                        String url = PreferenceHelper.getString("splashscreen_callback", "");
                        //链接存在就请求
                        if (!TextUtils.isEmpty(url)) {
                            // Sends the configured callback URL under the tag "splashVideo"; both
                            // result handlers in this class are empty, so the response is ignored.
                            new OKhttpRequest(this).get("splashVideo", url, null);
                        }
                        openSplashLink();
                    });
                    // When the video ends, the user goes to the main screen.
                    videoView.setOnCompletionListener(mp -> handler.sendEmptyMessage(MSG_ENTER_MAIN));
                } else {
                    handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1000);
                }
                break;
            default:
                handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1000);
        }

    }

    /**
     * finishSelf=true 跳转后结束当前页面
     */
    public void goToMain(boolean finishSelf) {
        // MainActivity is started only when ActivityCollector does not already list it, so a
        // running main screen is not opened twice.
        boolean activityExist = ActivityCollector.isActivityExist(MainActivity.class);
        if (!activityExist) {
            if (finishSelf) {
                ActivityUtil.toCommonActivity(this, MainActivity.class);
            } else {
                ActivityUtil.toCommonActivity(this, MainActivity.class);
            }
        }
        // On first launch the gender screen opens over the main screen. The flag is
        // written first, so this happens once.
        boolean entered = PreferenceHelper.getBoolean("first_enter_app", false);
        if (!entered) {
            PreferenceHelper.putBoolean("first_enter_app", true);
            ActivityUtil.toCommonActivity(this, SelectGenderActivity.class);
        }
        // next and onNoAD pass false and call finish themselves.
        if (finishSelf) {
            finish();
        }
    }

    //======================第三方广告回调接口=============//
    private AdModel.AdCallback adCallback = new AdModel.AdCallback() {
        @Override
        public void callResult(int code, String msg, XMAdHolder adHolder) {
            // Code 0 is checked only for the load notice; the click, show-start, show-end and skip
            // messages below are examined only when the code is non-zero.
            if (code == 0) {
                if ("splash onADLoaded".equals(msg)) {
                    adContainer.setVisibility(View.VISIBLE);
                    String adMode = adHolder.getAdMode();
                    // Each adMode needs its own type. The "ks" object gives a view that is sized
                    // to fill the container and added here, while the "gdt" and "csj" objects draw
                    // into adContainer themselves.
                    if (adMode.equals("ks")) {
                        XMKsSplashAd adObj = (XMKsSplashAd) adHolder.getAdObj();
                        if (adObj != null) {
                            View ksView = adObj.getView(SplashActivity.this, adCallback);
                            ksView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            adContainer.addView(ksView);
                        }
                    } else if (adMode.equals("gdt")) {
                        XMGdtSplashAd adObj = (XMGdtSplashAd) adHolder.getAdObj();
                        adObj.showAd(adContainer);
                    } else if (adMode.equals("csj")) {
                        XMCsjSplashAd adobj = (XMCsjSplashAd) adHolder.getAdObj();
                        adobj.showAd(adContainer, adCallback);
                    }
                }
            } else if ("splash onAdClicked".equals(msg)) {
                adClicked = true;
            } else if ("splash onAdShowStart".equals(msg)) {
                videoLayout.setVisibility(View.VISIBLE);
            } else if ((code == 1 || "splash onAdShowEnd".equals(msg)
                    || "splash onSkippedAd".equals(msg)) && !adSkipped) {
                handler.sendEmptyMessage(MSG_ENTER_MAIN);
            }
        }

    };
    //==========================================//

}
