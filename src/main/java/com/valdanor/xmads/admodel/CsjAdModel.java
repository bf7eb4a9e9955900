/*
 * Wraps the TTAdSdk ad SDK behind the AdModel interface under the mode name "csj", loading and
 * showing draw, full-screen, reward, splash and banner ads. initApplication initializes the SDK,
 * and initActivity then creates mTTAdNative, which every load method sends its requests through.
 * Each ad type works in two phases: a load method stores the SDK ad object in a field, and the
 * matching show method reads that field and attaches the ad to the screen. Results go out through
 * showAdCallBack with a status code: 0 for a successful load or verified reward, 1 for errors, 2
 * for playback and interaction events, -1 for unsupported calls or missing state, and -2 for
 * progress ticks and draw render success.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMCsjSplashAd;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.constant.XMADConfig;
import com.valdanor.xmads.utils.DislikeDialog;

import java.util.List;

public class CsjAdModel extends AdModel {

    /**
     * Native loader created in initActivity and null until then; the reward, splash and banner
     * paths check it and report "not init" with -1 instead of loading.
     */
    public TTAdNative mTTAdNative = null;
    /**
     * Draw ads from the last successful loadDrawAd; showDrawAd takes them from the front one at a
     * time, so the list shrinks with each show.
     */
    public List<TTNativeExpressAd> mDrawAdList = null;
    /**
     * The banner ad currently held; a new banner load destroys it before replacing it, and
     * removeBannerView destroys it as well.
     */
    public TTNativeExpressAd mTTAd;
    /**
     * Set when a full-screen ad loads and cleared at the start of each full-screen load.
     */
    public TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Reward ad waiting to be shown; cleared before each load and after each show, so one load
     * supports exactly one show.
     */
    public TTRewardVideoAd mttRewardVideoAd;
    /**
     * Splash ad, stored only when its view was non-null at load time; showSplash reads it.
     */
    public TTSplashAd mSplashAd;

    public CsjAdModel() {
        // Mode name tagged onto every XMAdHolder built here, so receivers can tell which SDK
        // produced the ad.
        this.modeName = "csj";
    }

    @Override
    public void initActivity(Context context) {
        // The base call runs first, and the permission request and native loader then use mContext
        // rather than the context argument.
        super.initActivity(context);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(mContext);
        mTTAdNative = ttAdManager.createAdNative(mContext);
    }

    @Override
    public void initApplication(Context context, String adCompany, String appID) {
        // adCompany becomes the SDK app name and appID the SDK app id, while notification, debug
        // and multi-process settings come from XMADConfig constants; the built config is passed
        // straight to TTAdSdk.init.
        super.initApplication(context, adCompany, appID);
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                //填写您在穿山甲联盟后台申请的appID
                .appId(appID)
                //使用TextureView控件播放视频
                .useTextureView(true)
                //appName
                .appName(adCompany)
                //落地页主题
                .titleBarTheme(1)
                //是否允许展示通知
                .allowShowNotify(XMADConfig.CSJ_ALLOWSHOW_NOTIFY)
                //允许锁屏时弹出落地页
                .allowShowPageWhenScreenLock(true)
                //是否允许获取穿山甲sdk的日志
                .debug(XMADConfig.CSJ_DEBUG)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(4, 3)
                //是否支持多进程
                .supportMultiProcess(XMADConfig.GDT_MUTILSUPPORT);

        //初始化SDK
        TTAdSdk.init(context, builder.build());
    }

    @Override
    public void loadDrawAd(final String codeId, final Activity activity, final int adCount) {
        super.loadDrawAd(codeId, activity, adCount);
        // Requests adCount draw ads as express views sized 1080x1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(1080.0F, 1920.0F)
                .setAdCount(adCount)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "drawad onError:" + code + "," + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result counts as a failure (status 1), and mDrawAdList keeps
                // whatever it held before.
                if (ads == null || ads.isEmpty()) {
                    showAdCallBack(1, "drawad loadadnull");
                    return;
                }

                // Each ad gets its own video and interaction listeners and starts rendering before
                // the list is handed back; render outcomes arrive later through onRenderSuccess or
                // onRenderFail.
                for (final TTNativeExpressAd ad : ads) {
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                            showAdCallBack(2, "drawad onVideoPlayStart");
                        }

                        @Override
                        public void onVideoAdPaused() {
                            showAdCallBack(2, "drawad onVideoPlayPause");
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            showAdCallBack(2, "drawad onVideoPlayResume");
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            // Progress ticks use -2 so callers can separate them from the status-2
                            // playback events.
                            showAdCallBack(-2, "drawad onProgressUpdate:" + current + "," + duration);
                        }

                        @Override
                        public void onVideoAdComplete() {
                            showAdCallBack(2, "drawad onVideoPlayEnd");
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            showAdCallBack(1, "drawad onError:" + errorCode + "," + extraCode);
                        }

                        @Override
                        public void onVideoLoad() {
                            showAdCallBack(2, "drawad onVideoLoad");
                        }

                        @Override
                        public void onClickRetry() {
                            showAdCallBack(2, "drawad onClickRetry");
                        }
                    });
                    ad.setCanInterruptVideoPlay(true);

                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            showAdCallBack(2, "drawad onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            showAdCallBack(2, "drawad onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            showAdCallBack(1, "drawad onRenderFail:" + code + "," + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Draw render success reports -2, whereas the banner path reports its
                            // render success as 2.
                            showAdCallBack(-2, "drawad onRenderSuccess");
                        }
                    });
                    //调用render开始渲染广告
                    ad.render();
                }
                // The holder wraps the whole list with the mode name, and the same list is kept in
                // mDrawAdList for showDrawAd to consume.
                XMAdHolder adHolder = new XMAdHolder();
                adHolder.setAdMode(CsjAdModel.this.modeName);
                adHolder.setAdObj(ads);
                CsjAdModel.this.mDrawAdList = ads;

                // Status 0 with the holder is the only success signal of a draw load.
                showAdCallBack(0, "drawad loaded", adHolder);
            }
        });
    }

    @Override
    public void loadFeedInfoAd(String codeId, Activity activity, int showCount, int imgType) {
        super.loadFeedInfoAd(codeId, activity, showCount, imgType);
    }

    @Override
    public void loadFeedNativeAd(String codeId, Activity activity, int showCount) {
        super.loadFeedNativeAd(codeId, activity, showCount);
        // Native feed ads are not loaded by this model; the call reports -1 after the base
        // bookkeeping.
        showAdCallBack(-1, "not support");
    }

    @Override
    public void loadFullScreenAd(String codeId, boolean landscape, Activity activity) {
        super.loadFullScreenAd(codeId, landscape, activity);
        // Cleared first so that, if this load fails, showFullScreenAd reports "fullad no ad"
        // instead of showing an earlier ad.
        mttFullVideoAd = null;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //2：横屏，1：竖屏
                .setOrientation(landscape ? 2 : 1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "fullad error:" + message + "," + code);
            }

            // Status 0 for a full-screen load comes from this cached callback, not from
            // onFullScreenVideoAdLoad, which only stores the ad and wires its listener.
            @Override
            public void onFullScreenVideoCached() {
                showAdCallBack(0, "fullad loaded");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // The interaction listener is attached at load time, so show, click, close,
                // complete and skip events are wired before any show call.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        showAdCallBack(2, "fullad onVideoPlayStart");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showAdCallBack(2, "fullad onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        showAdCallBack(2, "fullad onPageDismiss");
                    }

                    @Override
                    public void onVideoComplete() {
                        showAdCallBack(2, "fullad onVideoPlayEnd");
                    }

                    @Override
                    public void onSkippedVideo() {
                        showAdCallBack(2, "fullad onSkippedVideo");
                    }
                });
            }
        });

    }

    @Override
    public void loadRewardAd(boolean isfull, String codeId, String rewardID, Activity activity) {
        // The loader check comes before the base call, so a missing loader returns -1 without
        // running the base load.
        if (null == mTTAdNative) {
            showAdCallBack(-1, "not init");
            return;
        }
        super.loadRewardAd(isfull, codeId, rewardID, activity);
        // The reward name is made unique per request from the current time in milliseconds, giving
        // "ad_" followed by that count; the amount is fixed at 1 and rewardID is sent as the user
        // ID.
        String rewardName = "ad_" + System.currentTimeMillis();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID(rewardID) //用户ID
                .setMediaExtra("media_extra") //用户透传的信息
                .setOrientation(isfull ? 2 : 1) //设置广告视频播放方向。
                .build();

        //广告加载监听回调
        mttRewardVideoAd = null;
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "loaderror:" + message + "," + code);
            }

            @Override
            public void onRewardVideoCached() {
                // Unlike the full-screen path, caching here is only a status-2 event; load success
                // (0) is sent from onRewardVideoAdLoad once the ad is stored.
                showAdCallBack(2, "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                showAdCallBack(0, "onRewardVideoAdLoad");
            }
        });
    }

    @Override
    public void loadSplashAd(String codeId, Activity activity) {
        // Same loader check as the reward path: -1 "not init" and no request.
        if (null == mTTAdNative) {
            showAdCallBack(-1, "not init");
            return;
        }
        super.loadSplashAd(codeId, activity);
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "splash error:" + code + ":" + message);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as an error with status 1, the same as onError.
                showAdCallBack(1, "splash timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad and a null splash view both fail with status 1, so mSplashAd is only
                // replaced by an ad that has a usable view.
                if (null == ttSplashAd) {
                    showAdCallBack(1, "splash ad=null");
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                if (view != null) {
                    // The SDK splash ad is wrapped in XMCsjSplashAd before it goes into the
                    // holder, and the raw ad is kept in mSplashAd for showSplash.
                    XMCsjSplashAd csJSplashAd = new XMCsjSplashAd();
                    csJSplashAd.setAd(ttSplashAd);
                    XMAdHolder adHolder = new XMAdHolder();
                    adHolder.setAdMode(CsjAdModel.this.modeName);
                    adHolder.setAdObj(csJSplashAd);

                    CsjAdModel.this.mSplashAd = ttSplashAd;
                    showAdCallBack(0, "splash onADLoaded", adHolder);
                } else {
                    showAdCallBack(1, "splash view=null");
                }
            }

        }, 3000);
    }

    @Override
    public void removeBannerView(ViewGroup bannerContainer) {
        // The container is emptied before the banner is destroyed, and only a non-null banner is
        // destroyed.
        bannerContainer.removeAllViews();
        if (null != mTTAd) {
            mTTAd.destroy();
        }
    }

    @Override
    public void showBannerView(Activity activity, final ViewGroup bannerContainer, String codeId) {
        if (null == mTTAdNative) {
            showAdCallBack(-1, "not init");
            return;
        }
        super.showBannerView(activity, bannerContainer, codeId);
        // Asks for a single 600x60 express banner, with the same size given for both the express
        // view and the image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(600.0F, 60.0F) //期望模板广告view的size
                .setImageAcceptedSize(600, 60)
                .build();
        //请求横幅模板广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "banner error=" + code + ":" + message);
                // On a load error the container is emptied, so no earlier banner stays on screen.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    showAdCallBack(1, "ads null");
                    return;
                }
                showAdCallBack(2, "banner onADReceive");
                // The previous banner is destroyed before the new one takes its place, so at most
                // one banner ad is held at a time.
                if (null != mTTAd) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners and the dislike callback are bound before render, so onRenderSuccess
                // is in place to put the rendered view into the container.
                bindAdListener(mTTAd, bannerContainer, activity);

                mTTAd.render();
            }
        });
    }

    @Override
    public void showDrawAd(Activity activity, ViewGroup drawAdContainer) {
        super.showDrawAd(activity, drawAdContainer);

        // With no loaded draw ads the call reports status 1 and adds nothing.
        if (null == this.mDrawAdList || this.mDrawAdList.size() == 0) {
            showAdCallBack(1, "drawad noad");
            return;
        }
        //获取视频广告view.
        View adView = this.mDrawAdList.get(0).getExpressAdView();

        drawAdContainer.addView(adView);
        this.mDrawAdList.remove(0);
    }

    @Override
    public void showFullScreenAd(Activity activity) {
        super.showFullScreenAd(activity);
        // A missing full-screen ad reports -1, whereas a missing reward ad reports 1.
        if (null == mttFullVideoAd) {
            showAdCallBack(-1, "fullad no ad");
            return;
        }
        // The full-screen ad is not cleared after showing, unlike the reward ad.
        mttFullVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void showRewardAd(Activity activity) {
        super.showRewardAd(activity);
        if (null == mttRewardVideoAd) {
            showAdCallBack(1, "no ad now");
            return;
        }
        // The reward listener is set at show time, replacing any earlier one on this ad object.
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                showAdCallBack(2, "onVideoPlayStart");
            }

            @Override
            public void onAdVideoBarClick() {
                showAdCallBack(2, "onAdClicked");
            }

            @Override
            public void onAdClose() {
                showAdCallBack(2, "onAdClose");
            }

            @Override
            public void onVideoComplete() {
                showAdCallBack(2, "onVideoPlayEnd");
            }

            @Override
            public void onVideoError() {
                showAdCallBack(1, "onVideoPlayError:");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                // Only a verified reward reports 0; a failed verification reports 1 with the
                // amount, name, code and message.
                if (rewardVerify) {
                    showAdCallBack(0, "onRewardVerify");
                } else {
                    showAdCallBack(1,
                            "onRewardVerify faild:" + rewardAmount + "," + rewardName + "," + code + "," + msg);
                }
            }

            @Override
            public void onSkippedVideo() {
                showAdCallBack(2, "onSkippedVideo");
            }
        });
        mttRewardVideoAd.showRewardVideoAd(activity);
        // Cleared right after showing, so a second showRewardAd without a new load reports "no ad
        // now".
        mttRewardVideoAd = null;
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup container) {
        // Both showSplashAd overloads run their own base call and then share showSplash.
        super.showSplashAd(activity, container);
        showSplash(container);
    }

    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup container) {
        super.showSplashAd(activity, container);
        showSplash(container);
    }

    /**
     * Render success swaps the container's content for the rendered view, while render failure
     * only reports status 1 and leaves the container as it was.
     */
    private void bindAdListener(final TTNativeExpressAd ad, final ViewGroup bannerContainer, final Activity activity) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showAdCallBack(2, "banner onADClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                showAdCallBack(2, "banner onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showAdCallBack(1, "banner error=" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showAdCallBack(2, "banner onRenderSuccess");
                // Emptying the container first leaves it holding only the newest banner view.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });

        //dislike设置
        bindDislike(ad, false, activity, bannerContainer);
        ad.getInteractionType();
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, Activity activity, final ViewGroup bannerContainer) {
        // The custom style builds a DislikeDialog from the ad's filter words and returns early
        // without binding anything when there are none.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    showAdCallBack(2, "banner onItemClick");
                    // Picking a reason in the custom dialog removes the banner from the container.
                    bannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a dislike reason removes the banner; cancel and refuse only report
                // status 2 and keep it on screen.
                showAdCallBack(2, "banner onSelected");
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                showAdCallBack(2, "banner onCancel");
            }

            @Override
            public void onRefuse() {
                showAdCallBack(2, "banner onRefuse");
            }
        });
    }

    private void showSplash(final ViewGroup container) {
        // A splash that was never loaded, or whose load failed before anything was stored, reports
        // -1 here.
        if (null == mSplashAd) {
            showAdCallBack(-1, "splash is null");
            return;
        }
        // The interaction listener is set before the view is added, so show, click, skip and
        // time-over events are caught.
        mSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                showAdCallBack(2, "splash onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                showAdCallBack(2, "splash onAdShowStart");
            }

            @Override
            public void onAdSkip() {
                showAdCallBack(2, "splash onSkippedAd");
            }

            @Override
            public void onAdTimeOver() {
                showAdCallBack(2, "splash onAdShowEnd");
            }
        });

        // The splash view is read again at show time rather than kept from load, and a null view
        // reports -1 without adding anything.
        View view = mSplashAd.getSplashView();
        if (view == null) {
            showAdCallBack(-1, "splash view=null");
            return;
        }
        // The view is added without clearing the container first, unlike the banner path.
        container.addView(view);
    }
}
