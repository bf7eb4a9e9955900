// Stand-in for the Pangle (CSJ) ad SDK: TTAdConstant, the interaction types of an ad (4 = it downloads an app).
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
