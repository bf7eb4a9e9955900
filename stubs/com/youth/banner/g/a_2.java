// Small replacement for Youth Banner 1.x's image loader (com.youth.banner.loader, obfuscated here as
// com.youth.banner.g.a_2; that version is not served by any registry): the banner hands each image path
// and the ImageView made for it to the caller, who loads the image.
package com.youth.banner.g;

import android.content.Context;
import android.widget.ImageView;

public interface a_2 {
    void a(Context context, Object path, ImageView imageView);
}
