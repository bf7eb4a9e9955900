/*
 * One comment or reply with its author, text, counts and like flag, exposed only through getters.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 一条评论或回复
 * is_support is a number, 1 when the current user liked it.
 */
public class CommentItem {

    private int id;
    private int book_id;
    private int user_id;
    private String user_name;
    private String user_avatar;
    private String cnt; //评论内容
    /**
     * Like CollectItem.collect_time, this value needs multiplying by 1000 before it goes to
     * millisecond APIs.
     */
    private long add_time; //秒
    private int support_num;
    private int comment_num;
    private int is_support;

    public int getId() {
        return id;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getCnt() {
        return cnt;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getSupport_num() {
        return support_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Turns the raw int into a boolean by comparing it to 1 only. An input of 1 gives true, while
     * 0, 2 or any other value gives false.
     */
    public boolean getIs_support() {
        return is_support == 1;
    }
}
