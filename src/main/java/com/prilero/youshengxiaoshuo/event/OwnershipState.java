package com.prilero.youshengxiaoshuo.event;

/**
 * 判断拥有此本书状态
 */
public enum OwnershipState {
    /**
     * There are two states only: HAVE has ordinal 0 and UN_HAVE has ordinal 1.
     */
    HAVE,//拥有
    UN_HAVE;//未拥有
}
