/*
 * Models a grouped category listing as a list of groups, each group holding a title and its
 * category entries, nested three levels deep. The fields are only read through getters, and
 * nothing in the class assigns them.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 分类列表
 */
public class Classification {

    private List<BookClassif> book;

    public List<BookClassif> getBook() {
        return book;
    }

    public static class BookClassif {

        private String content; //分组标题
        private List<Types> types;

        public String getContent() {
            return content;
        }

        public List<Types> getTypes() {
            return types;
        }

        /**
         * One selectable category. is_finish and is_free come back as raw ints, not booleans, so
         * callers compare the numbers themselves.
         */
        public static class Types {

            private int id;
            private String title;
            private String sort;
            private int is_finish;
            private int is_free;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSort() {
                return sort;
            }

            public int getIs_finish() {
                return is_finish;
            }

            public int getIs_free() {
                return is_free;
            }
        }
    }
}
