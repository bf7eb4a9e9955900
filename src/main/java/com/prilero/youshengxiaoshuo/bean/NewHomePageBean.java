/*
 * Holds the home page payload: a banner, eight SectionBean sections, a radio list and two tag
 * lists. Only the two tag lists and a section's list have setters, so those are the parts callers
 * can swap after loading. The nested RadioBean shadows the package-level RadioBean inside this
 * class, so radio_list holds NewHomePageBean.RadioBean rather than RadioBean.ListsBean.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 首页数据
 * The sections share one shape (title, position_id, list of books); banner.list holds books or links.
 * Also cached as JSON by the home page.
 */
public class NewHomePageBean {

    private BannerBean banner;
    private SectionBean index_top;
    private SectionBean friend_favorite;
    private SectionBean play_rank;
    private SectionBean female_choiceness;
    private SectionBean president;
    private SectionBean male_hot;
    private SectionBean city;
    private SectionBean newest_rank;
    /**
     * Resolves to the nested RadioBean below. Its fields match RadioBean.ListsBean, but it is a
     * separate type, so turning one into the other means copying field by field.
     */
    private List<RadioBean> radio_list;
    /**
     * Both tag lists use the same TagList type, and each has its own setter, so either can be
     * replaced without touching the other.
     */
    private List<TagList> tag_list;
    private List<TagList> other_tag_list;

    public BannerBean getBanner() {
        return banner;
    }

    public SectionBean getIndex_top() {
        return index_top;
    }

    public SectionBean getFriend_favorite() {
        return friend_favorite;
    }

    public SectionBean getPlay_rank() {
        return play_rank;
    }

    public SectionBean getFemale_choiceness() {
        return female_choiceness;
    }

    public SectionBean getPresident() {
        return president;
    }

    public SectionBean getMale_hot() {
        return male_hot;
    }

    public SectionBean getCity() {
        return city;
    }

    public SectionBean getNewest_rank() {
        return newest_rank;
    }

    public List<RadioBean> getRadio_list() {
        return radio_list;
    }

    public List<TagList> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagList> tag_list) {
        this.tag_list = tag_list;
    }

    public List<TagList> getOther_tag_list() {
        return other_tag_list;
    }

    public void setOther_tag_list(List<TagList> other_tag_list) {
        this.other_tag_list = other_tag_list;
    }

    /**
     * Wraps the banner entries in one more object, so the list sits one level below banner.
     */
    public static class BannerBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One type serves all eight sections. setList lets a caller replace one section's entries, for
     * example to trim or reorder them, without rebuilding the page.
     */
    public static class SectionBean {

        private String title;
        private int position_id;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public int getPosition_id() {
            return position_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    public static class RadioBean {

        private int id;
        private int type_id;
        private String type;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public int getType_id() {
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
    }

    /**
     * Serializable: it is kept in EditTagBean and DetailBean.
     */
    public static class TagList implements Serializable {

        /**
         * title alone has a setter, so a tag can be renamed in place while its id stays fixed.
         */
        private int id;
        private String title;
        private boolean isDel; //编辑时可删除

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        public void setDel(boolean del) {
            isDel = del;
        }
    }
}
