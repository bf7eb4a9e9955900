// Stand-in for the Pangle (CSJ) ad SDK: TTAdConfig, the SDK's start-up settings, built with Builder. See TTAdSdk: no ad is ever served.
package com.bytedance.sdk.openadsdk;

/**
 * The builder stores every option, but build() keeps only the app id and the app name. The Pangle
 * SDK's TTAdConfig passes all of the options to the SDK at init.
 */
public class TTAdConfig {
    private final String appId;
    private final String appName;

    private TTAdConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useTextureView, allowShowNotify, allowShowPageWhenScreenLock, debug, supportMultiProcess;
        private int titleBarTheme;
        private int[] directDownloadNetworkType = new int[0];

        public Builder appId(String id) {
            this.appId = id;
            return this;
        }

        public Builder appName(String name) {
            this.appName = name;
            return this;
        }

        public Builder useTextureView(boolean use) {
            this.useTextureView = use;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            this.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean on) {
            this.debug = on;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, appName);
        }
    }
}
