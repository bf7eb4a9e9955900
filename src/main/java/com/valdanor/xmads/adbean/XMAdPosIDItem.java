/*
 * An immutable pair, fixed at construction, of an ad position id and the platform name it belongs
 * to.
 */
package com.valdanor.xmads.adbean;

/**
 * 服务端分配的广告位：平台名和该平台的广告位 id
 */
public class XMAdPosIDItem {
    private final String posID;
    private final String adMode;

    public XMAdPosIDItem(String posID, String adMode) {
        this.posID = posID;
        this.adMode = adMode;
    }

    public String getPosID() {
        return posID;
    }

    public String getAdMode() {
        return adMode;
    }
}
