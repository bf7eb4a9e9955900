// Stand-in for the Tencent GDT (Youlianghui) ad SDK: UnifiedBannerView, a banner ad view. There is no ad network here: loadAD reports onNoAD
// through the listener, on the main thread, and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
