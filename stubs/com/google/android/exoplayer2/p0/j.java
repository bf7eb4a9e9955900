// Stand-in for ExoPlayer's DataSource under its obfuscated name p0.j (audio player stand-in, see
// g0). Only its nested factory type a_2 is named by the app.
package com.google.android.exoplayer2.p0;

public interface j {

    /** A data-source factory. */
    interface a_2 {
    }
}
