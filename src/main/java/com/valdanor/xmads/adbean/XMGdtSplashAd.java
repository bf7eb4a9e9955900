/*
 * Holds a gdt splash ad and shows it in the container; with no ad set, showAd does nothing and
 * reports nothing.
 */
package com.valdanor.xmads.adbean;

import android.widget.RelativeLayout;

import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通开屏广告；事件由加载时的监听回报
 */
public class XMGdtSplashAd {
    private SplashAD splashAD;

    public void setAd(SplashAD ad) {
        this.splashAD = ad;
    }

    public void showAd(RelativeLayout container) {
        if (splashAD != null) {
            splashAD.showAd(container);
        }
    }
}
