// Small replacement for com.luck.picture.lib.entity.LocalMedia (the served PictureSelector v2.7.3-rc10
// needs androidx.camera:camera-view, which no registry serves): one picked item, with the path of its
// compressed local copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String compressPath;

    /** path is the picked item's uri; compressPath the compressed copy, or null when not compressed. */
    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
