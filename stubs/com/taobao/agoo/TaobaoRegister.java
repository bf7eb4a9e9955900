// Stand-in for the Umeng push channel's (Taobao agoo) TaobaoRegister: setAccsConfigTag keeps the
// config tag; nothing registers here.
package com.taobao.agoo;

import android.content.Context;

public final class TaobaoRegister {
    static String configTag;

    private TaobaoRegister() {
    }

    public static void setAccsConfigTag(Context context, String tag) {
        configTag = tag;
    }
}
