// Small replacement for com.luck.picture.lib.config.PictureConfig (the served PictureSelector v2.7.3-rc10
// needs androidx.camera:camera-view, which no registry serves): the selection-mode constant.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Selection mode: one item. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
