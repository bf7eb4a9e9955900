/*
 * Sign-in summary with today's and tomorrow's rewards, the streak length and one entry per day.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 签到信息, handed to SignActivity as an extra
 */
public class SignBean implements Serializable {

    private int today_reward_num;
    private int tomorrow_reward_num;
    private int continuous_signin_days;
    /**
     * Java serialization writes this list and its elements. The runtime list and every ListBean
     * must therefore be serializable, or writing throws NotSerializableException.
     */
    private List<ListBean> list;

    public int getToday_reward_num() {
        return today_reward_num;
    }

    public int getTomorrow_reward_num() {
        return tomorrow_reward_num;
    }

    public int getContinuous_signin_days() {
        return continuous_signin_days;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * This nested type is what list holds, because it shadows the package-level ListBean inside
     * SignBean.
     */
    public static class ListBean implements Serializable {

        private int index;
        private int reward_num;
        private int is_sigin; //1 已签
        private int is_today; //1 今天

        public int getIndex() {
            return index;
        }

        public int getReward_num() {
            return reward_num;
        }

        public int getIs_sigin() {
            return is_sigin;
        }

        public int getIs_today() {
            return is_today;
        }

        /**
         * The only setter, so which day counts as today can be moved locally while is_sigin and
         * the rewards stay as received.
         */
        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }
    }
}
