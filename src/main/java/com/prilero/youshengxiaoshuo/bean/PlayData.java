/*
 * The playback page's ad list. Each entry is just an image string and a link string, both
 * read-only.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 播放页广告
 */
public class PlayData {

    private List<AdListBean> ad_list;

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public static class AdListBean {

        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
