/*
 * Holds one list entry as plain fields with paired getters and setters, plus two nested record
 * types for its tags and chapters. The outer class and both nested classes implement Serializable,
 * so a ListBean with its chapter_list and tags can go through Java serialization as one object
 * graph, as long as the List implementations stored in it are serializable too. No getter
 * substitutes defaults: unset strings and lists come back null, unset numbers 0 and unset flags
 * false. Setters store and getters return the same references, so changes a caller makes to a list
 * after setChapter_list or setTags show through the getters.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The only constructor takes id, price and title, so there is no no-argument constructor; code
 * creating a ListBean must pass these three, and every other field keeps its Java default until a
 * setter runs.
 */
public class ListBean implements Serializable {
    private String announcer;
    private String bg_color;
    private String brief;
    private String category;
    private int category_id;
    private String category_name;
    private List<ChapterItem> chapter_list;
    private int chapter_num;
    private int id;
    private String img;
    private String intro;
    /**
     * is_buy is an int while is_collect and is_hot are booleans, so callers compare it with
     * numbers instead of testing it as a flag.
     */
    private int is_buy;
    private boolean is_collect;
    private boolean is_hot;
    private String link;
    private String original_name;
    private String original_version;
    private int pay_chapter_num;
    private int play_num;
    /**
     * price is a double, so amounts are binary floating point; for example 0.1 + 0.2 gives
     * 0.30000000000000004, which matters when prices are summed or compared for equality.
     */
    private double price;
    private String recent_chapter_name;
    private int sort;
    private List<TagBean> tags;
    private String title;
    private int type;
    private String url;

    /**
     * Sets only the three given fields; after new ListBean(7, 0.0, "x"), getChapter_list() and
     * getTags() still return null until their setters are called.
     */
    public ListBean(int id, double price, String title) {
        this.id = id;
        this.price = price;
        this.title = title;
    }

    public String getAnnouncer() {
        return announcer;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory() {
        return category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<ChapterItem> getChapter_list() {
        return chapter_list;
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

    public int getIs_buy() {
        return is_buy;
    }

    public String getLink() {
        return link;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public String getOriginal_version() {
        return original_version;
    }

    public int getPay_chapter_num() {
        return pay_chapter_num;
    }

    public int getPlay_num() {
        return play_num;
    }

    public double getPrice() {
        return price;
    }

    public String getRecent_chapter_name() {
        return recent_chapter_name;
    }

    public int getSort() {
        return sort;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Boolean getters put the is prefix in front of the field name, giving isIs_collect and
     * isIs_hot, while the int field is_buy keeps the get prefix.
     */
    public boolean isIs_collect() {
        return is_collect;
    }

    public boolean isIs_hot() {
        return is_hot;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Keeps the caller's list object itself; passing null makes getChapter_list return null again.
     */
    public void setChapter_list(List<ChapterItem> chapter_list) {
        this.chapter_list = chapter_list;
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

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setOriginal_version(String original_version) {
        this.original_version = original_version;
    }

    public void setPay_chapter_num(int pay_chapter_num) {
        this.pay_chapter_num = pay_chapter_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRecent_chapter_name(String recent_chapter_name) {
        this.recent_chapter_name = recent_chapter_name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so a TagBean can be created without a ListBean; it must stay Serializable
     * because ListBean's tags list holds it, and serializing a ListBean whose tags list is
     * non-empty would otherwise fail with NotSerializableException.
     */
    public static class TagBean implements Serializable {
        private int tag_id;
        private String tag_name;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    /**
     * Static nested and Serializable for the same reason as TagBean, since chapter_list holds
     * these items; its title and url are separate from the ListBean fields of the same names.
     */
    public static class ChapterItem implements Serializable {
        private int chapter_id;
        /**
         * duration, edit_time and read_duration are longs stored exactly as set, with no unit
         * conversion or range check in this class.
         */
        private long duration;
        private long edit_time;
        private long read_duration;
        private String title;
        private String url;

        public int getChapter_id() {
            return chapter_id;
        }

        public long getDuration() {
            return duration;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public long getRead_duration() {
            return read_duration;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public void setRead_duration(long read_duration) {
            this.read_duration = read_duration;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
