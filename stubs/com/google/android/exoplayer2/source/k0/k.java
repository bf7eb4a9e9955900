// Stand-in for ExoPlayer's HlsMediaSource under its obfuscated name source.k0.k (audio player
// stand-in, see g0). Its factory b_2 builds an HLS (live stream) source:
// new k.b_2(dataSourceFactory).a(uri).
package com.google.android.exoplayer2.source.k0;

import android.net.Uri;

import com.google.android.exoplayer2.p0.j;
import com.google.android.exoplayer2.source.u;

public final class k {
    private k() {
    }

    public static class b_2 {
        private final j.a_2 dataSourceFactory;

        public b_2(j.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public u a(Uri uri) {
            return new u(uri, dataSourceFactory, true);
        }
    }
}
