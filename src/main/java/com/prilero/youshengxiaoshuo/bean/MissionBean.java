/*
 * Holds a response of code, status, three lists of nested records and three int counters, each
 * with a getter and setter. The list getters and getStatus replace a null field with an empty
 * ArrayList or empty string, and TaskBean.getName and ExchangeVipBean.getTime_unit do the same, so
 * callers can iterate and print without null checks. The three nested classes are inner
 * (non-static), so each instance is tied to an enclosing MissionBean.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.ArrayList;
import java.util.List;

public class MissionBean {
    private int code;
    private List<ReadDurationBean> read_duration_lists;
    private List<TaskBean> task_lists;
    private String status;
    private List<ExchangeVipBean> exchange_vip_lists;
    private int get_integral;
    private int toady_read_duration;
    private int get_all_integral_status;

    public int getCode() {
        return code;
    }

    /**
     * When exchange_vip_lists is null, a new empty ArrayList is returned on every call and never
     * stored, so items added to that result are lost; setExchange_vip_lists is the way to keep a
     * list.
     */
    public List<ExchangeVipBean> getExchange_vip_lists() {
        return exchange_vip_lists == null
            ? new ArrayList<>()
            : exchange_vip_lists;
    }

    public int getGet_all_integral_status() {
        return get_all_integral_status;
    }

    public int getGet_integral() {
        return get_integral;
    }

    /**
     * Same null rule as getExchange_vip_lists: a fresh empty list on each call while unset,
     * otherwise the stored reference.
     */
    public List<ReadDurationBean> getRead_duration_lists() {
        return read_duration_lists == null ? new ArrayList<>() : read_duration_lists;
    }

    /**
     * Returns an empty string when status is null, so calling methods on the result never meets a
     * null.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public List<TaskBean> getTask_lists() {
        return task_lists == null ? new ArrayList<>() : task_lists;
    }

    /**
     * Reads 0 until setToady_read_duration is called, since int fields start at zero.
     */
    public int getToady_read_duration() {
        return toady_read_duration;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExchange_vip_lists(
        List<ExchangeVipBean> exchange_vip_lists
    ) {
        this.exchange_vip_lists = exchange_vip_lists;
    }

    public void setGet_all_integral_status(int get_all_integral_status) {
        this.get_all_integral_status = get_all_integral_status;
    }

    public void setGet_integral(int get_integral) {
        this.get_integral = get_integral;
    }

    public void setRead_duration_lists(
        List<ReadDurationBean> read_duration_lists) {
        this.read_duration_lists = read_duration_lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTask_lists(List<TaskBean> task_lists) {
        this.task_lists = task_lists;
    }

    public void setToady_read_duration(int toady_read_duration) {
        this.toady_read_duration = toady_read_duration;
    }

    /**
     * Inner class: creating one outside MissionBean needs an enclosing instance, as in mission.new
     * TaskBean(), and each TaskBean keeps a hidden reference to that MissionBean.
     */
    public class TaskBean {
        private String icon_2x;
        private String icon_3x;
        private int id;
        private int integral;
        private int integral_type;
        private String name;
        private int status;
        private int type;

        public String getIcon_2x() {
            return icon_2x;
        }

        public String getIcon_3x() {
            return icon_3x;
        }

        public int getId() {
            return id;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIntegral_type() {
            return integral_type;
        }

        /**
         * Only name gets the empty-string default here; icon_2x and icon_3x are returned as stored
         * and may be null.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setIcon_2x(String icon_2x) {
            this.icon_2x = icon_2x;
        }

        public void setIcon_3x(String icon_3x) {
            this.icon_3x = icon_3x;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setIntegral_type(int integral_type) {
            this.integral_type = integral_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Inner class like TaskBean; getTime_unit returns "" when time_unit is null, so joining time 3
     * with an unset unit gives "3" instead of "3null".
     */
    public class ExchangeVipBean {
        private int integral;
        private int time;
        private String time_unit;

        public int getIntegral() {
            return integral;
        }

        public int getTime() {
            return time;
        }

        public String getTime_unit() {
            return time_unit == null ? "" : time_unit;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTime_unit(String time_unit) {
            this.time_unit = time_unit;
        }
    }

    /**
     * Inner class whose three int fields have no defaults beyond Java's zero, so a freshly created
     * ReadDurationBean reports integral, status and time all as 0.
     */
    public class ReadDurationBean {
        private int integral;
        private int status;
        private int time;

        public int getIntegral() {
            return integral;
        }

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
