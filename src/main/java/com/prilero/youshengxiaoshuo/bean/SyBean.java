/*
 * A category book list with a top strip and a main list, each with its own nested type.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 分类书单 {top:[], list:[]}
 */
public class SyBean {

    private List<TopBean> top;
    private List<ListBean> list;

    public List<TopBean> getTop() {
        return top;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has no id, unlike ListBean below, so top entries carry only a title and a picture.
     */
    public static class TopBean {

        private String title;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * Shadows the package-level ListBean inside SyBean, so list holds this three-field type.
     */
    public static class ListBean {

        private int id;
        private String title;
        private String pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
