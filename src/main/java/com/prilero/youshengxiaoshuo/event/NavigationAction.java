/*
 * A single-constant enum; its lone value, back, marks a back action.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 返回
 */
public enum  NavigationAction {
    back
}
