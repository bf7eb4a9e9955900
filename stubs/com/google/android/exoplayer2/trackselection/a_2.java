// Stand-in for ExoPlayer's AdaptiveTrackSelection under its obfuscated name trackselection.a_2
// (audio player stand-in, see g0). Its factory a_3 is built from a bandwidth meter; an audio-only
// stand-in has no tracks to choose between.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.p0.o;

public final class a_2 {
    private a_2() {
    }

    public static class a_3 {
        public a_3(o bandwidthMeter) {
        }
    }
}
