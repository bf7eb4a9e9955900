/*
 * Pairs a platform name with an untyped ad object; the receiver casts adObj according to the
 * platform that adMode names.
 */
package com.valdanor.xmads.adbean;

/**
 * 加载到的广告：平台名（ks、csj、gdt）和广告对象（开屏包装类或信息流广告列表）
 */
public class XMAdHolder {
    private String adMode;
    private Object adObj;

    public String getAdMode() {
        return adMode;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public Object getAdObj() {
        return adObj;
    }

    public void setAdObj(Object adObj) {
        this.adObj = adObj;
    }
}
