// Stand-in for ExoPlayer's PlaybackParameters under its obfuscated name x (audio player
// stand-in, see g0): new x(speed, pitch).
package com.google.android.exoplayer2;

public class x extends PlaybackParameters {
    public x(float speed, float pitch) {
        super(speed, pitch);
    }
}
