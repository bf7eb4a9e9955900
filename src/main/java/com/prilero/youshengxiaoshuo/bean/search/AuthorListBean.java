/*
 * Holds an author search result as two lists of the same entry type, the matches and the
 * recommended ones, each entry carrying only an author name.
 */
package com.prilero.youshengxiaoshuo.bean.search;

import java.util.List;

/**
 * @description : 搜索作者结果
 */
public class AuthorListBean {

    private List<ListsBean> lists;
    private List<ListsBean> recommend_lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<ListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    public static class ListsBean {

        private String author_name;

        public String getAuthor_name() {
            return author_name;
        }
    }
}
