/*
 * A comment with its replies. The head comment and each reply share the CommentItem type, and
 * reply_total_num is kept apart from replyList's size.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 评论详情和回复列表
 */
public class CommentDetailBean {

    private CommentItem comment;
    private int reply_total_num;
    private List<CommentItem> replyList;

    public CommentItem getComment() {
        return comment;
    }

    public int getReply_total_num() {
        return reply_total_num;
    }

    public List<CommentItem> getReplyList() {
        return replyList;
    }
}
