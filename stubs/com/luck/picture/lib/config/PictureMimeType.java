// Small replacement for com.luck.picture.lib.config.PictureMimeType (the served PictureSelector
// v2.7.3-rc10 needs androidx.camera:camera-view, which no registry serves): the media kind to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }
}
