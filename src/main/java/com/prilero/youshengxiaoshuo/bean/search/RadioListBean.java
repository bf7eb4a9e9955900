/*
 * Holds a radio search result as the matching stations plus a recommended list of the same entry
 * type. Each entry carries an id, a type id, a type, a name, an image and, under current_menu, the
 * title of what is on air.
 */
package com.prilero.youshengxiaoshuo.bean.search;

import java.util.List;

/**
 * @description : 搜索电台结果
 */
public class RadioListBean {

    private List<ListsBean> lists;
    private List<ListsBean> recommend_lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<ListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    /**
     * id and type_id arrive as numbers or strings; the player gets them parsed.
     */
    public static class ListsBean {

        private String id;
        private String type_id;
        private String type;
        private String name;
        private String image;
        /**
         * Stays null when the JSON has no such object, so check it before reading the title.
         */
        private CurrentMenuBean current_menu; //正在播出

        public String getId() {
            return id;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public CurrentMenuBean getCurrent_menu() {
            return current_menu;
        }

        public static class CurrentMenuBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
