// Stand-in for ExoPlayer's ConcatenatingMediaSource under its obfuscated name source.j (audio
// player stand-in, see g0): the media sources played one after another, one window each.
package com.google.android.exoplayer2.source;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class j extends u {
    private final List<u> sources;

    public j(u... sources) {
        super(null, null, false);
        this.sources = Collections.unmodifiableList(Arrays.asList(sources));
    }

    @Override
    public List<u> windows() {
        return sources;
    }
}
