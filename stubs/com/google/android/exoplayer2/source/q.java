// Stand-in for ExoPlayer's ExtractorMediaSource under its obfuscated name source.q (audio player
// stand-in, see g0). Its factory d_2 builds a progressive source: new q.d_2(dataSourceFactory).a(uri).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.p0.j;

public final class q {
    private q() {
    }

    public static class d_2 {
        private final j.a_2 dataSourceFactory;

        public d_2(j.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public u a(Uri uri) {
            return new u(uri, dataSourceFactory, false);
        }
    }
}
