/*
 * Mutable pair of a listening-history entry and its position, set through setters. pos reads 0
 * until setPos is called.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 删除一条收听历史的事件
 */
public class ClearHistoryItem {

    private HisToryItem hisToryItem;
    private int pos;

    public HisToryItem getHisToryItem() {
        return hisToryItem;
    }

    public void setHisToryItem(HisToryItem hisToryItem) {
        this.hisToryItem = hisToryItem;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
