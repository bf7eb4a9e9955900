/*
 * setAlpha takes an int but stores a float, so 128 reads back as 128.0f.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 收藏页头部透明度 0-255
 */
public class CollectAlphaBean {

    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
