// Stand-in for the Umeng share SDK's PlatformConfig: keeps the WeChat and QQ app ids; neither
// app is installed here (see UMShareAPI).
package com.umeng.socialize;

public final class PlatformConfig {
    static String weixinId;
    static String qqZoneId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
    }
}
