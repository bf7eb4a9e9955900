// Stand-in for the Tencent GDT (Youlianghui) ad SDK: GDTADManager. initWith keeps the app id and succeeds; there is no ad network here, so every
// ad load reports "no ad" (see AdError).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
