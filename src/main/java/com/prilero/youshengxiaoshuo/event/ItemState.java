/*
 * Carries which category item was acted on, along with its title, a selected flag, a collected
 * flag, a count and a view position. Each constructor fills a different subset of fields, so
 * callers read only the fields their constructor or setters filled. isEnabled and isSelected read
 * the same flag.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 用来传递数据（点击了哪一个分类）
 */
public class ItemState {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    /**
     * Every constructor takes a type, so this 0 default is always overwritten.
     */
    private   int type = 0;//分类的途径
    private String title;
    private boolean selected;
    private boolean collected;//确定是否已收藏就传进来这个
    private int count;
    /**
     * Stays -1 unless the (type, position) constructor or setPosition supplies a position.
     */
    private int position = -1;//确定点击了哪一个数据position :确定点击了哪一个视图

    public ItemState(int type  ) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public ItemState(int type,int position) {
        this.position = position;
        this.type = type;
    }
    public ItemState(int type, boolean selected, int count) {
        this.type = type;
        this.selected = selected;
        this.count = count;
    }
    /**
     * Fields this constructor skips keep their defaults: selected false, count 0, position -1.
     */
    public ItemState(int type, String title, boolean collected) {
        this.type = type;
        this.collected = collected;
        this.title = title;
    }
    public int getType() {
        return type;
    }
    public String getTitle() {
        return title;
    }
    public void setType(int type) {
        this.type = type;
    }
    public boolean isSelected() {
        return selected;
    }

    /**
     * The same flag as isSelected: for the sleep timer, whether it is switched on.
     */
    public boolean isEnabled() {
        return selected;
    }

    public boolean isCollected() {
        return collected;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
    public int getCount() {
        return count;
    }
    public int getPosition() {
        return position;
    }
}
