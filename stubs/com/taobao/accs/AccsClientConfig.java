// Stand-in for the Umeng push channel's (Taobao ACCS) client config, built with Builder:
// setAppKey, setAppSecret, setTag, build. See ACCSClient: no push channel connects here.
package com.taobao.accs;

public class AccsClientConfig {
    final String appKey;
    final String appSecret;
    final String tag;

    private AccsClientConfig(String appKey, String appSecret, String tag) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.tag = tag;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String tag;

        public Builder setAppKey(String key) {
            this.appKey = key;
            return this;
        }

        public Builder setAppSecret(String secret) {
            this.appSecret = secret;
            return this;
        }

        public Builder setTag(String configTag) {
            this.tag = configTag;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(appKey, appSecret, tag);
        }
    }
}
