package com.prilero.youshengxiaoshuo.event;

/**
 * VIP开通结果
 */
public enum VipOpenResult {
    SUCCESS,//成功
    FAILED,//失败
    /**
     * OPEN_VIP_SUCCESS is distinct from SUCCESS, and equality checks treat them apart.
     */
    OPEN_VIP_SUCCESS; //开通VIP成功
}
