/*
 * Holds an invite-list response: an int code, a status string, a total_user count and a list of
 * invited users, each with an id, name, avatar, add time and reward number. All accessors store
 * and return values unchanged.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteListBean {

    private int code;
    private String status;
    /**
     * total_user is a separate number from the list size and is not checked against it.
     */
    private int total_user;
    /**
     * Gson fills this field from either a "list" or a "lists" key; if a response carries both, the
     * one appearing later wins, and serialization always writes "list".
     */
    @SerializedName(value = "list", alternate = {"lists"})
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_user() {
        return total_user;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_user(int total_user) {
        this.total_user = total_user;
    }

    public static class ListBean {

        private int user_id;
        private String user_name;
        private String user_avatar;
        /**
         * Held as a long, unlike the int fields, so values past the int range fit.
         */
        private long add_time;
        private int reward_num;

        public long getAdd_time() {
            return add_time;
        }

        public int getReward_num() {
            return reward_num;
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

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public void setReward_num(int reward_num) {
            this.reward_num = reward_num;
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
