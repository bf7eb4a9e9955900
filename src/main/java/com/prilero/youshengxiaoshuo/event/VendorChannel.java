package com.prilero.youshengxiaoshuo.event;

//手机厂商标记
public enum VendorChannel {
    HUAWEI,//华为
    GOOGLE,//谷歌
    OPPO,//OPPO
    /**
     * DEFAULT is last, so vendors inserted above it shift its ordinal.
     */
    DEFAULT;//默认
}
