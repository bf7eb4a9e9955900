// Stand-in for the Pangle (CSJ) ad SDK: TTFeedAd, a feed ad, a kind of TTNativeAd (no ad is ever served, so none exists).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
