/*
 * Holds a second home-page payload: a status string and int code, an ordered list of content areas
 * each with its own book list, tag and category lists with "other" variants, icon entries, and two
 * further book lists. Every class declared here implements Serializable so the whole graph can
 * pass through Java object serialization. That succeeds only if every object reachable from it,
 * including the list objects and each of their elements, is serializable too. Setters store
 * references as given and getters return them uncopied, so callers share and can mutate the same
 * lists.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With no explicit serialVersionUID, Java derives the serialization id from the class structure,
 * so adding, removing or retyping a field makes previously serialized instances fail to load with
 * an InvalidClassException.
 */
public class HomePageBean2 implements Serializable {

    private String status;
    /**
     * An int here, whereas HomePageBean keeps code as a String; it defaults to 0 when never set.
     */
    private int code;
    /**
     * Declared as ArrayList rather than List, so callers of setArea_list must supply that concrete
     * class, which is itself Serializable.
     */
    private ArrayList<AreaListBean> area_list;
    /**
     * tag_list and other_tag_list share the TagListBean element type, so entries in both carry
     * color and isDel.
     */
    private List<TagListBean> tag_list;
    private List<TagListBean> other_tag_list;
    /**
     * category_list and other_category_list likewise share CategoryListBean, so both carry the
     * isDel flag.
     */
    private List<CategoryListBean> category_list;
    private List<CategoryListBean> other_category_list;
    /**
     * A single IconListBean, not a list, despite the field name; its accessors are getIntegral_img
     * and setIntegral_img, so code reading the field by name and code calling the accessors use
     * different names for the same value.
     */
    private IconListBean integral_img_list;
    private List<IconListBean> icon_list;
    /**
     * newest_book_list, single_buy_list and each AreaListBean.book_list share the ListBean element
     * type from this package, so the same handling code can take any of them.
     */
    private List<ListBean> newest_book_list;
    private List<ListBean> single_buy_list;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<AreaListBean> getArea_list() {
        return area_list;
    }

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public List<TagListBean> getOther_tag_list() {
        return other_tag_list;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public List<CategoryListBean> getOther_category_list() {
        return other_category_list;
    }

    /**
     * Returns the one IconListBean held in integral_img_list, or null if none was set.
     */
    public IconListBean getIntegral_img() {
        return integral_img_list;
    }

    public List<IconListBean> getIcon_list() {
        return icon_list;
    }


    public List<ListBean> getNewest_book_list() {
        return newest_book_list;
    }


    public List<ListBean> getSingle_buy_list() {
        return single_buy_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setArea_list(ArrayList<AreaListBean> area_list) {
        this.area_list = area_list;
    }

    public void setTag_list(List<TagListBean> tag_list) {
        this.tag_list = tag_list;
    }

    public void setOther_tag_list(List<TagListBean> other_tag_list) {
        this.other_tag_list = other_tag_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    public void setOther_category_list(List<CategoryListBean> other_category_list) {
        this.other_category_list = other_category_list;
    }

    public void setIntegral_img(IconListBean integral_img_list) {
        this.integral_img_list = integral_img_list;
    }

    public void setIcon_list(List<IconListBean> icon_list) {
        this.icon_list = icon_list;
    }

    public void setNewest_book_list(List<ListBean> newest_book_list) {
        this.newest_book_list = newest_book_list;
    }

    public void setSingle_buy_list(List<ListBean> single_buy_list) {
        this.single_buy_list = single_buy_list;
    }

    /**
     * A tag entry; edit_time is an int and color is kept as a raw string with no parsing.
     */
    public static class TagListBean implements Serializable {

        private int id;
        private String title;
        private int edit_time;
        private String color;
        /**
         * Defaults to false; the accessors are isDel and setDel, following the boolean getter
         * naming rather than the field name.
         */
        private boolean isDel;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getEdit_time() {
            return edit_time;
        }

        public String getColor() {
            return color;
        }

        public boolean isDel() {
            return isDel;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEdit_time(int edit_time) {
            this.edit_time = edit_time;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDel(boolean del) {
            isDel = del;
        }


    }

    /**
     * A narrower tag shape: id, title and edit_time, with no color or isDel.
     */
    public static class OtherTagListBean implements Serializable {

        private int id;
        private String title;
        private int edit_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getEdit_time() {
            return edit_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEdit_time(int edit_time) {
            this.edit_time = edit_time;
        }
    }

    /**
     * Category entry with id, title and an isDel flag that defaults to false.
     */
    public static class CategoryListBean implements Serializable {

        private int id;
        private String title;
        private boolean isDel;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDel() {
            return isDel;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDel(boolean del) {
            isDel = del;
        }
    }

    /**
     * A narrower category shape with only id and title, without isDel.
     */
    public static class OtherCategoryListBean implements Serializable {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A titled entry with two image strings, icon_3x and icon_2x; it is the element type of
     * icon_list and also the type of the single integral_img_list value.
     */
    public static class IconListBean implements Serializable {

        private String title;
        private String icon_3x;
        private String icon_2x;

        public String getTitle() {
            return title;
        }

        public String getIcon_3x() {
            return icon_3x;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon_3x(String icon_3x) {
            this.icon_3x = icon_3x;
        }

        public void setIcon_2x(String icon_2x) {
            this.icon_2x = icon_2x;
        }
    }


    /**
     * One content area of the home page. module_id, sort and type are plain ints, and has_child,
     * is_rank and is_single_line are held as ints rather than booleans, so callers compare them
     * against numbers; nothing here interprets their values.
     */
    public static class AreaListBean implements Serializable {

        private int module_id;
        private int id;
        private String title;
        private int sort;
        private int type;
        private int has_child;
        private int is_rank;
        /**
         * image_location is an int, while cover_url, bg_color and link are strings stored as
         * received, with no format checks.
         */
        private int image_location;
        private String cover_url;
        private String bg_color;
        private int is_single_line;
        private String link;
        /**
         * Books in this area, typed as the package-level ListBean rather than the BookListBean
         * nested below.
         */
        private List<ListBean> book_list;

        public int getModule_id() {
            return module_id;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public int getHas_child() {
            return has_child;
        }

        public int getIs_rank() {
            return is_rank;
        }

        public int getImage_location() {
            return image_location;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getBg_color() {
            return bg_color;
        }

        public int getIs_single_line() {
            return is_single_line;
        }

        public String getLink() {
            return link;
        }

        public List<ListBean> getBook_list() {
            return book_list;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setHas_child(int has_child) {
            this.has_child = has_child;
        }

        public void setIs_rank(int is_rank) {
            this.is_rank = is_rank;
        }

        public void setImage_location(int image_location) {
            this.image_location = image_location;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setIs_single_line(int is_single_line) {
            this.is_single_line = is_single_line;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setBook_list(List<ListBean> book_list) {
            this.book_list = book_list;
        }

        /**
         * Book record with identity, naming, category, announcer, text and count fields;
         * category_id is a String here while id is an int.
         */
        public static class BookListBean implements Serializable {

            private int id;
            private String title;
            private String original_name;
            private String original_version;
            private String img;
            private String category_id;
            private String category_name;
            private String announcer;
            private String intro;
            private String brief;
            private int play_num;
            /**
             * play_num, chapter_num and sort default to 0 when never set.
             */
            private int chapter_num;
            private int sort;
            /**
             * Wildcard element type: the element class is not fixed, so callers must check or cast
             * each tag before using it.
             */
            private List<?> tags;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getOriginal_name() {
                return original_name;
            }

            public String getOriginal_version() {
                return original_version;
            }

            public String getImg() {
                return img;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public String getIntro() {
                return intro;
            }

            public String getBrief() {
                return brief;
            }

            public int getPlay_num() {
                return play_num;
            }

            public int getChapter_num() {
                return chapter_num;
            }

            public int getSort() {
                return sort;
            }

            public List<?> getTags() {
                return tags;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setOriginal_name(String original_name) {
                this.original_name = original_name;
            }

            public void setOriginal_version(String original_version) {
                this.original_version = original_version;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setChapter_num(int chapter_num) {
                this.chapter_num = chapter_num;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }
        }
    }

    /**
     * Book record with the same fields as BookListBean, but its tags use the typed TagsBean list
     * instead of a wildcard.
     */
    public static class NewestBookListBean implements Serializable {

        private String announcer;
        private String brief;
        private String category_id;
        private String category_name;
        private int chapter_num;
        private int id;
        private String img;
        private String intro;
        private String original_name;
        private String original_version;
        private int play_num;
        private int sort;
        private String title;
        /**
         * Each TagsBean carries tag_name and tag_id, both strings, so tag ids are compared as
         * text.
         */
        private List<TagsBean> tags;

        public String getAnnouncer() {
            return announcer;
        }

        public String getBrief() {
            return brief;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public int getChapter_num() {
            return chapter_num;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }

        public String getOriginal_name() {
            return original_name;
        }

        public String getOriginal_version() {
            return original_version;
        }

        public int getPlay_num() {
            return play_num;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setAnnouncer(String announcer) {
            this.announcer = announcer;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setChapter_num(int chapter_num) {
            this.chapter_num = chapter_num;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setOriginal_name(String original_name) {
            this.original_name = original_name;
        }

        public void setOriginal_version(String original_version) {
            this.original_version = original_version;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Implements Serializable like the outer classes, so a NewestBookListBean that holds tags
         * stays serializable.
         */
        public static class TagsBean implements Serializable {

            private String tag_name;
            private String tag_id;

            public String getTag_name() {
                return tag_name;
            }

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }
        }
    }
}
