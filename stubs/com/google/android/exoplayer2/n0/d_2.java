// Stand-in for ExoPlayer's MediaCodecUtil under its obfuscated name n0.d_2 (audio player
// stand-in, see g0). Only its nested DecoderQueryException c_2 is named, in an instanceof.
package com.google.android.exoplayer2.n0;

public final class d_2 {
    private d_2() {
    }

    public static class c_2 extends Exception {
        public c_2(Throwable cause) {
            super(cause);
        }
    }
}
