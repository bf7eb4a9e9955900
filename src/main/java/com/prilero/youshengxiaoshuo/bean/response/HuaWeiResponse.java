/*
 * Holds the order created for a Huawei payment: an order number, an amount as a double and a
 * private_key string, all under data.
 */
package com.prilero.youshengxiaoshuo.bean.response;

/**
 * @description : 华为支付下单返回
 */
public class HuaWeiResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_no;
        private double amount;
        private String private_key;

        public String getOrder_no() {
            return order_no;
        }

        public double getAmount() {
            return amount;
        }

        public String getPrivate_key() {
            return private_key;
        }
    }
}
