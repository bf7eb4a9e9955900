// Stand-in for the Kuaishou ad SDK: KsAdVideoPlayConfig, how a feed/native ad's video plays (built with Builder). No ad is ever
// served, so it is never used.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean soundEnabled;
    private final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(boolean soundEnabled, boolean dataFlowAutoStart) {
        this.soundEnabled = soundEnabled;
        this.dataFlowAutoStart = dataFlowAutoStart;
    }

    public static class Builder {
        private boolean soundEnabled;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enable) {
            this.soundEnabled = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            this.dataFlowAutoStart = start;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(soundEnabled, dataFlowAutoStart);
        }
    }
}
