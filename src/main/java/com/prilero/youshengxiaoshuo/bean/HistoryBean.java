/*
 * Wraps the saved search terms. setHistory replaces the whole list rather than merging into it.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 本地搜索记录
 */
public class HistoryBean {

    private List<String> history;

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
