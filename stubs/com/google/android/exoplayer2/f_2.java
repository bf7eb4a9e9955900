// Stand-in for ExoPlayer's DefaultLoadControl under its obfuscated name f_2 (audio player
// stand-in, see g0). The stand-in player does not buffer, so there is nothing to control.
package com.google.android.exoplayer2;

public class f_2 {
}
