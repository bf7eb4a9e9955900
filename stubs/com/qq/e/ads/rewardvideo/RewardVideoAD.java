// Stand-in for the Tencent GDT (Youlianghui) ad SDK: RewardVideoAD, a rewarded video. There is no ad network here: loadAD reports onError
// ("no ad") through the listener, on the main thread; nothing is loaded, shown or rewarded.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noAd());
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    /** When the loaded ad expires (elapsed-realtime ms); 0, as none is loaded. */
    public long getExpireTimestamp() {
        return 0;
    }

    /** Shows the loaded ad; none is ever loaded. */
    public void showAD() {
    }
}
