/*
 * Startup configuration wrapped in a data object. DataBean gathers ad settings, the PayBean
 * payment block, several splash-screen strings and two activity blocks. ActivitiesBean and
 * PayActivitiesBean both reuse ImagesBean, under images and banner. Every field is read-only, and
 * a missing block stays null, so callers walk getData() and each nested getter with null checks.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 启动配置 (server_check)
 */
public class ServerCheckBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Raw ints with no meaning assigned in this class; callers compare the numbers.
         */
        private int ad_type;
        private int ad_partner_type;
        private PayBean pay;
        /**
         * Five splash strings are kept side by side. This class does not choose between them, so
         * the choice is left to callers.
         */
        private String splashscreen;
        private String splashscreen_3x;
        private String splashscreen_url;
        private String splashscreen_callback;
        private String splashscreen_video;
        private ActivitiesBean activities;
        private PayActivitiesBean pay_activities;

        public int getAd_type() {
            return ad_type;
        }

        public int getAd_partner_type() {
            return ad_partner_type;
        }

        public PayBean getPay() {
            return pay;
        }

        public String getSplashscreen() {
            return splashscreen;
        }

        public String getSplashscreen_3x() {
            return splashscreen_3x;
        }

        public String getSplashscreen_url() {
            return splashscreen_url;
        }

        public String getSplashscreen_callback() {
            return splashscreen_callback;
        }

        public String getSplashscreen_video() {
            return splashscreen_video;
        }

        public ActivitiesBean getActivities() {
            return activities;
        }

        public PayActivitiesBean getPay_activities() {
            return pay_activities;
        }

        public static class ActivitiesBean {

            /**
             * An int, not a boolean, in both activity blocks, so it is read with a numeric
             * comparison.
             */
            private int open;
            private ImagesBean images;
            private String url;

            public int getOpen() {
                return open;
            }

            public ImagesBean getImages() {
                return images;
            }

            public String getUrl() {
                return url;
            }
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

        public static class PayActivitiesBean {

            private int open;
            /**
             * stop_time arrives as a String while stop_time_show is an int, so parsing the time is
             * left to callers.
             */
            private String stop_time;
            private int stop_time_show;
            private ImagesBean banner;

            public int getOpen() {
                return open;
            }

            public String getStop_time() {
                return stop_time;
            }

            public int getStop_time_show() {
                return stop_time_show;
            }

            public ImagesBean getBanner() {
                return banner;
            }
        }
    }
}
