// Stand-in for the WeChat OpenSDK's BaseReq (see openapi.IWXAPI: WeChat is never installed here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
