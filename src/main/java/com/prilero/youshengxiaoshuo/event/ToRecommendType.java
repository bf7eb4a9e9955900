/*
 * A single-constant enum whose sole value marks a jump to the recommendation view.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 跳转推荐
 */
public enum ToRecommendType {
    TO_RECOMMEND_ENUM;
}
