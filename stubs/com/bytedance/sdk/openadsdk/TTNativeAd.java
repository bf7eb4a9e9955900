// Stand-in for the Pangle (CSJ) ad SDK: TTNativeAd, a native ad (no ad is ever served, so none exists). getAdView() is its view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    View getAdView();
}
