// Stand-in for ExoPlayer's Timeline under its obfuscated name h0 (audio player stand-in, see g0).
package com.google.android.exoplayer2;

public class h0 extends Timeline {
}
