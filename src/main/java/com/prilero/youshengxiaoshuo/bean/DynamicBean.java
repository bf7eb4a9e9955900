/*
 * Models a feed response whose lists array holds entries. Each entry carries a numeric type, user
 * and comment ids, a title_arr object and a nested novel_info book summary with its own tag list.
 * Unlike DetailBean it extends nothing and declares code and status itself. Every accessor passes
 * values through unchanged, so any key missing from the JSON leaves its field null or 0, and
 * callers must check nested objects and lists before reading them.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicBean {

    /**
     * code and status are declared here directly because this class does not extend BaseResponse.
     */
    private int code;
    private String status;
    private List<ListsBean> lists;




    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * One feed entry. type is kept as a raw int, and nothing in this class maps its values to
     * kinds of entry.
     */
    public static class ListsBean {

        private int book_id;
        private String user_avatar;
        private int type;
        /**
         * Filled from a JSON object keyed "1", "2" and "3", not from a JSON array.
         */
        private TitleArrBean title_arr;
        private int user_id;
        private int comment_id;
        /**
         * Stays null when the entry's JSON has no novel_info, so book fields must be read behind a
         * null check.
         */
        private NovelInfo novel_info;

        public int getBook_id() {
            return book_id;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getType() {
            return type;
        }

        public TitleArrBean getTitle_arr() {
            return title_arr;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getComment_id() {
            return comment_id;
        }

        public NovelInfo getNovel_info() {
            return novel_info;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle_arr(TitleArrBean title_arr) {
            this.title_arr = title_arr;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public void setNovel_info(NovelInfo novel_info) {
            this.novel_info = novel_info;
        }

        public static class TitleArrBean {
            // JSON keys "1", "2", "3" of title_arr

            @SerializedName("1")
            private String title1;
            @SerializedName("2")
            private String title2;
            @SerializedName("3")
            private String title3;

            public String getTitle1() {
                return title1;
            }

            public String getTitle2() {
                return title2;
            }

            public String getTitle3() {
                return title3;
            }

            /**
             * The same values under the names made for the JSON keys "1", "2", "3".
             */
            public String get_$1() {
                return title1;
            }

            /**
             * get_$2 and get_$3 read the same fields as getTitle2 and getTitle3, so both getter
             * names always return equal values.
             */
            public String get_$2() {
                return title2;
            }

            public String get_$3() {
                return title3;
            }

            /**
             * The setters write the fields that the digit keys fill, so a value set here is
             * returned by both getTitle1 and get_$1.
             */
            public void setTitle1(String title1) {
                this.title1 = title1;
            }

            public void setTitle2(String title2) {
                this.title2 = title2;
            }

            public void setTitle3(String title3) {
                this.title3 = title3;
            }
        }

        /**
         * Book summary nested in a feed entry. Its tags list is null when the JSON omits it.
         */
        public static class NovelInfo {
            private int id;
            private String title;
            private String intro;
            private String brief;
            private String img;
            private int play_num;
            private int chapter_num;
            private String announcer;
            private String original_name;
            private String original_version;
            private int sort;
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getBrief() {
                return brief;
            }

            public String getImg() {
                return img;
            }

            public int getPlay_num() {
                return play_num;
            }

            public int getChapter_num() {
                return chapter_num;
            }

            public String getAnnouncer() {
                return announcer;
            }

            public String getOriginal_name() {
                return original_name;
            }

            public String getOriginal_version() {
                return original_version;
            }

            public int getSort() {
                return sort;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setChapter_num(int chapter_num) {
                this.chapter_num = chapter_num;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }

            public void setOriginal_name(String original_name) {
                this.original_name = original_name;
            }

            public void setOriginal_version(String original_version) {
                this.original_version = original_version;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            /**
             * One tag of a book. tag_id is a String, so Gson reads a numeric JSON id such as 19 as
             * the text "19".
             */
            public static class TagsBean {
                /**
                 * tag_name : 幻想言情
                 * tag_id : 19
                 */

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
}
