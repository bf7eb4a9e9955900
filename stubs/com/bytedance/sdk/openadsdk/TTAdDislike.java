// Stand-in for the Pangle (CSJ) ad SDK: TTAdDislike, with the "not interested" callback (see TTNativeExpressAd: no ad is ever served).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
