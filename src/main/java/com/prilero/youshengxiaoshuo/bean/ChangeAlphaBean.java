/*
 * Carries an alpha value and an image address together so a receiver can set a background image's
 * transparency. Both are plain mutable fields with no range check.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 传递给动态背景透明度的类
 */
public class ChangeAlphaBean {

    /**
     * The value is not clamped, so the receiver decides the valid range.
     */
    private int alpha;
    private String img;

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
