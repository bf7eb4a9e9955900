/*
 * Holds the price lists shown for membership and for recharge, each list with its own default
 * string. Both entry types carry a product string, an amount and an activate int as received. Each
 * entry also has a selectPos flag that exists only on the device. Apart from selectPos, every
 * field has a getter and no setter.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 会员和充值价格
 */
public class VipPriceBean {

    private List<VipBean> vip;
    private String vip_default;
    private List<RechargeBean> recharge;
    private String recharge_default;

    public List<VipBean> getVip() {
        return vip;
    }

    public String getVip_default() {
        return vip_default;
    }

    public List<RechargeBean> getRecharge() {
        return recharge;
    }

    public String getRecharge_default() {
        return recharge_default;
    }

    public static class VipBean {

        private String product;
        private String title;
        /**
         * Integer hundredths, so 1800 stands for 18.00.
         */
        private int amount; //分
        private int activate;
        /**
         * Starts false on every entry and changes only through setSelectPos, so clearing an
         * earlier pick is up to the caller.
         */
        private boolean selectPos; //本地选中状态

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }

        public String getProduct() {
            return product;
        }

        public int getActivate() {
            return activate;
        }

        public boolean isSelectPos() {
            return selectPos;
        }

        public void setSelectPos(boolean selectPos) {
            this.selectPos = selectPos;
        }
    }

    public static class RechargeBean {

        private String product;
        private int amount;
        private int realpoint;
        private int falsepoint; //赠送
        private int activate;
        /**
         * Same rule as VipBean.selectPos: it is false until setSelectPos is called, and nothing
         * here keeps the selection to one entry.
         */
        private boolean selectPos; //本地选中状态

        public String getProduct() {
            return product;
        }

        public int getAmount() {
            return amount;
        }

        public int getRealpoint() {
            return realpoint;
        }

        public int getFalsepoint() {
            return falsepoint;
        }

        public int getActivate() {
            return activate;
        }

        public boolean isSelectPos() {
            return selectPos;
        }

        public void setSelectPos(boolean selectPos) {
            this.selectPos = selectPos;
        }
    }
}
