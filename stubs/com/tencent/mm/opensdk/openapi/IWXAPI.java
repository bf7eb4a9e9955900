// Stand-in for the WeChat OpenSDK's IWXAPI (sign-in, pay, subscribe messages). WeChat is not
// installed on this device: isWXAppInstalled() is false and no request is ever sent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
