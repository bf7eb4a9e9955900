/*
 * Station lists for favourites and history.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 电台收藏/收听历史列表
 */
public class RadioBean {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * One station. Unlike most beans here, every field has a setter, so an entry can be built or
     * copied field by field in code. The collect and history-delete events carry this same type,
     * so a change made through a setter shows wherever that same object is held.
     */
    public static class ListsBean {

        private int id;
        private int type_id;
        private String type;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
