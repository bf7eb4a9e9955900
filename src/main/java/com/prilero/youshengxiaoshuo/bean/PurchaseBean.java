/*
 * Bought books, held as one read-only list of ListBean.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 已购书籍
 */
public class PurchaseBean {

    private List<ListBean> lists;

    public List<ListBean> getLists() {
        return lists;
    }
}
