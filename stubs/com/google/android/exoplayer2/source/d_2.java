// Stand-in for ExoPlayer's BehindLiveWindowException under its obfuscated name source.d_2
// (audio player stand-in, see g0): the app looks for it in an error's cause chain.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class d_2 extends IOException {
    public d_2() {
        super();
    }
}
