/*
 * Same shape as the book version but carries a RadioBean.ListsBean, so a station, its position and
 * a pin flag travel together.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 删除或置顶一个收藏电台的事件
 */
public class ClearCollectRadioItem {

    private RadioBean.ListsBean listsBean;
    private int pos;
    /**
     * false unless setTop(true) is called.
     */
    private boolean top; //置顶

    public RadioBean.ListsBean getListsBean() {
        return listsBean;
    }

    public void setListsBean(RadioBean.ListsBean listsBean) {
        this.listsBean = listsBean;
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
