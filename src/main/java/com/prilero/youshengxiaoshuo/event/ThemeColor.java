package com.prilero.youshengxiaoshuo.event;

/**
 * 主题颜色
 */
public enum ThemeColor {
    PINK,//粉色
    WHITE,//白色
    /**
     * WHITE1 is a separate constant from WHITE, and equality checks tell them apart.
     */
    WHITE1;//白色
}
