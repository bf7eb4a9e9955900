// Stand-in for the Tencent GDT (Youlianghui) ad SDK: SplashAD, a splash ad. There is no ad network here: fetching (and showing) reports onNoAD
// through the listener, on the main thread, so the app goes on to its next screen.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    public void fetchAdOnly() {
        noAd();
    }

    /** Shows a fetched ad; none is ever fetched, so nothing is shown. */
    public void showAd(ViewGroup container) {
    }

    /** Extra data of the shown ad (e.g. "clickUrl"); there is none. */
    public Map<String, Object> getExt() {
        return null;
    }
}
