/*
 * Interest options, split into male and female category lists that share one entry type.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 兴趣选择项
 */
public class SelectBean {

    private List<SelectCommBean> male_category;
    private List<SelectCommBean> female_category;

    public List<SelectCommBean> getMale_category() {
        return male_category;
    }

    public List<SelectCommBean> getFemale_category() {
        return female_category;
    }

    public static class SelectCommBean {

        private String key;
        private String val;
        /**
         * The only mutable field. It starts false on each entry and setChecked changes it, so the
         * selection lives on these objects and a freshly loaded list starts unchecked.
         */
        private boolean checked; //本地选中状态

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
