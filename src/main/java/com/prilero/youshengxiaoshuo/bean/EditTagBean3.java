/*
 * Holds two lists of HomePageBean2.TagListBean, tagList and otherTagList, behind plain accessors.
 * Serializing an instance also needs the TagListBean elements and the list objects to be
 * serializable.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

public class EditTagBean3 implements Serializable {
    private List<HomePageBean2.TagListBean> otherTagList;
    private List<HomePageBean2.TagListBean> tagList;

    public List<HomePageBean2.TagListBean> getOtherTagList() {
        return otherTagList;
    }

    public List<HomePageBean2.TagListBean> getTagList() {
        return tagList;
    }

    public void setOtherTagList(List<HomePageBean2.TagListBean> otherTagList) {
        this.otherTagList = otherTagList;
    }

    public void setTagList(List<HomePageBean2.TagListBean> tagList) {
        this.tagList = tagList;
    }
}
