/*
 * Holds a response made of an int code, a status string and a list of ListsBean comment records,
 * each field paired with a plain getter and setter. No getter replaces null, so an unset lists or
 * status comes back null, and callers iterating getLists must check for null first. Unlike
 * ListBean, neither class here implements Serializable.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

public class MessageCommentBean {
    private int code;
    private List<ListsBean> lists;
    private String status;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list reference itself, or null if setLists was never called.
     */
    public List<ListsBean> getLists() {
        return lists;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so records can be built without a MessageCommentBean; with no custom
     * constructor, each starts with null strings and zero ids.
     */
    public static class ListsBean {
        private int book_id;
        private String book_image;
        private String book_title;
        private int comment_id;
        private String content;
        private int content_type;
        private String parent_content;
        /**
         * time is a String, not a numeric type, so any ordering by it is textual unless the caller
         * parses it.
         */
        private String time;
        private String user_avatar;
        private int user_id;
        private String user_name;

        public int getBook_id() {
            return book_id;
        }

        public String getBook_image() {
            return book_image;
        }

        public String getBook_title() {
            return book_title;
        }

        public int getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getParent_content() {
            return parent_content;
        }

        public String getTime() {
            return time;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setBook_image(String book_image) {
            this.book_image = book_image;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        /**
         * Writes parent_content, the field that getParent_content returns; it is the only setter
         * for that field and is named differently from it.
         */
        public void setReply_content(String parent_content) {
            this.parent_content = parent_content;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
