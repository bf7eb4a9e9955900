// Stand-in for the Umeng push channel's (Taobao ACCS) client: init keeps the config; there is no
// push server to connect to here.
package com.taobao.accs;

import android.content.Context;

public final class ACCSClient {
    static AccsClientConfig config;

    private ACCSClient() {
    }

    public static void init(Context context, AccsClientConfig clientConfig) {
        config = clientConfig;
    }
}
