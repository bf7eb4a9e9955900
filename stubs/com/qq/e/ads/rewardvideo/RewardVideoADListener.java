// Stand-in for the Tencent GDT (Youlianghui) ad SDK: RewardVideoADListener, the rewarded video's events (see RewardVideoAD: only onError is ever
// called here, so no reward is ever given).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
