package com.prilero.youshengxiaoshuo.config;

/**
 * Mobile network operator; OTHER covers any operator not listed.
 */
public enum Carrier {
    CMCC,      // 移动
    CU,        // 联通 (China Unicom)
    CT,        // 电信 (China Telecom)
    OTHER      // 其他
}
