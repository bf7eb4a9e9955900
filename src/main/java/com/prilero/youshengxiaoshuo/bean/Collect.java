/*
 * Collected-book page. total_num is a String, so callers must parse it before doing any
 * arithmetic.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 书架(收藏)列表
 */
public class Collect {

    private String total_num;
    private List<CollectItem> list;

    public String getTotal_num() {
        return total_num;
    }

    public List<CollectItem> getList() {
        return list;
    }
}
