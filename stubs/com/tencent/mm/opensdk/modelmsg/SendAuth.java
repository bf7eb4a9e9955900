// Stand-in for the WeChat OpenSDK's SendAuth (WeChat sign-in; see openapi.IWXAPI: WeChat is never
// installed here, so no sign-in is ever sent).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
