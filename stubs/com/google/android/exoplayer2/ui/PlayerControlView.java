// Stand-in for ExoPlayer's PlayerControlView (audio player stand-in, see g0). Only its nested
// visibility listener d_2 is named: a(visibility).
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {
    private PlayerControlView() {
    }

    public interface d_2 {
        void a(int visibility);
    }
}
