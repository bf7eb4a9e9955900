/*
 * Holds a code, a status and a SelectBean payload, with getters that turn a null code or status
 * into an empty string.
 */
package com.prilero.youshengxiaoshuo.bean;

public class InterestSelectBean {

    private String code;
    private SelectBean lists;
    private String status;

    /**
     * Returning "" for null lets callers use equals or length without a null check, while setCode
     * still stores null as given.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public SelectBean getLists() {
        return lists;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLists(SelectBean lists) {
        this.lists = lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
