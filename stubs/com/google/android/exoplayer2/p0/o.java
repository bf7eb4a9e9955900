// Stand-in for ExoPlayer's DefaultBandwidthMeter under its obfuscated name p0.o (audio player
// stand-in, see g0). Nothing measures bandwidth here.
package com.google.android.exoplayer2.p0;

public class o {
}
