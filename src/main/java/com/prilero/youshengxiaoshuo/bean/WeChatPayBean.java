/*
 * Holds what the server returns after a WeChat payment order is created: app and merchant ids,
 * prepay id, package, nonce, timestamp and signature. All of it sits under data and is read only
 * through getters.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description : 微信支付下单返回
 */
public class WeChatPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
