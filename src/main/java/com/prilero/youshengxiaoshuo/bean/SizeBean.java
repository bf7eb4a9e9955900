/*
 * Mutable event holding a list kind and a count. Both default to 0, so an event whose setters are
 * never called reads as kind 0 with size 0.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 列表条数变化的事件
 * type: 0 历史, 1 收藏, 2 电台收藏, 3 电台历史
 */
public class SizeBean {

    private int type;
    private int size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
