// Stand-in for ExoPlayer's DefaultRenderersFactory under its obfuscated name h (audio player
// stand-in, see g0): holds the Context the player is built for.
package com.google.android.exoplayer2;

import android.content.Context;

public class h {
    final Context context;

    public h(Context context) {
        this.context = context;
    }
}
