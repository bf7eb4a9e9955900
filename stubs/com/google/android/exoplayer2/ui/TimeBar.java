// Stand-in for ExoPlayer's TimeBar (audio player stand-in, see g0, and DefaultTimeBar). Its scrub
// listener: a(bar, position) when the scrub starts, b(bar, position) while it moves,
// onScrubStop(bar, position, canceled) when it ends.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    interface OnScrubListener {
        void a(TimeBar timeBar, long position);

        void b(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
