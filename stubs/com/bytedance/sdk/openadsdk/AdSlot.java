// Stand-in for the Pangle (CSJ) ad SDK: AdSlot, an ad request (code id, sizes, count, reward). See TTAdSdk: no ad is ever served.
package com.bytedance.sdk.openadsdk;

/**
 * Every setter is stored, but build() keeps only the code id and the ad count. The Pangle SDK's
 * AdSlot carries all of these settings into the ad request.
 */
public class AdSlot {
    private final String codeId;
    private final int adCount;

    private AdSlot(String codeId, int adCount) {
        this.codeId = codeId;
        this.adCount = adCount;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private int imageWidth, imageHeight, orientation, rewardAmount;
        private float expressWidth, expressHeight;
        private boolean supportDeepLink;
        private String mediaExtra, rewardName, userId;

        public Builder setCodeId(String id) {
            this.codeId = id;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setOrientation(int value) {
            this.orientation = value;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            this.mediaExtra = extra;
            return this;
        }

        public Builder setRewardName(String name) {
            this.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            this.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String id) {
            this.userId = id;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, adCount);
        }
    }
}
