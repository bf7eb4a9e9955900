/*
 * Wraps a ks splash ad and builds its view with a listener that turns show errors into callback
 * code 1, and click, start, end and skip events into code 2.
 */
package com.valdanor.xmads.adbean;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.valdanor.xmads.callback.AdModel;

/**
 * 快手开屏广告
 */
public class XMKsSplashAd {
    private KsSplashScreenAd splashAd;

    public void setAd(KsSplashScreenAd ad) {
        this.splashAd = ad;
    }

    /** 开屏视图；展示失败为 code 1，展示、点击、跳过、结束为 code 2 */
    public View getView(Activity activity, final AdModel.AdCallback callback) {
        // setAd must come first, because splashAd is used here without a null check. The returned
        // view is not added anywhere; the caller places it.
        return splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callback.callResult(2, "splash onAdClicked", null);
            }

            @Override
            public void onAdShowError(int code, String message) {
                // The message embeds the SDK's code and text, e.g. code 5 and "x" give "splash
                // showerror:5 msg:x".
                callback.callResult(1, "splash showerror:" + code + " msg:" + message, null);
            }

            @Override
            public void onAdShowEnd() {
                callback.callResult(2, "splash onAdShowEnd", null);
            }

            @Override
            public void onAdShowStart() {
                callback.callResult(2, "splash onAdShowStart", null);
            }

            @Override
            public void onSkippedAd() {
                callback.callResult(2, "splash onSkippedAd", null);
            }
        });
    }
}
