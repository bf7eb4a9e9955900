// Stand-in for the Umeng push Meizu vendor channel (MeizuRegister): this device has no Meizu push
// service, so register does nothing and no token comes from it.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
