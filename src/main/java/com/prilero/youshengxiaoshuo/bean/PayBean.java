/*
 * Payment settings: type and default_pay are plain strings that callers compare, alongside two
 * URLs and a nested VIP block.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 支付方式配置 (server_check data.pay)
 */
public class PayBean {

    private String type; //app / html
    private String default_pay; //alipay / wechatpay
    private String url_recharge;
    private String url_vip;
    private VipBean vip;

    public String getType() {
        return type;
    }

    public String getDefault_pay() {
        return default_pay;
    }

    public String getUrl_recharge() {
        return url_recharge;
    }

    public String getUrl_vip() {
        return url_vip;
    }

    public VipBean getVip() {
        return vip;
    }

    public static class VipBean {

        private OneMonthBean one_month;

        public OneMonthBean getOne_month() {
            return one_month;
        }

        public static class OneMonthBean {

            /**
             * Reached through getVip().getOne_month(). Each level stays null unless the data
             * filled it, so check both levels before reading support.
             */
            private int support;

            public int getSupport() {
                return support;
            }
        }
    }
}
