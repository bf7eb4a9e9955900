// Stand-in for the Tencent GDT (Youlianghui) ad SDK: UnifiedInterstitialADListener, the interstitial's events (see UnifiedInterstitialAD: only
// onNoAD is ever called here).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onVideoCached();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onADLeftApplication();

    void onADOpened();
}
