// Stand-in for the Umeng push vivo vendor channel (VivoRegister): this device has no vivo push
// service, so register does nothing and no token comes from it.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
