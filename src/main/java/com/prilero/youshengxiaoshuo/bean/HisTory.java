/*
 * Wraps one page of history: a list of HisToryItem and a count read from the JSON key "count". The
 * count is exposed through getTotal_num and setTotal_num, so the accessor names differ from the
 * key. Both fields are public and can also be read or written directly.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;

import java.util.List;

/**
 * @description : 历史记录
 */
public class HisTory extends BaseResponse {

    public String count; //历史记录数返回的是count
    public List<HisToryItem> list;

    public String getTotal_num() {
        return count;
    }

    public void setTotal_num(String total_num) {
        this.count = total_num;
    }

    public List<HisToryItem> getList() {
        return list;
    }

    public void setList(List<HisToryItem> list) {
        this.list = list;
    }
}
