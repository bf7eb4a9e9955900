/*
 * Loads and shows reward videos through two ad libraries and, when a viewer earns the reward, may
 * report it to the server before calling a PullToRefreshLayout.e_2 callback. getXMAd drives the
 * XmAdsManager path. It stores the callback and the task flag in fields and initializes the
 * manager, and the shared AdCallback field then reacts to the load and reward events. loadVideoAd
 * drives the TTAdSdk path, which needs the AdSlot and TTAdNative that the constructor builds only
 * when the saved server_ad preference is 2. Each instance is bound to one Activity, which it uses
 * for initialization, showing ads and toasts.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

/**
 * <p> 激励视频广告
 */
public class ThirdAdUtils {
    /**
     * These are ad unit ids for the TTAdSdk library. Of the three, only VIDEO_CODE_ID is used in
     * this class, for the reward-video slot.
     */
    private final String VIDEO_CODE_ID = "933618617";                  // 穿山甲激励视频广告
    public static final String BANNER_CODE_ID = "933618415";          // 穿山甲横幅广告
    public static final String STARTAD_CODE_ID = "833618698";         // 穿山甲开屏广告

    public static String AD_APPID = "YOUR_CSJ_APP_ID";           // 穿山甲 appid
    public static String SPLASH_POS_ID = "7040785949073485";

    public static final String XMAD_APPID = "YOUR_XMAD_APP_ID";
    public static final String XMAD_BANNER = "2i3jmdri";
    public static final String XMAD_SPLASH_VIDEO = "991e7j77";
    /**
     * getXMAd chooses between the task and plain reward-video placements through its isTask flag.
     */
    public static final String XMAD_TASK_VIDEO = "k1d3rjjc";
    public static final String XMAD_VIDEO = "8g0rv34j";

    /**
     * Both TTAdSdk fields are built only when server_ad is 2. loadVideoAd dereferences
     * mTTAdNative, so it depends on that case.
     */
    private AdSlot adSlot;
    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded TTAdSdk ad; each load replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd; // 穿山甲视频广告

    private Activity activity;
    /**
     * Holds the name of the last successful XmAdsManager event. The value "onRewardVideoAdLoad"
     * means a video is loaded and can be shown without loading again.
     */
    String reLoadFlag = null;
    /**
     * Set by each getXMAd call and read by the callback to decide whether the reward must be
     * reported to the server first.
     */
    boolean isTask;

    public ThirdAdUtils(Activity activity) {
        this.activity = activity;
        // server_ad picks the ad path. A value of 2 builds the TTAdSdk fields; 1, the -1 default
        // and any other value leave them null.
        int server_ad = PreferenceHelper.getInt("server_ad", -1);
        if (server_ad == 1) {
        } else if (server_ad == 2) {
            // 初始化穿山甲广告
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // The slot captures the user id once, at construction, so a later change of user is
            // reflected only in a new instance.
            adSlot = new AdSlot.Builder()
                    .setCodeId(VIDEO_CODE_ID)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    //奖励的名称和数量
                    .setRewardName("积分")
                    .setRewardAmount(1)
                    .setUserID(UserInfo.getInstance().getUser_id() + "")
                    .setOrientation(2)
                    .setMediaExtra("mediaExtra")
                    .build();
        }
    }

    // 加载广告
    public void getXMAd(PullToRefreshLayout.e_2 back, boolean isTask) {
        // Both values go into fields because the callback reads them later. A new call overwrites
        // what an earlier, unfinished call set.
        this.isTask = isTask;
        this.back = back;
        // Loading is skipped only when the last event was a finished load and a callback is given.
        // For example, reLoadFlag "onRewardVideoAdLoad" with a non-null back goes straight to
        // showing. A null reLoadFlag, any other event name or a null back initializes and loads
        // again.
        if (reLoadFlag == null || !reLoadFlag.equals("onRewardVideoAdLoad") || back == null) {
            XmAdsManager.getInstance().initActivity(activity, new XMGetInfoCallback() {
                @Override
                public void callResult(int code, String msg) {
                    //初始化结果 0表示成功
                    if (code == 0) {
                        // The callback is attached only after initialization succeeds with code 0.
                        // On any other code nothing is loaded and back is never called.
                        XmAdsManager.getInstance().setCallback(callback);
                        // ad_partner_type is 1-based: 1 selects "ks", 2 selects "csj" and 3
                        // selects "gdt", hence index - 1.
                        int index = PreferenceHelper.getInt("ad_partner_type", 1);
                        String[] partners = {"ks", "csj", "gdt"};
                        // Inside this anonymous class isTask is the method parameter, which has
                        // the same value as the field set above.
                        XmAdsManager.getInstance().loadRewardVideoAds(isTask ? XMAD_TASK_VIDEO : XMAD_VIDEO, partners[index - 1], activity,
                                false, UserInfo.getInstance().getUser_id() + "", "ext");
                    }

                }
            });
        } else {
            int index = PreferenceHelper.getInt("ad_partner_type", 1);
            String[] partners = {"ks", "csj", "gdt"};
            // Shows the video that is already loaded, with no new load; the callback then handles
            // the events that follow.
            XmAdsManager.getInstance().showRewardVideoAds(partners[index - 1], activity);
        }
    }
    private PullToRefreshLayout.e_2 back;
    /**
     * Reacts only to successful events (i == 0). Each such event overwrites reLoadFlag with its
     * pid, so after a reward the next getXMAd call loads again instead of showing.
     */
    private AdModel.AdCallback callback = new AdModel.AdCallback() {
        @Override
        public void callResult(int i, String pid, XMAdHolder holder) {
            //i=0表示成功
            if (i == 0) {
                reLoadFlag = pid;
                // A loaded video is shown at once if a callback is waiting. With a null back it
                // stays loaded, and the next getXMAd call with a callback shows it through the
                // else branch.
                if (pid.equals("onRewardVideoAdLoad")) {
                    if (back != null) {
                        int index = PreferenceHelper.getInt("ad_partner_type", 1);
                        String[] partners = {"ks", "csj", "gdt"};
                        XmAdsManager.getInstance().showRewardVideoAds(partners[index - 1], activity);
                    }
                }else if (pid.equals("onRewardVerify")){
                    // Task rewards are credited on the server before back.onSuccess runs; if the
                    // request fails, the failure is ignored and back is never called. Non-task
                    // rewards call back directly.
                    if (isTask) {
                        OKhttpRequest okHttpRequest = new OKhttpRequest();
                        int user_id = UserInfo.getInstance().getUser_id();
                        okHttpRequest.get(BaseResponse.class, "voiceduser_playreward?user_id=",
                                "voiceduser_playreward?user_id=" + user_id, null, new CallBack() {
                                    @Override
                                    public void success(String msg, Object data) {
                                        if (back != null)back.onSuccess();
                                    }

                                    @Override
                                    public void fail(String msg, Object data) {
                                    }
                                });
                    } else {
                        if (back != null)back.onSuccess();
                    }
                }
            }
        }
    };

    /**
     * 穿山甲加载视频广告
     */
    public void loadVideoAd(PullToRefreshLayout.e_2 back) {
        // Defaults isIntegral to true, so this overload always reports the reward to the server
        // first.
        loadVideoAd(true, back);
    }

    /**
     * The back parameter shadows the field, so this path neither reads nor changes the state that
     * getXMAd uses.
     */
    public void loadVideoAd(boolean isIntegral, PullToRefreshLayout.e_2 back) {
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                // A load error only shows the library's message, and back is not called.
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction and download listeners are both set before the show call at the
                // end of this method.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Pauses the app's playback controller, if there is one, while the ad
                        // plays; onVideoComplete resumes it.
                        if (ListenerManager.getInstance().getNotifyControl() != null)
                            ListenerManager.getInstance().getNotifyControl().pause();
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    //视频播放结束回调
                    @Override
                    public void onVideoComplete() {
                        if (ListenerManager.getInstance().getNotifyControl() != null)
                            ListenerManager.getInstance().getNotifyControl().play();
                        // The reward is granted when the video completes, since onRewardVerify is
                        // empty. With isIntegral, the server request must succeed before
                        // back.onSuccess runs.
                        if (isIntegral) {
                            OKhttpRequest okHttpRequest = new OKhttpRequest();
                            int user_id = UserInfo.getInstance().getUser_id();
                            okHttpRequest.get(BaseResponse.class, "voiceduser_playreward?user_id=",
                                    "voiceduser_playreward?user_id=" + user_id, null, new CallBack() {
                                        @Override
                                        public void success(String msg, Object data) {
                                            if (back != null)back.onSuccess();
                                        }

                                        @Override
                                        public void fail(String msg, Object data) {
                                        }
                                    });
                        } else {
                            if (back != null)back.onSuccess();
                        }
                    }

                    //视频播放出错回调，比如卡顿,播放失败等。
                    @Override
                    public void onVideoError() {

                    }

                    /**
                     * 视频播放结束时，是否达到了用户的激励条件，
                     * @param b 是否达到了用户的激励条件,若达到则为true；若未达到则为false。
                     * @param i 对应后台“虚拟货币数量”字段。
                     * @param s 对应后台“虚拟货币名称”字段。
                     * @param i1 本次激励发放的错误码，用于排查奖励失败的原因，如：网络请求超时
                     * @param s1 相关错误信息
                     */
                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // All download callbacks are empty, so the listener reacts to nothing.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    /**
                     * @param totalBytes    下载总大小
                     * @param currBytes    当前下载的大小
                     * @param fileName 下载文件的文件名
                     * @param appName  下载文件的app名字
                     */
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    /**
                     * @param totalBytes    下载总大小
                     * @param currBytes    当前下载的大小
                     * @param fileName 下载文件的文件名
                     * @param appName  下载文件的app名字
                     */
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    /**
                     * @param totalBytes    下载总大小
                     * @param currBytes    当前下载的大小
                     * @param fileName 下载文件的文件名
                     * @param appName  下载文件的app名字
                     */
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    /**
                     * @param totalBytes    下载总大小
                     * @param fileName 下载文件的文件名
                     * @param appName  下载文件的app名字
                     */
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    /**
                     * @param fileName 下载文件的文件名
                     * @param appName  下载文件的app名字
                     */
                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                if (mttRewardVideoAd != null) {
                    // Shows the ad as soon as the material has loaded, without waiting for
                    // onRewardVideoCached.
                    mttRewardVideoAd.showRewardVideoAd(activity);
                }
            }
        });
    }
}
