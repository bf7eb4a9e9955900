// Stand-in for the Umeng push Xiaomi vendor channel (MiPushRegistar): this device has no Xiaomi push
// service, so register does nothing and no token comes from it.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
