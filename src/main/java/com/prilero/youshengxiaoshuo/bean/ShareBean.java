/*
 * Share content, created either empty and filled through setters, or filled through the
 * constructors.
 */
package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 分享内容
 */
public class ShareBean {

    private String url;
    private String desc;
    private String img;
    private String share_img; //分享海报
    private String share_title;
    private int book_id;
    private int chapter_id;

    public ShareBean() {
    }

    /**
     * Delegates to the six-argument constructor with chapter_id 0, so a share made without a
     * chapter carries 0 as its chapter_id.
     */
    public ShareBean(String url, String desc, String img, String share_img, int book_id) {
        this(url, desc, img, share_img, book_id, 0);
    }

    /**
     * Sets every field except share_title, which stays null until setShare_title is called.
     */
    public ShareBean(String url, String desc, String img, String share_img, int book_id, int chapter_id) {
        this.url = url;
        this.desc = desc;
        this.img = img;
        this.share_img = share_img;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    /**
     * book_id has a getter but no setter, so it is fixed by whichever constructor built the
     * object, or 0 for the no-argument one.
     */
    public int getBook_id() {
        return book_id;
    }
}
