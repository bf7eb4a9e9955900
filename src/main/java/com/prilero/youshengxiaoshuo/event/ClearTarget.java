package com.prilero.youshengxiaoshuo.event;

public enum ClearTarget {
    /**
     * Radio and non-radio lists have separate constants, so each must be cleared explicitly.
     */
    CLEAR_COLLECT_ENUM, //清空收藏夹
    CLEAR_HISTORY_ENUM,  //清理历史缓存
    CLEAR_RADIO_COLLECT_ENUM, //清空播音列表
    CLEAR_RADIO_HISTORY_ENUM;  //清空播音历史缓存
}
