package com.prilero.youshengxiaoshuo.event;

/**
 * 收藏状态
 */
public enum  CollectAction {
    /**
     * Reordering these constants changes their ordinal values, so append new states at the end.
     */
    COLLECT,//收藏
    CANCLE_COLLECT;//取消收藏
}
