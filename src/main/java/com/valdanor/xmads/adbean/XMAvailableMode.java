/*
 * Three immutable flags, fixed at construction, that say whether the ks, csj and gdt platforms may
 * be used; there are no setters, so a change needs a new instance.
 */
package com.valdanor.xmads.adbean;

/**
 * 应用允许使用的广告平台
 */
public class XMAvailableMode {
    private final boolean ksEnable;
    private final boolean csjEnable;
    private final boolean gdtEnable;

    public XMAvailableMode(boolean ksEnable, boolean csjEnable, boolean gdtEnable) {
        this.ksEnable = ksEnable;
        this.csjEnable = csjEnable;
        this.gdtEnable = gdtEnable;
    }

    public boolean isKsEnable() {
        return ksEnable;
    }

    public boolean isCsjEnable() {
        return csjEnable;
    }

    public boolean isGdtEnable() {
        return gdtEnable;
    }
}
