// Small replacement for com.luck.picture.lib.tools.ScreenUtils (the served PictureSelector v2.7.3-rc10
// needs androidx.camera:camera-view, which no registry serves): dp to pixel conversion.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
