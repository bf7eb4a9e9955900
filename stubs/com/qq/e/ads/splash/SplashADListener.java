// Stand-in for the Tencent GDT (Youlianghui) ad SDK: SplashADListener, the splash ad's events (see SplashAD: only onNoAD is ever called here).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    default void onADLoaded(long expireTimestamp) {
    }
}
