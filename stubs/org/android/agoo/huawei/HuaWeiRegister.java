// Stand-in for the Umeng push Huawei vendor channel (HuaWeiRegister): this device has no Huawei push
// service, so register does nothing and no token comes from it.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application context) {
    }
}
