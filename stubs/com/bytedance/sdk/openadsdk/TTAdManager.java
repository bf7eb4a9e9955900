// Stand-in for the Pangle (CSJ) ad SDK: TTAdManager (see TTAdSdk): makes the ad loader; no permission is asked for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
