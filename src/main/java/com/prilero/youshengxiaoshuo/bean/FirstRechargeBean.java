/*
 * Parses a response whose data object maps two product-id keys to ints, 400 and 699 in the sample.
 * The keys contain dots, so @SerializedName binds them to the one_year and two_year fields. If the
 * server renames a key, the matching field silently stays 0.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.google.gson.annotations.SerializedName;

public class FirstRechargeBean {

    /**
     * data : {"com.audio.365_vip_yuan":400,"com.audio.699_vip_yuan":699}
     * code : 0
     * status : success
     */

    private DataBean data;
    /**
     * Declared as a String, so Gson reads a numeric 0 as the text "0", and callers must compare it
     * as a string.
     */
    private String code;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * com.audio.365_vip_yuan : 400
         * com.audio.699_vip_yuan : 699
         */

        @SerializedName("com.audio.365_vip_yuan")
        private int one_year;
        /**
         * Binds the second product key; in the sample its value of 699 lands in two_year.
         */
        @SerializedName("com.audio.699_vip_yuan")
        private int two_year;

        public int getOne_year() {
            return one_year;
        }

        public int getTwo_year() {
            return two_year;
        }

        public void setOne_year(int one_year) {
            this.one_year = one_year;
        }

        public void setTwo_year(int two_year) {
            this.two_year = two_year;
        }
    }
}
