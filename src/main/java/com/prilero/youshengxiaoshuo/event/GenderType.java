/*
 * Three gender constants, where DEFAULT sits alongside MAN and WOMAN as a choice.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 性别
 */
public enum GenderType {
    DEFAULT,
    MAN,
    WOMAN;
}
