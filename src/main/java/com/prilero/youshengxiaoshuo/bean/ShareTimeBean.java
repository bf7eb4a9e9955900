/*
 * Listening totals for sharing: seconds listened, days shared and an invite image, all read-only.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 收听时长分享
 */
public class ShareTimeBean {

    /**
     * For display, 3600 seconds is 60 minutes.
     */
    private int total_listen_time; //秒
    private int total_share_day;
    private String invite_img;

    public int getTotal_listen_time() {
        return total_listen_time;
    }

    public int getTotal_share_day() {
        return total_share_day;
    }

    public String getInvite_img() {
        return invite_img;
    }
}
