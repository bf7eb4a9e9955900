/*
 * Combined search result with five lists: books, recommended books, tags, announcers and radio
 * stations. Announcers and stations reuse the ListsBean types from the search package's
 * VoiceListBean and RadioListBean, while both book lists use the package-level ListBean. Only
 * getters exist, so callers cannot replace any list through this class.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.prilero.youshengxiaoshuo.bean.search.RadioListBean;
import com.prilero.youshengxiaoshuo.bean.search.VoiceListBean;
import java.util.List;

/**
 * @description : 综合搜索结果
 * lists holds the matching books; recommend_lists is filled when nothing matched.
 */
public class NewSearchListBean {

    private List<ListBean> lists;
    /**
     * Has the same element type as lists, so code written for one list takes the other unchanged.
     */
    private List<ListBean> recommend_lists;
    private List<TagListBean> tag_list;
    private List<VoiceListBean.ListsBean> announcer_list;
    private List<RadioListBean.ListsBean> radio_list;

    public List<ListBean> getLists() {
        return lists;
    }

    public List<ListBean> getRecommend_lists() {
        return recommend_lists;
    }

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public List<VoiceListBean.ListsBean> getAnnouncer_list() {
        return announcer_list;
    }

    public List<RadioListBean.ListsBean> getRadio_list() {
        return radio_list;
    }

    /**
     * A tag result carries its own book-like fields instead of reusing ListBean. play_num and
     * chapter_num are ints.
     */
    public static class TagListBean {

        private int id;
        private String title;
        private String img;
        private String intro;
        private String original_name;
        private int play_num;
        private int chapter_num;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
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

        public int getPlay_num() {
            return play_num;
        }

        public int getChapter_num() {
            return chapter_num;
        }
    }
}
