/*
 * Holds two lists of HomePageBean2.CategoryListBean, tagList and otherTagList, behind plain
 * accessors. Because the class is Serializable, serializing an instance also needs the
 * CategoryListBean elements and the list objects to be serializable.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 首页标签
 */
public class EditTagBean2 implements Serializable {
    private List<HomePageBean2.CategoryListBean> otherTagList;
    private List<HomePageBean2.CategoryListBean> tagList;

    public List<HomePageBean2.CategoryListBean> getOtherTagList() {
        return otherTagList;
    }

    public List<HomePageBean2.CategoryListBean> getTagList() {
        return tagList;
    }

    public void setOtherTagList(List<HomePageBean2.CategoryListBean> otherTagList) {
        this.otherTagList = otherTagList;
    }

    public void setTagList(List<HomePageBean2.CategoryListBean> tagList) {
        this.tagList = tagList;
    }
}
