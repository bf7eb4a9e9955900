// Stand-in for ExoPlayer's TrackSelectionArray under its obfuscated name trackselection.g_2
// (audio player stand-in, see g0): a parameter type only.
package com.google.android.exoplayer2.trackselection;

public class g_2 extends TrackSelectionArray {
}
