// Stand-in for the WeChat OpenSDK's SubscribeMessage (see openapi.IWXAPI: WeChat is never
// installed here, so no request is ever sent).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SubscribeMessage {
    private SubscribeMessage() {
    }

    public static class Req extends BaseReq {
        public int scene;
        public String templateID;
    }
}
