/*
 * Holds a WeChat configuration from the server in three parts: the int isopen, a data object with
 * an app id, a template id and an int scene, and an activities object with two image strings and a
 * url.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 微信配置
 */
public class WechatConfig {

    private int isopen;
    /**
     * data and activities stay null when the JSON lacks them, so check them before reading their
     * fields.
     */
    private DataBean data;
    private ActivitiesBean activities;

    public int getIsopen() {
        return isopen;
    }

    public DataBean getData() {
        return data;
    }

    public ActivitiesBean getActivities() {
        return activities;
    }

    public static class DataBean {

        private String appid;
        private String template_id;
        private int scene;

        public String getAppid() {
            return appid;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public int getScene() {
            return scene;
        }
    }

    public static class ActivitiesBean {

        private ImagesBean images;
        private String url;

        public ImagesBean getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }

        public static class ImagesBean {

            private String x2;
            private String x3;

            public String getX2() {
                return x2;
            }

            public String getX3() {
                return x3;
            }
        }
    }
}
