/*
 * Holds the Alipay order response, with the Alipay order string and the order number nested under
 * data.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 支付宝下单返回
 */
public class AliPayBean {

    private DataBean data;

    /**
     * Only getters exist; nothing in the class assigns the fields.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pay_str; //支付宝订单串
        private String order_no;

        public String getPay_str() {
            return pay_str;
        }

        public String getOrder_no() {
            return order_no;
        }
    }
}
