package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 回到主页并切换到某个页面的事件
 * selectPos is the main tab, radio 1 opens the radio page of that tab.
 */
public class BackHomeBean {

    private int selectPos;
    private int radio;

    public BackHomeBean() {
    }

    public BackHomeBean(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }
}
