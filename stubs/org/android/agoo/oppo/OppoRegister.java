// Stand-in for the Umeng push OPPO vendor channel (OppoRegister): this device has no OPPO push
// service, so register does nothing and no token comes from it.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
