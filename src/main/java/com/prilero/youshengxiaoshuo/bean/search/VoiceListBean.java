/*
 * Holds an announcer search result: the matching announcers and a recommended list, each entry
 * giving a name and an int count.
 */
package com.prilero.youshengxiaoshuo.bean.search;

import java.util.List;

/**
 * @description : 搜索主播结果
 */
public class VoiceListBean {

    private List<ListsBean> lists;
    private List<ListsBean> recommend_lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<ListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    public static class ListsBean {

        private String announcer_name;
        private int total; //作品数

        public String getAnnouncer_name() {
            return announcer_name;
        }

        public int getTotal() {
            return total;
        }
    }
}
