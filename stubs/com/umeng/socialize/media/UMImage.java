// Stand-in for the Umeng share SDK's UMImage, an image to share: from a URL, a file or a
// resource (see ShareAction: nothing is shared here).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}
