/*
 * A single-constant enum; its one value REFRESH marks that a page should refresh.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 刷新页面
 */
public enum RefreshType {
    REFRESH;
}
