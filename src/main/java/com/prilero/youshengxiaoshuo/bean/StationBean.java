/*
 * Station list. The outer object and each Station are serializable, so the whole object can be
 * written as one.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 电台列表, handed to PlayService as an extra
 */
public class StationBean implements Serializable {

    private List<Station> lists;

    public List<Station> getLists() {
        return lists;
    }

    public static class Station implements Serializable {

        private int channelId;
        private String channelName;
        private String channelImage;
        /**
         * Field names here are camelCase, unlike the snake_case of most beans in this package, so
         * data keyed by field name must use this spelling.
         */
        private String channelUrl;

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public String getChannelUrl() {
            return channelUrl;
        }
    }
}
