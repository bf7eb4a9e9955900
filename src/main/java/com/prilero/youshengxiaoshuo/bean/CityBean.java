/*
 * Models a province-and-city list in two nested levels. Each province has a name and a list of
 * cities, and each city holds just a name. Only getters exist, so callers can read the data but
 * not change it through these classes.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 省市列表
 */
public class CityBean {

    private List<ProvincesBean> provinces;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public static class ProvincesBean {

        private String provinceName;
        private List<CitysBean> citys;

        public String getProvinceName() {
            return provinceName;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public static class CitysBean {

            private String citysName;

            public String getCitysName() {
                return citysName;
            }
        }
    }
}
