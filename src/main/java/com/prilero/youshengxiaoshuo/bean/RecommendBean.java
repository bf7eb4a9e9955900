/*
 * A list of books. lists holds the package-level ListBean, not the nested ListsBean declared
 * below.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 书籍列表 {lists:[书]}
 */
public class RecommendBean {

    private List<ListBean> lists;

    public List<ListBean> getLists() {
        return lists;
    }

    /**
     * 猜你喜欢 in DetailBean, which is Serializable.
     */
    public static class ListsBean implements Serializable {

        /**
         * All four fields are ints or Strings, which Java serialization handles, so the class
         * needs no custom serialization code.
         */
        private int id;
        private String title;
        private String img;
        private int play_num;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getPlay_num() {
            return play_num;
        }
    }
}
