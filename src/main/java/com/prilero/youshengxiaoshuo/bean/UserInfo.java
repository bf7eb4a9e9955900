package com.prilero.youshengxiaoshuo.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import java.util.List;

/**
 * @description : 当前登录的用户
 * One instance stands for the user of this device. Gson fills a new one from the user-info
 * response (UserAuthorBean.data); commit() makes it the current user and stores it, restData()
 * reads the stored user back when the app starts.
 */
public class UserInfo {

    private static final String KEY = "user_info";
    private static UserInfo instance;

    private int user_id;
    private String username;
    private String user_avatar;
    private String phone;
    private double user_money; //听币 分
    private int user_integral; //积分
    private long vip_end_time; //会员到期时间 秒, 0 不是会员
    private int half_pay_status; //1 半价开通会员
    private int is_charge_welfare; //0 可领首充福利
    private int total_pay_book_num;
    private int unread_msg_num;
    private int user_mobile_is_bind;
    private String gender; //资料里的性别 "1" 男, "2" 女, 空 未设置
    private String city;
    private List<ReadHistoryBean> read_history;
    private NewestListenBookBean newest_listen_book;

    /**
     * Chosen on this device by the first-run screens and sent as gender, age and category_ids.
     * genderTag: 0 未选, 1 男, 2 女. interestTag: comma-joined category ids.
     */
    private int genderTag;
    private String birth_tag;
    private String interestTag;
    private boolean haveVersion; //有新版本

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Makes this the current user and stores it. The server does not send the tags chosen on
     * this device, so a fresh response keeps those of the current user.
     */
    public void commit() {
        UserInfo current = getInstance();
        if (current != this) {
            if (genderTag == 0) genderTag = current.genderTag;
            if (TextUtils.isEmpty(birth_tag)) birth_tag = current.birth_tag;
            if (TextUtils.isEmpty(interestTag)) interestTag = current.interestTag;
            if (TextUtils.isEmpty(phone)) phone = current.phone;
            instance = this;
        }
        PreferenceHelper.putString(KEY, new Gson().toJson(this));
    }

    /**
     * Reads the stored user back; without one the current user starts empty.
     */
    public void restData() {
        String json = PreferenceHelper.getString(KEY, "");
        UserInfo saved = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
        instance = saved != null ? saved : new UserInfo();
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }

    public int getUser_integral() {
        return user_integral;
    }

    /**
     * Whether the user is a VIP now: the end time (seconds) lies in the future.
     */
    public boolean getVip_end_time() {
        return vip_end_time * 1000L > System.currentTimeMillis();
    }

    public long getVip_end_TIME() {
        return vip_end_time;
    }

    public long getVip_end_time_Real() {
        return vip_end_time;
    }

    public int getHalf_pay_status() {
        return half_pay_status;
    }

    public int getIs_charge_welfare() {
        return is_charge_welfare;
    }

    public int getTotal_pay_book_num() {
        return total_pay_book_num;
    }

    public int getUnread_msg_num() {
        return unread_msg_num;
    }

    public int getUser_mobile_is_bind() {
        return user_mobile_is_bind;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public List<ReadHistoryBean> getRead_history() {
        return read_history;
    }

    public NewestListenBookBean getNewest_listen_book() {
        return newest_listen_book;
    }

    public int getGenderTag() {
        return genderTag;
    }

    public void setGenderTag(int genderTag) {
        this.genderTag = genderTag;
    }

    public String getbirth_tag() {
        return birth_tag;
    }

    public void setbirth_tag(String birth_tag) {
        this.birth_tag = birth_tag;
    }

    public String getInterestTag() {
        return interestTag == null ? "" : interestTag;
    }

    public void setInterestTag(String interestTag) {
        this.interestTag = interestTag;
    }

    public void setHaveVersion(boolean haveVersion) {
        this.haveVersion = haveVersion;
    }

    public static class ReadHistoryBean {

        private String book_name;

        public String getBook_name() {
            return book_name;
        }
    }

    public static class NewestListenBookBean {

        private String book_name;
        private long total_listen_time; //秒

        public String getBook_name() {
            return book_name;
        }

        public long getTotal_listen_time() {
            return total_listen_time;
        }
    }
}
