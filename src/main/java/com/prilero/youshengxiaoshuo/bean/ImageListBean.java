/*
 * Holds a list of images, each with a size and a src string, in a response that extends
 * BaseResponse; toString prints each entry.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;

import java.util.List;

public class ImageListBean extends BaseResponse {



    /**
     * Package-private and null until set; getLists returns this same list object.
     */
    List<Image> lists;

    public List<Image> getLists() {
        return lists;
    }

    /**
     * Non-static inner class, so constructing one needs an ImageListBean instance; size is a long,
     * so values past the int range fit.
     */
    public class Image{
            long size;
            String src;

        public long getSize() {
            return size;
        }

        public String getSrc() {
            return src;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "size=" + size +
                    ", src='" + src + '\'' +
                    '}';
        }
    }

    public void setLists(List<Image> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "ImageListBean{" +
                "lists=" + lists +
                '}';
    }
}
