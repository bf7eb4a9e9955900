/*
 * Pairs a position with a station entry. The field is named hisToryItem, but its type is
 * RadioBean.ListsBean, the same type ClearCollectRadioItem carries.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 删除一条电台收听历史的事件
 */
public class ClearHistoryRadioItem {

    private RadioBean.ListsBean hisToryItem;
    private int pos;

    public RadioBean.ListsBean getHisToryItem() {
        return hisToryItem;
    }

    public void setHisToryItem(RadioBean.ListsBean hisToryItem) {
        this.hisToryItem = hisToryItem;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
