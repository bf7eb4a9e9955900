/*
 * Resolves an img source for Html: the name is looked up as a drawable resource, then as a mipmap,
 * and otherwise loaded as a file path. A found image is sized to its intrinsic width and height; a
 * null source or a failed lookup gives null.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

/**
 * Html 中的本地图片：src 为 drawable/mipmap 资源名，或本地文件路径。找不到时返回 null（不显示）。
 */
public class LocalImageGetter implements Html.ImageGetter {
    private Context context;

    public LocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) return null;
        Drawable drawable;
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource of that type has the name.
        if (id == 0) {
            id = context.getResources().getIdentifier(source, "mipmap", context.getPackageName());
        }
        if (id != 0) {
            drawable = ContextCompat.getDrawable(context, id);
        } else {
            drawable = Drawable.createFromPath(source);
        }
        if (drawable != null) {
            // The bounds set the image's drawn size, here its intrinsic size without scaling.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
