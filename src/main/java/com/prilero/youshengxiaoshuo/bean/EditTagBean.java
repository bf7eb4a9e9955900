/*
 * Holds two lists of NewHomePageBean.TagList, tagList and otherTagList, behind plain accessors.
 * Because the class is Serializable, serializing an instance also needs the TagList elements and
 * the list objects to be serializable.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description : 修改标签
 */
public class EditTagBean implements Serializable {
    private List<NewHomePageBean.TagList> otherTagList;
    private List<NewHomePageBean.TagList> tagList;

    public List<NewHomePageBean.TagList> getOtherTagList() {
        return otherTagList;
    }

    public List<NewHomePageBean.TagList> getTagList() {
        return tagList;
    }

    public void setOtherTagList(List<NewHomePageBean.TagList> otherTagList) {
        this.otherTagList = otherTagList;
    }

    public void setTagList(List<NewHomePageBean.TagList> tagList) {
        this.tagList = tagList;
    }
}
