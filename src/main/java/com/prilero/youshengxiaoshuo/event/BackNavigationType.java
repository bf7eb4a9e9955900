package com.prilero.youshengxiaoshuo.event;

/**
 * 返回标识
 */
public enum  BackNavigationType {
    /**
     * This is distinct from BackTopType.backTop despite sharing the same name.
     */
    backTop,//返回开头
    backHome,//返回首页
    normal;//正常返回
}
