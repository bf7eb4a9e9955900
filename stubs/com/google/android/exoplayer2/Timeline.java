// Stand-in for ExoPlayer's Timeline (audio player stand-in, see g0): a plain marker passed to
// onTimelineChanged; the app reads nothing from it.
package com.google.android.exoplayer2;

public class Timeline {
}
