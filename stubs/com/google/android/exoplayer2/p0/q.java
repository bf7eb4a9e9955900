// Stand-in for ExoPlayer's DefaultDataSourceFactory under its obfuscated name p0.q (audio player
// stand-in, see g0): new q(context, userAgent). The media sources built with it open their URL
// with this user agent.
package com.google.android.exoplayer2.p0;

import android.content.Context;

public class q implements j.a_2 {
    public final Context context;
    public final String userAgent;

    public q(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
