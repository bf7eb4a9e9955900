// Stand-in for ExoPlayerFactory under its obfuscated name k (audio player stand-in, see g0).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class k {
    private k() {
    }

    /** Builds a player: k.a(renderersFactory, trackSelector, loadControl). */
    public static g0 a(h renderersFactory, DefaultTrackSelector trackSelector, f_2 loadControl) {
        return new g0();
    }
}
