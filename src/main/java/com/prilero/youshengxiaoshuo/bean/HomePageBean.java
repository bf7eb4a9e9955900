/*
 * Holds a home-page payload split into four sections (banner, editor recommendations, male
 * favorites and female favorites) plus top-level code and status strings. Each section type
 * carries the same header fields (position_id, image_location, title) and a list of items, and
 * every item type has the same six fields. Each section still declares its own nested item class,
 * so a list from one section cannot be assigned to another without copying. All classes are plain
 * holders: setters store what they receive, getters hand back the stored reference, and nothing is
 * validated or defaulted.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike HomePageBean2, so an instance cannot go through Java
 * object serialization as it stands.
 */
public class HomePageBean {

    /**
     * Null until setBanner is called or a reader fills it, as are the other three sections, so
     * callers must null-check a section before reaching into its list.
     */
    private BannerBean banner;
    /**
     * Kept as a String here, while HomePageBean2 keeps its code as an int, so comparisons on this
     * value differ between the two beans.
     */
    private String code;
    private EditorRecommendBean editor_recommend;
    /**
     * female_favorite and male_favorite use different types even though their contents have the
     * same shape, so code that handles one cannot take the other without a conversion.
     */
    private FemaleFavoriteBean female_favorite;
    private MaleFavoriteBean male_favorite;
    private String status;

    public BannerBean getBanner() {
        return banner;
    }

    public String getCode() {
        return code;
    }

    public EditorRecommendBean getEditor_recommend() {
        return editor_recommend;
    }

    public FemaleFavoriteBean getFemale_favorite() {
        return female_favorite;
    }

    public MaleFavoriteBean getMale_favorite() {
        return male_favorite;
    }

    public String getStatus() {
        return status;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEditor_recommend(EditorRecommendBean editor_recommend) {
        this.editor_recommend = editor_recommend;
    }

    public void setFemale_favorite(FemaleFavoriteBean female_favorite) {
        this.female_favorite = female_favorite;
    }

    public void setMale_favorite(MaleFavoriteBean male_favorite) {
        this.male_favorite = male_favorite;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Header fields plus items for the banner section; the other three section classes repeat this
     * exact shape with a different item type.
     */
    public static class BannerBean {

        /**
         * Both ints default to 0 when never set, so a 0 here cannot be told apart from an absent
         * value.
         */
        private int position_id;
        private int image_location;
        private String title;
        /**
         * getList returns this same list object, so adding or removing items through the getter
         * changes the bean itself; it is null until set.
         */
        private List<ListBean> list;

        public int getImage_location() {
            return image_location;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getTitle() {
            return title;
        }

        public void setImage_location(int image_location) {
            this.image_location = image_location;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPosition_id(int position_id) {
            this.position_id = position_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One banner entry, identical in fields to ListBeanX, ListBeanXX and ListBeanXXX; a change
         * to one of these classes is not carried over to the others.
         */
        public static class ListBean {

            /**
             * chapter_num and play_num are ints, so a count above 2147483647 cannot be held.
             */
            private int chapter_num;
            private int id;
            /**
             * img and intro are stored as given, with no check that they are non-empty.
             */
            private String img;
            private String intro;
            private int play_num;
            private String title;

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

            public int getPlay_num() {
                return play_num;
            }

            public String getTitle() {
                return title;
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

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Editor-recommendation section; its list holds ListBeanX items, which mirror
     * BannerBean.ListBean field for field.
     */
    public static class EditorRecommendBean {

        private int position_id;
        private int image_location;
        private String title;
        private List<ListBeanX> list;

        public int getImage_location() {
            return image_location;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getTitle() {
            return title;
        }

        public void setImage_location(int image_location) {
            this.image_location = image_location;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public void setPosition_id(int position_id) {
            this.position_id = position_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Item of the editor section; the X suffix only keeps it apart from the banner item type
         * of the same shape.
         */
        public static class ListBeanX {

            private int chapter_num;
            private int id;
            private String img;
            private String intro;
            private int play_num;
            private String title;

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

            public int getPlay_num() {
                return play_num;
            }

            public String getTitle() {
                return title;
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

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Male-favorites section, listing ListBeanXX items with the same header fields as the other
     * sections.
     */
    public static class MaleFavoriteBean {

        private int position_id;
        private int image_location;
        private String title;
        private List<ListBeanXX> list;

        public int getImage_location() {
            return image_location;
        }

        public List<ListBeanXX> getList() {
            return list;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getTitle() {
            return title;
        }

        public void setImage_location(int image_location) {
            this.image_location = image_location;
        }

        public void setList(List<ListBeanXX> list) {
            this.list = list;
        }

        public void setPosition_id(int position_id) {
            this.position_id = position_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Item of the male-favorites section, with the same six fields and the same zero and null
         * defaults as the other item types.
         */
        public static class ListBeanXX {

            private int chapter_num;
            private int id;
            private String img;
            private String intro;
            private int play_num;
            private String title;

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

            public int getPlay_num() {
                return play_num;
            }

            public String getTitle() {
                return title;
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

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Female-favorites section, listing ListBeanXXX items; its field is declared before
     * male_favorite while this class comes after MaleFavoriteBean, which has no effect on
     * behavior.
     */
    public static class FemaleFavoriteBean {

        private int position_id;
        private int image_location;
        private String title;
        private List<ListBeanXXX> list;

        public int getImage_location() {
            return image_location;
        }

        public List<ListBeanXXX> getList() {
            return list;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getTitle() {
            return title;
        }

        public void setImage_location(int image_location) {
            this.image_location = image_location;
        }

        public void setList(List<ListBeanXXX> list) {
            this.list = list;
        }

        public void setPosition_id(int position_id) {
            this.position_id = position_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Item of the female-favorites section, matching the other three item types field for
         * field.
         */
        public static class ListBeanXXX {

            private int chapter_num;
            private int id;
            private String img;
            private String intro;
            private int play_num;
            private String title;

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

            public int getPlay_num() {
                return play_num;
            }

            public String getTitle() {
                return title;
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

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
