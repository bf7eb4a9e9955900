// Stand-in for ExoPlayer's TrackGroupArray (audio player stand-in, see g0): a parameter type only.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
