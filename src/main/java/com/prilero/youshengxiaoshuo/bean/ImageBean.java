/*
 * Wraps one image, with origin and preview strings, in a response that extends BaseResponse; both
 * classes override toString to print the nested values.
 */
package com.prilero.youshengxiaoshuo.bean;

import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;

public class ImageBean extends BaseResponse {
    /**
     * Public and also exposed through getList and setList; it holds a single Image despite its
     * name.
     */
    public Image list;

    public Image getList() {
        return list;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing ImageBean instance.
     */
    public class Image{
        String origin;
        String preview;

        public String getOrigin() {
            return origin;
        }

        public String getPreview() {
            return preview;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        @Override
        public String toString() {
            return "ImageBean{" +
                    "preview='" + preview + '\'' +
                    ", origin='" + origin + '\'' +
                    '}';
        }
    }

    public void setList(Image list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ImageBean{" +
                "list=" + list +
                '}';
    }
}
