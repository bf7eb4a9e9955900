// Stand-in for the Kuaishou ad SDK: SdkConfig, the SDK's start-up settings, built with Builder. See KsAdSDK: no ad is ever served.
package com.kwad.sdk.api;

public class SdkConfig {
    private final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String id) {
            this.appId = id;
            return this;
        }

        public Builder appName(String name) {
            this.appName = name;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder debug(boolean on) {
            this.debug = on;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
