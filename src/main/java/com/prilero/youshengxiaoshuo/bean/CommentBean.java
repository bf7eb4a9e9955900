/*
 * One page of comments. total_comment_num is held apart from list, so it need not equal
 * list.size().
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 评论列表
 */
public class CommentBean {

    private int total_comment_num;
    private List<CommentItem> list;

    public int getTotal_comment_num() {
        return total_comment_num;
    }

    public List<CommentItem> getList() {
        return list;
    }
}
