/*
 * A single-constant enum; its only value marks that label state should reset.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 重置标签状态
 */
public enum ClearLabelType {
    CLEAR_LABEL_ENUM;
}
