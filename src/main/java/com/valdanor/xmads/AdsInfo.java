/*
 * A mutable holder for one ad platform's app id, app name and platform name. Every field starts
 * null and is set only through the setters, with no checks.
 */
package com.valdanor.xmads;

/**
 * 一个广告平台的应用信息：应用 id、应用名、平台名（ks、csj、gdt）
 */
public class AdsInfo {
    private String appID;
    private String appName;
    private String modeName;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
