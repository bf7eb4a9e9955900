/*
 * Adapts one ad SDK's splash, rewarded video, banner and full-screen interstitial ads to the
 * AdModel contract, reporting outcomes through showAdCallBack as an integer code plus a message.
 * Each format runs load then show: a load method builds a fresh SDK object into a public field,
 * the SDK listener reports progress, and the matching show method acts on whatever that field
 * holds then. Listeners and show methods share those fields, so a new load replaces the ad a later
 * show will use. Feed native and draw ads are declined with code -1.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMGdtSplashAd;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.constant.XMADConfig;

public class GDTAdModel extends AdModel {

    /**
     * Set by fetchSplashAD, wrapped and handed out in onADLoaded, and cleared on dismiss or before
     * a new load; showSplash reports -1 while it is null.
     */
    public SplashAD splashAD;
    /**
     * Replaced on every loadRewardAd; showRewardAd checks its shown state and expiry before
     * playing.
     */
    public RewardVideoAD rewardVideoAD;
    /**
     * Current banner; showBannerView destroys any previous one before creating the next, and
     * removeBannerView nulls it.
     */
    public UnifiedBannerView bannerView;
    /**
     * Current interstitial; loadFullScreenAd closes and destroys the old one before building a new
     * one.
     */
    public UnifiedInterstitialAD iad;
    /**
     * Wall-clock milliseconds taken at the start of the latest splash fetch.
     */
    public long fetchSplashADTime = 0;

    public GDTAdModel() {
        // This name tags the holder built in the splash onADLoaded callback.
        this.modeName = "gdt";
    }

    @Override
    public void initApplication(final Context mContext, String appId, String appKey) {
        super.initApplication(mContext, appId, appKey);
        // The SDK is initialised with appKey; appId goes only to the superclass.
        GDTADManager.getInstance().initWith(mContext, appKey);
    }

    @Override
    public void initActivity(final Context mContext) {
        super.initActivity(mContext);
    }

    /**
     * One listener serves every reward load: code 0 for a loaded ad and for the reward itself, 1
     * for failures, and 2 for the other playback events.
     */
    public RewardVideoADListener gdtAdLis = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            // Code 0 is sent only when a loaded ad object is held; otherwise the load counts as a
            // failure.
            if (rewardVideoAD != null) {
                showAdCallBack(0, "onRewardVideoAdLoad");
            } else {
                showAdCallBack(1, "no ad now");
            }
        }

        @Override
        public void onVideoCached() {
            showAdCallBack(2, "onRewardVideoCached");
        }

        @Override
        public void onADShow() {
            showAdCallBack(2, "onVideoPlayStart");
        }

        @Override
        public void onADExpose() {
            showAdCallBack(2, "onADExpose");

        }

        @Override
        public void onReward() {
            showAdCallBack(0, "onRewardVerify");
        }

        @Override
        public void onADClick() {
            showAdCallBack(2, "onAdClicked");
        }

        @Override
        public void onVideoComplete() {
            showAdCallBack(2, "onVideoPlayEnd");
        }

        @Override
        public void onADClose() {
            showAdCallBack(2, "onAdClose");
        }

        @Override
        public void onError(AdError adError) {
            // The message joins the SDK's error text and error code with a comma after the
            // loaderror: prefix.
            showAdCallBack(1, "loaderror:" + adError.getErrorMsg() + "," + adError.getErrorCode());
        }
    };

    public void loadRewardAd(boolean onlyCache, String codeId, String modeName, Activity mActivity) {
        super.loadRewardAd(onlyCache, codeId, modeName, mActivity);

        // Dropping the old reference means showRewardAd always acts on the most recent load.
        rewardVideoAD = null;
        rewardVideoAD = new RewardVideoAD(mContext, codeId, gdtAdLis);
        rewardVideoAD.loadAD();

    }

    @Override
    public void showRewardAd(Activity mActivity) {
        super.showRewardAd(mActivity);
        String error = "";
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Worked case: with an expiry timestamp of 100000 and a delta of 5000, the ad
                // plays only while elapsedRealtime is below 95000, leaving a margin before the
                // SDK's own expiry.
                long errorTimeDelta = XMADConfig.GDT_REWARDVIDEO_EXPIRETIMEDETLA;
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - errorTimeDelta)) {
                    rewardVideoAD.showAD();
                    return;
                } else {
                    error = "ad expired";
                }
            } else {
                error = "already showed";
            }
        } else {
            error = "no ad now";
        }

        // Reached only when nothing was shown; error names the first check that failed.
        showAdCallBack(1, error);
    }

    // banner
     public void showBannerView(final Activity mActivity, final ViewGroup bannerContainer, String codeId) {

        super.showBannerView(mActivity, bannerContainer, codeId);

        // Removing and destroying the old view first keeps a single banner in the container.
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(mActivity, codeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                showAdCallBack(1, "banner error=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                showAdCallBack(2, "banner onADReceive");
            }

            @Override
            public void onADExposure() {
                showAdCallBack(2, "banner onAdShow");
            }

            @Override
            public void onADClosed() {
                showAdCallBack(2, "banner onADClosed");
                // Closing also empties the container and destroys the view, so the next
                // showBannerView starts from a null field.
                removeBannerView(bannerContainer);

            }

            @Override
            public void onADClicked() {
                showAdCallBack(2, "banner onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                showAdCallBack(2, "banner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                showAdCallBack(2, "banner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                showAdCallBack(2, "banner onADCloseOverlay");
            }
        });
        // The view is attached with its computed size before loadAD is called.
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams(mActivity));
        bannerView.loadAD();

    }

     public void removeBannerView(final ViewGroup bannerContainer) {

        // This clears every child of the container, not only the banner.
        bannerContainer.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(final Activity mActivity) {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width with a 6.4:1 ratio; a 1080-pixel-wide screen gives 1080 / 6.4 =
        // 168.75, rounded to a height of 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    // 开屏
    public SplashADListener mSplashLis = new SplashADListener() {

        @Override
        public void onADDismissed() {
            showAdCallBack(2, "splash onAdShowEnd");
            // After dismissal a later showSplash reports splash is null until the next load.
            splashAD = null;
        }

        @Override
        public void onNoAD(AdError error) {
            showAdCallBack(1, "splash error:" + error.getErrorCode() + ":" + error.getErrorMsg());
        }

        @Override
        public void onADPresent() {
            showAdCallBack(2, "splash onAdShowStart");

        }

        @Override
        public void onADClicked() {
            showAdCallBack(2, "splash onAdClicked");
        }

        @Override
        public void onADTick(long arg0) {
            // Sent on each countdown tick with code -2; the remaining-time argument is not
            // forwarded.
            showAdCallBack(-2, "splash tick");
        }

        @Override
        public void onADExposure() {
            showAdCallBack(2, "splash onADExposure");
        }

        // The holder carries the SDK splash object and this model's mode name, delivered with code
        // 0.
        public void onADLoaded(long expireTimestamp) {
            XMGdtSplashAd xdSplashAd = new XMGdtSplashAd();
            xdSplashAd.setAd(splashAD);
            XMAdHolder mHolder = new XMAdHolder();
            mHolder.setAdMode(modeName);
            mHolder.setAdObj(xdSplashAd);
            showAdCallBack(0, "splash onADLoaded", mHolder);
        }

    };

    public void loadSplashAd(String codeId, Activity mActivity) {
        super.loadSplashAd(codeId, mActivity);

        splashAD = null;
        // A fetch delay of 0 is passed, and the result arrives through mSplashLis.
        fetchSplashAD(mActivity, null, appID, codeId, mSplashLis, 0);

    }

    /**
     * Both overloads behave the same; the FragmentActivity one differs only in which superclass
     * method it calls.
     */
    public void showSplashAd(Activity mActivity, final ViewGroup bannerContainer) {
        super.showSplashAd(mActivity, bannerContainer);
        showSplash(bannerContainer);
    }

    @Override
    public void showSplashAd(FragmentActivity mActivity, final ViewGroup bannerContainer) {
        super.showSplashAd(mActivity, bannerContainer);
        showSplash(bannerContainer);
    }


    public void loadFullScreenAd(String codeId, boolean isSupportDeep, Activity mActivity) {
        super.loadFullScreenAd(codeId, isSupportDeep, mActivity);

        // Any earlier interstitial is closed and destroyed so only one SDK instance stays alive.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        iad = new UnifiedInterstitialAD(mActivity, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                showAdCallBack(1, "fullad error:" + adError.getErrorMsg() + "," + adError.getErrorCode());
            }

            public void onADReceive() {
                showAdCallBack(2, "fullad onADReceive");
            }

            public void onVideoCached() {
                // Code 0 is sent when the video is cached, while plain ad receipt only reports
                // code 2.
                showAdCallBack(0, "fullad loaded");
            }

            public void onADExposure() {
                showAdCallBack(2, "fullad onADExposure");
            }

            public void onADClicked() {
                showAdCallBack(2, "fullad onAdClicked");

            }

            public void onADClosed() {
                // The close event is reported under the message onVideoPlayEnd, and leaving the
                // app under onPageDismiss.
                showAdCallBack(2, "fullad onVideoPlayEnd");
            }

            public void onADLeftApplication() {
                showAdCallBack(2, "fullad onPageDismiss");

            }

            public void onADOpened() {
                showAdCallBack(2, "fullad onVideoPlayStart");
            }
        });
        // Video autoplays muted, and the minimum and maximum durations are set to 30 and 60 before
        // loading.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(30);
        iad.setMaxVideoDuration(60);

        iad.loadFullScreenAD();

    }

    public void showFullScreenAd(Activity mActivity) {
        super.showFullScreenAd(mActivity);

        // Shows whatever the last load produced; if no load has run, code -1 is returned instead.
        if (iad != null) {
            iad.showFullScreenAD(mActivity);
        } else {
            showAdCallBack(-1, "fullad no ad");
        }

    }

    @Override
    public void loadFeedNativeAd(String codeId, Activity mActivity, int count) {
        super.loadFeedNativeAd(codeId, mActivity, count);

        // Unsupported formats still call the superclass first, then report -1.
        showAdCallBack(-1, "not support");
    }

    @Override
    public void loadDrawAd(String codeId, Activity mActivity, int count) {
        super.loadDrawAd(codeId, mActivity, count);

        showAdCallBack(-1, "not support");
    }

    @Override
    public void showDrawAd(Activity mActivity, ViewGroup viewGroup) {
        super.showDrawAd(mActivity, viewGroup);

        showAdCallBack(-1, "not support");
    }

    private void fetchSplashAD(Activity activity, View containerView, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        // fetchAdOnly loads without displaying; showSplash later draws the ad into the caller's
        // container.
        splashAD.fetchAdOnly();
    }

    private void showSplash(ViewGroup container) {
        // Null here means no load has run yet, or the last splash was already dismissed.
        if (splashAD == null) {
            showAdCallBack(-1, "splash is null");
        } else {
            splashAD.showAd(container);
        }
    }

}
