/*
 * Holds no state or behaviour; only a public no-argument constructor is declared.
 */
package com.prilero.youshengxiaoshuo.utils;

/**
 * 颜色渐变
 */
public class ColorShades {

    public ColorShades() {
    }
}
