// Stand-in for ExoPlayer's DefaultTrackSelector (audio player stand-in, see g0): built from the
// selection factory and handed to the player factory; the single audio track needs no selection.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(a_2.a_3 trackSelectionFactory) {
    }
}
