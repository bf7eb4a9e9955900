// Stand-in for ExoPlayer's Util under its obfuscated name q0.f0 (audio player stand-in, see g0):
// c(context, appName) builds the user agent, a(uri) tells the content type (2 = HLS, 3 = other).
package com.google.android.exoplayer2.q0;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class f0 {
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private f0() {
    }

    public static String c(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    public static int a(Uri uri) {
        String path = uri.getPath();
        return path != null && path.toLowerCase().endsWith(".m3u8") ? TYPE_HLS : TYPE_OTHER;
    }
}
