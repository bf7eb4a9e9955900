/*
 * One collected book, readable only through getters.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 收藏的书
 */
public class CollectItem {

    private int book_id;
    private String book_name;
    private String book_image;
    /**
     * Multiply by 1000 for millisecond APIs, so 60 seconds becomes 60000 ms.
     */
    private long collect_time; //秒

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_image() {
        return book_image;
    }

    public long getCollect_time() {
        return collect_time;
    }
}
