// Stand-in for the Kuaishou ad SDK: KsScene, an ad request (position id, count, width), built with Builder. See KsAdSDK: no ad
// is ever served.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private final int adNum;

    private KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int num) {
            this.adNum = num;
            return this;
        }

        public Builder width(int viewWidth) {
            this.width = viewWidth;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, adNum);
        }
    }
}
