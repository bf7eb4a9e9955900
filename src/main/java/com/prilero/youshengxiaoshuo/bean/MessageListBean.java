/*
 * Message categories, each with a type code, a title, the latest content, a time and an unread
 * count.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 消息分类列表
 */
public class MessageListBean {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {

        private int type; //1 回复我的, 2 收到的赞, 其他 系统消息
        private String title;
        private String content; //最新一条
        /**
         * Kept as the String that was sent; nothing here parses it into a number.
         */
        private String time;
        private int unread_msg_num;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getUnread_msg_num() {
            return unread_msg_num;
        }

        /**
         * The only setter in the class, so a row's unread count can change in place, for example
         * to 0, while every other field stays as received.
         */
        public void setUnread_msg_num(int unread_msg_num) {
            this.unread_msg_num = unread_msg_num;
        }
    }
}
