package com.prilero.youshengxiaoshuo.callback;

import com.prilero.youshengxiaoshuo.event.VipOpenResult;

/**
 * Pay result callback, carrying the recharge result, price, order id and product id.
 */
public interface HuaWeiPayCallBack {
    /**
     * vip
     *
     * @param result    充值结果
     * @param price     价格
     * @param orderId   订单号
     * @param productId 项目id
     */
    void info(VipOpenResult result, double price, String orderId, String productId);
}
