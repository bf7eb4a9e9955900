// Stand-in for ExoPlayer's ExoPlaybackException under its obfuscated name i (audio player
// stand-in, see g0). Field a is the type: 0 the source failed, 1 a renderer failed.
// a() gives the renderer cause, b() the source cause.
package com.google.android.exoplayer2;

import java.io.IOException;

public class i extends ExoPlaybackException {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int a;

    private i(int type, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.a = type;
    }

    public static i source(IOException cause) {
        return new i(TYPE_SOURCE, cause);
    }

    /** The renderer's failure; only for errors of type 1. */
    public Exception a() {
        if (a != TYPE_RENDERER) throw new IllegalStateException();
        return (Exception) getCause();
    }

    /** The source's failure; only for errors of type 0. */
    public IOException b() {
        if (a != TYPE_SOURCE) throw new IllegalStateException();
        return (IOException) getCause();
    }
}
