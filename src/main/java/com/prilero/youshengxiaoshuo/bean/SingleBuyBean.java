package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 单本购买完成的事件, pos is the bought row or -1
 */
public class SingleBuyBean {

    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
