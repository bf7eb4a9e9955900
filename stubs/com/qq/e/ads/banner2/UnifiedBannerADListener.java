// Stand-in for the Tencent GDT (Youlianghui) ad SDK: UnifiedBannerADListener, the banner's events (see UnifiedBannerView: only onNoAD is ever
// called here).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
