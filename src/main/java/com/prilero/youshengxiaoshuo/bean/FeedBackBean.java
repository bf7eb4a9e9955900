/*
 * Models a feedback listing made of a total count, the lists of entries and two avatar URLs. Each
 * Bean is one feedback item. Its is_image and is_support ints read back as booleans that are true
 * only for 1, while is_soloved stays a raw status code. The setters take the raw ints and do no
 * checks.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

public class FeedBackBean {

    /**
     * total is returned as parsed and is not computed from the size of lists.
     */
    private int total;
    private List<Bean> lists;
    private String custom_avatar;
    private String user_avatar;

    public int getTotal() {
        return total;
    }

    public List<Bean> getLists() {
        return lists;
    }

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLists(List<Bean> lists) {
        this.lists = lists;
    }

    public void setCustom_avatar(String custom_avatar) {
        this.custom_avatar = custom_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public static class Bean {
        /**
         * id : 建议id
         * opinion_id : 投诉id
         * is_soloved : 问题状态 0:客服处理中,1:已经解决,如果没有解决 可以重新发起投诉2:已关闭
         */
        private int id;
        private String content;
        private int opinion_id;
        private int is_image;
        private int is_support;
        /**
         * Kept as an int so that callers can tell the three states 0, 1 and 2 apart, which a
         * boolean getter could not.
         */
        private int is_soloved;
        private int addtime;

        public int getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns true only when is_image is 1; 0 or any other value gives false.
         */
        public boolean getIs_image() {
            return is_image == 1;
        }

        public int getIs_soloved() {
            return is_soloved;
        }

        /**
         * Uses the same equals-1 test, applied to is_support.
         */
        public boolean getIs_support() {
            return is_support == 1;
        }

        public int getOpinion_id() {
            return opinion_id;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Takes the raw int; pass 1 to make getIs_image return true.
         */
        public void setIs_image(int is_image) {
            this.is_image = is_image;
        }

        public void setIs_soloved(int is_soloved) {
            this.is_soloved = is_soloved;
        }

        public void setIs_support(int is_support) {
            this.is_support = is_support;
        }

        public void setOpinion_id(int opinion_id) {
            this.opinion_id = opinion_id;
        }
    }

}
