/*
 * Adapts the KsAdSDK ad library to the AdModel base class for reward, full-screen, draw, feed,
 * native and splash ads, while banners are answered as not supported. Each load method builds a
 * KsScene from a numeric slot id and asks KsAdSDK's load manager for ads. In the asynchronous
 * listener, it either stores the result in a public field or wraps it in an XMAdHolder tagged with
 * modeName. Reward, full-screen, draw and splash shows read the field their load filled, so a show
 * only displays something after that load has succeeded; otherwise it reports a failure. Outcomes
 * are passed on through the inherited showAdCallBack as a code and a message: 0 for load success
 * or reward verification, 1 for errors, 2 for playback and interaction events, and -1 in a few
 * no-ad or unsupported cases.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMFeedAd;
import com.valdanor.xmads.adbean.XMKsSplashAd;
import com.valdanor.xmads.adbean.XMNativeAd;
import com.valdanor.xmads.callback.AdModel;

import java.util.ArrayList;
import java.util.List;

public class KsAdModel extends AdModel {
    /**
     * Set only when a reward load returns at least one ad, and read by showRewardAd; each
     * loadRewardAd clears it first, so a show made while that request is pending finds null.
     */
    public KsRewardVideoAd mRewardVideoAd = null;
    /**
     * Filled and cleared the same way as mRewardVideoAd, but by loadFullScreenAd and read by
     * showFullScreenAd.
     */
    public KsFullScreenVideoAd mFullScreenVideoAd = null;   // ad data

    /**
     * Holds the draw ads from the last successful loadDrawAd; showDrawAd takes them from the
     * front, removing one ad per call.
     */
    public List<KsDrawAd> mDrawAdList = null;
    /**
     * Set by loadSplashAd's success callback, and cleared by a new load, a load error, or the end,
     * skip or show error of a splash display.
     */
    public KsSplashScreenAd mSplashAd;

    public KsAdModel() {
        super();
        // Tag copied into every XMAdHolder built here, so holders produced by this model carry
        // "ks".
        modeName = "ks";
        mSplashAd = null;
    }

    @Override
    public void loadRewardAd(boolean bLandscape, String slotId, String rewardName, Activity act) {
        super.loadRewardAd(bLandscape, slotId, rewardName, act);
        // Cleared before requesting so an ad from an earlier load cannot be shown if this request
        // fails.
        mRewardVideoAd = null;
        // slotId must parse as a decimal long; Long.valueOf throws NumberFormatException for null
        // or non-numeric text before any request is made.
        KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        KsLoadManager.RewardVideoAdListener adl = new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The message joins SDK text and code, e.g. message m with code 7 gives
                // "loaderror:m,7", reported with code 1.
                showAdCallBack(1, "loaderror:" + message + "," + code);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // A null or empty list is a load failure with code 1; from a non-empty list only
                // the first ad is kept and the rest are dropped.
                if (adList == null || adList.size() <= 0) {
                    showAdCallBack(1, "load no ad");
                } else {
                    mRewardVideoAd = adList.get(0);

                    showAdCallBack(0, "onRewardVideoAdLoad");
                }
            }
        };
        manager.loadRewardVideoAd(scene, adl);
    }

    @Override
    public void showRewardAd(Activity act) {
        super.showRewardAd(act);
        // Both a missing ad and one whose isAdEnable returns false stop here with code 1, and
        // nothing is displayed.
        if (null == mRewardVideoAd || !mRewardVideoAd.isAdEnable()) {
            showAdCallBack(1, "no ad now");
            return;
        }

        // Orientation comes from the inherited bRewardAdLandscape flag, not from anything passed
        // to this method.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(bRewardAdLandscape)
                .build();

        // The listener is attached just before showing; only onRewardVerify reports code 0, a play
        // error reports 1, and click, dismiss, start and end report 2.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showAdCallBack(2, "onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                showAdCallBack(2, "onAdClose");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Extra comes before code in the text, e.g. code 3 with extra 9 gives
                // "onVideoPlayError:9:3".
                showAdCallBack(1, "onVideoPlayError:"+extra+":"+code);
            }

            @Override
            public void onVideoPlayEnd() {
                showAdCallBack(2, "onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                showAdCallBack(2, "onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                showAdCallBack(0, "onRewardVerify");
            }
        });
        mRewardVideoAd.showRewardVideoAd(act, config);

    }

    @Override
    public void loadFullScreenAd(String slotId, boolean bLandscape, Activity act) {
        super.loadFullScreenAd(slotId, bLandscape, act);
        // Cleared before the request for the same reason as in loadRewardAd, so a failed load
        // leaves showFullScreenAd nothing to show.
        mFullScreenVideoAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        KsLoadManager.FullScreenVideoAdListener adl = new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "fullad error:" + message + "," + code);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                if (adList == null || adList.size() <= 0) {
                    showAdCallBack(1, "fullad adList empty");
                } else {
                    mFullScreenVideoAd = adList.get(0);

                    showAdCallBack(0, "fullad loaded");
                }
            }
        };
        manager.loadFullScreenVideoAd(scene, adl);

    }

    @Override
    public void showFullScreenAd(Activity act) {
        super.showFullScreenAd(act);
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(bFullAdLandscape)
                .build();

        // An unavailable ad here is reported with code -1, whereas showRewardAd uses code 1 for
        // the same situation.
        if (null == mFullScreenVideoAd || !mFullScreenVideoAd.isAdEnable()) {
            showAdCallBack(-1, "fullad no ad");
        } else {

            // Every message carries the "fullad" prefix; a skip is reported as an ordinary event
            // with code 2, and only a play error uses code 1.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showAdCallBack(2, "fullad onAdClicked");
                }

                @Override
                public void onPageDismiss() {
                    showAdCallBack(2, "fullad onPageDismiss");
                }

                @Override
                public void onVideoPlayError(int code, int extraCode) {
                    showAdCallBack(1, "fullad playerror:" + extraCode + "," + code);
                }

                @Override
                public void onVideoPlayEnd() {
                    showAdCallBack(2, "fullad onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    showAdCallBack(2, "fullad onVideoPlayStart");
                }

                @Override
                public void onSkippedVideo() {
                    showAdCallBack(2, "fullad onSkippedVideo");
                }
            });

            mFullScreenVideoAd.showFullScreenVideoAd(act, config);
        }

    }

    @Override
    public void showBannerView(Activity act, ViewGroup adContainer, String slotId) {
        super.showBannerView(act, adContainer, slotId);
        // Calls only report code -1 after the base class runs; no banner is created or added to
        // adContainer.
        showAdCallBack(-1, "not support");
    }

    @Override
    public void removeBannerView(ViewGroup bannerView) {

    }

    /**
     * One listener instance is shared by all draw ads this model loads, so its messages do not say
     * which ad fired; a play error uses code 1 and the other events use code 2.
     */
    public KsDrawAd.AdInteractionListener drawAdLis = new KsDrawAd.AdInteractionListener() {
        @Override
        public void onVideoPlayError() {
            showAdCallBack(1, "drawad onVideoPlayError");
        }

        @Override
        public void onVideoPlayEnd() {
            showAdCallBack(2, "drawad onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayPause() {
            showAdCallBack(2, "drawad onVideoPlayPause");
        }

        @Override
        public void onVideoPlayResume() {
            showAdCallBack(2, "drawad onVideoPlayResume");
        }

        @Override
        public void onVideoPlayStart() {
            showAdCallBack(2, "drawad onVideoPlayStart");
        }

        @Override
        public void onAdShow() {
            showAdCallBack(2, "drawad onAdShow");
        }

        @Override
        public void onAdClicked() {
            showAdCallBack(2, "drawad onAdClicked");
        }
    };

    @Override
    public void loadDrawAd(String posId, Activity act, int adNum) {
        super.loadDrawAd(posId, act, adNum);

        // Cleared before the request so showDrawAd reports no ad while the load is pending or
        // after it fails.
        mDrawAdList = null;

        final int adnum = adNum;
        // adNum is passed to the scene as the requested count, while the loop below sizes itself
        // from the returned list instead.
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).adNum(adnum).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    showAdCallBack(1, "drawad loadadnull");
                    return;
                }
                // Draw results go into the holder as the raw SDK list, not wrapped per ad as feed
                // and native results are.
                XMAdHolder adHolder = new XMAdHolder();
                adHolder.setAdMode(modeName);
                adHolder.setAdObj(adList);

                mDrawAdList = adList;
                final int adnum = adList.size();

                for (int i = 0; i < adnum; i++) {
                    KsDrawAd profitFeedAd = adList.get(i);
                    // Null entries are left without a listener.
                    if (profitFeedAd != null) {
                        profitFeedAd.setAdInteractionListener(drawAdLis);
                    }
                }

                showAdCallBack(0, "drawad loaded", adHolder);
            }

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "drawad onError:" + code +"," + message);
            }
        });
    }

    @Override
    public void showDrawAd(Activity activity, ViewGroup feedContainer) {
        super.showDrawAd(activity, feedContainer);
        // Each call consumes the front ad: with three loaded, three calls add three views and a
        // fourth reports "drawad noad" with code 1.
        if ((null == mDrawAdList) || (mDrawAdList.size() == 0)) {
            showAdCallBack(1, "drawad noad");
            return;
        }

        // addView appends without clearing feedContainer, so views added by earlier calls stay in
        // place.
        View adview = mDrawAdList.get(0).getDrawView(activity);
        feedContainer.addView(adview);

        mDrawAdList.remove(0);
    }


    @Override
    public void loadFeedInfoAd(String posId, Activity act, int adNum, int viewWidth) {
        super.loadFeedInfoAd(posId, act, adNum, viewWidth);
        final int adnum = adNum;
        final int infoAdWidth = viewWidth; // 设置feed广告的宽
        // Width and count go into the scene; unlike the other loads, no field is reset or stored
        // here, so results travel only inside the holder.
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).width(infoAdWidth).adNum(adnum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "feed error:" + code + "," + message);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    showAdCallBack(1, "feed null");
                    return;
                }

                // Null entries are skipped when wrapping, e.g. a returned list of three with one
                // null yields two XMFeedAd objects.
                List<XMFeedAd> feedAds = new ArrayList<XMFeedAd>();
                for (KsFeedAd ad : adList) {
                    if (null == ad) {
                        continue;
                    }

                    XMFeedAd adobj = new XMFeedAd();
                    adobj.setAd(ad);
                    feedAds.add(adobj);

                    // Each ad gets its own listener capturing its own wrapper, so a dislike
                    // reports exactly that XMFeedAd in a fresh holder with code 2.
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            showAdCallBack(2, "feed onAdClicked");
                        }

                        @Override
                        public void onAdShow() {
                            showAdCallBack(2, "feed onAdShow");
                        }

                        @Override
                        public void onDislikeClicked() {
                            XMAdHolder adHolder = new XMAdHolder();
                            adHolder.setAdMode(modeName);
                            adHolder.setAdObj(adobj);
                            showAdCallBack(2, "feed onDislikeClicked", adHolder);
                        }
                    });

                    // 注册信息流相关策略,信息流视频自动播放条件
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false) //是否静音播放
                    .dataFlowAutoStart(false) //移动网络是否自动播放视频
                    .build());
                }

                // Reported as success with code 0 even if every returned entry was null and the
                // wrapper list is empty.
                XMAdHolder adHolder = new XMAdHolder();
                adHolder.setAdMode(modeName);
                adHolder.setAdObj(feedAds);
                showAdCallBack(0, "feed loaded", adHolder);
            }
        });
    }

    @Override
    public void loadFeedNativeAd(String posId, Activity act, int adNum) {
        super.loadFeedNativeAd(posId, act, adNum);
        // posId must parse as a decimal long here as well; the scene carries only the count, with
        // no width.
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "fnative error:" + code + "," + message);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    showAdCallBack(1, "fnative null");
                    return;
                }

                List<XMNativeAd> nativeAds = new ArrayList<XMNativeAd>();
                // No interaction listener is set on native ads here, so this class reports no
                // clicks or impressions for them.
                for (KsNativeAd ad : adList) {
                    if (null == ad) {
                        continue;
                    }

                    XMNativeAd adobj = new XMNativeAd();
                    adobj.setAd(ad);
                    nativeAds.add(adobj);
                }

                XMAdHolder adHolder = new XMAdHolder();
                adHolder.setAdMode(modeName);
                adHolder.setAdObj(nativeAds);
                showAdCallBack(0, "fnative loaded", adHolder);
            }
        });
    }

    @Override
    public void initApplication(Context appContext, String appName, String appId) {
        super.initApplication(appContext, appName, appId);
        // The debug flag is read from the XmAdsManager singleton once, at this call, and the SDK
        // gets that value.
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                        .appId(appId)
                        .appName(appName)
                        .showNotification(true) // 是否显示通知栏，true表示显示
                        .debug(XmAdsManager.getInstance().getDebug()) // 是否开启debug，true表示打开
                        .build());
    }

    @Override
    public void initActivity(Context act) {
        super.initActivity(act);

    }

    @Override
    public void showSplashAd(Activity act, ViewGroup rl_splash_lay) {
        super.showSplashAd(act, rl_splash_lay);
        // Requires a completed loadSplashAd; after a previous display ended, was skipped or
        // failed, this also reports code -1.
        if (null == mSplashAd) {
            showAdCallBack(-1, "splash is null");
            return;
        }

        // Show error, end and skip clear mSplashAd so the same splash is not shown again without a
        // new load, while click and start leave it set.
        View splashView = mSplashAd.getView(act, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showAdCallBack(2, "splash onAdClicked");
            }

            @Override
            public void onAdShowError(int code, String message) {
                mSplashAd = null;
                showAdCallBack(1, "splash showerror:" + code + " msg:" + message);
            }

            @Override
            public void onAdShowEnd() {
                mSplashAd = null;
                showAdCallBack(2, "splash onAdShowEnd");
            }

            @Override
            public void onAdShowStart() {
                showAdCallBack(2, "splash onAdShowStart");
            }

            @Override
            public void onSkippedAd() {
                mSplashAd = null;
                showAdCallBack(2, "splash onSkippedAd");
            }
        });
        // -1 in both dimensions is ViewGroup.LayoutParams.MATCH_PARENT, so the splash view fills
        // rl_splash_lay.
        splashView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        rl_splash_lay.addView(splashView);
    }

    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup rl_splash_lay) {
        super.showSplashAd(activity, rl_splash_lay);
        if (null == mSplashAd) {
            showAdCallBack(-1, "splash is null");
            return;
        }

        // Uses the same listener logic as the View variant, but the SDK supplies a Fragment, which
        // then replaces whatever fragment sits in the container with rl_splash_lay's id, so that
        // container needs an id; commitAllowingStateLoss lets the commit proceed even after the
        // activity has saved its state.
        Fragment mFragment = mSplashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showAdCallBack(2, "splash onAdClicked");
            }

            @Override
            public void onAdShowError(int code, String message) {
                mSplashAd = null;
                showAdCallBack(1, "splash showerror:" + code + " msg:" + message);
            }

            @Override
            public void onAdShowEnd() {
                mSplashAd = null;
                showAdCallBack(2, "splash onAdShowEnd");
            }

            @Override
            public void onAdShowStart() {
                showAdCallBack(2, "splash onAdShowStart");
            }

            @Override
            public void onSkippedAd() {
                mSplashAd = null;
                showAdCallBack(2, "splash onSkippedAd");
            }
        });

        //设置Fragment
        activity.getSupportFragmentManager().beginTransaction().replace(rl_splash_lay.getId(), mFragment).commitAllowingStateLoss();
    }

    @Override
    public void loadSplashAd(String posId, Activity act) {
        super.loadSplashAd(posId, act);
        // Cleared first so a failed or pending load leaves showSplashAd nothing to display.
        mSplashAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String message) {
                mSplashAd = null;
                showAdCallBack(1, "splash error:" + code + ":" + message);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                // The loaded ad is both wrapped in an XMKsSplashAd inside a holder sent with code
                // 0 and kept in mSplashAd for the showSplashAd methods.
                XMKsSplashAd adObj = new XMKsSplashAd();
                adObj.setAd(splashScreenAd);

                XMAdHolder adHolder = new XMAdHolder();
                adHolder.setAdMode(modeName);
                adHolder.setAdObj(adObj);

                mSplashAd = splashScreenAd;

                showAdCallBack(0, "splash onADLoaded", adHolder);
            }
        });
    }
}
