// Stand-in for the Kuaishou ad SDK: KsVideoPlayConfig, how a full-screen or rewarded video is shown (built with Builder). No ad
// is ever served, so it is never used.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private final boolean landscape;

    private KsVideoPlayConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean show) {
            this.landscape = show;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(landscape);
        }
    }
}
