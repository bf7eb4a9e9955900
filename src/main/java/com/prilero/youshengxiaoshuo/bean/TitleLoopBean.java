package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 滚动播放的一行文字, name is coloured apart from title
 */
public class TitleLoopBean {

    private String title;
    private String name;

    public TitleLoopBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
