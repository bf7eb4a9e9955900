/*
 * Wraps a csj splash ad that is stored through setAd. showAd registers a listener that maps show,
 * click, skip and time-over events to callback code 2, then adds the ad's view to the container.
 */
package com.valdanor.xmads.adbean;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valdanor.xmads.callback.AdModel;

/**
 * 穿山甲开屏广告
 */
public class XMCsjSplashAd {
    private TTSplashAd splashAd;

    public void setAd(TTSplashAd ad) {
        this.splashAd = ad;
    }

    /** 把开屏视图放进 container，展示、点击、跳过、结束经 callback 回报（code 2） */
    public void showAd(RelativeLayout container, final AdModel.AdCallback callback) {
        // With no ad set, -1 is reported and the method returns before the container is touched.
        if (splashAd == null) {
            callback.callResult(-1, "splash is null", null);
            return;
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                callback.callResult(2, "splash onAdClicked", null);
            }

            @Override
            public void onAdShow(View view, int type) {
                callback.callResult(2, "splash onAdShowStart", null);
            }

            @Override
            public void onAdSkip() {
                callback.callResult(2, "splash onSkippedAd", null);
            }

            @Override
            public void onAdTimeOver() {
                callback.callResult(2, "splash onAdShowEnd", null);
            }
        });
        View view = splashAd.getSplashView();
        // A null splash view reports -1 and leaves the container unchanged, though the listener
        // set above stays attached to the ad.
        if (view == null) {
            callback.callResult(-1, "splash view=null", null);
            return;
        }
        container.addView(view);
    }
}
