/*
 * A single-constant enum whose one value marks a return to the top.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 返回顶部标识
 */
public enum  BackTopType {
    backTop;
}
