// Stand-in for ExoPlayer's TrackSelectionArray (audio player stand-in, see g0): a parameter type only.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
