/*
 * Mutable holder that bundles a collected book, its list position and a pin flag, each set through
 * its own setter.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 删除或置顶一本收藏的事件
 */
public class ClearCollectItem {

    private CollectItem collectItem;
    /**
     * Stays 0 until setPos is called, so an unset position reads the same as the first row.
     */
    private int pos;
    private boolean top; //置顶

    public CollectItem getCollectItem() {
        return collectItem;
    }

    public void setCollectItem(CollectItem collectItem) {
        this.collectItem = collectItem;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
