/*
 * Invite payload made of a QR image, a share title and a list of books to show. Unlike most beans
 * here, all three fields have setters, so callers can fill or adjust it themselves.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.List;

/**
 * @description : 邀请好友的二维码和推荐书
 */
public class QRBean {

    private String img;
    private String share_title;
    private List<BookListBean> book_list;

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

    public List<BookListBean> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<BookListBean> book_list) {
        this.book_list = book_list;
    }

    /**
     * Only book_image can change after loading, so an image string can be rewritten while the name
     * and author stay as received.
     */
    public static class BookListBean {

        private String book_name;
        private String book_image;
        private String author_name;

        public String getBook_name() {
            return book_name;
        }

        public String getBook_image() {
            return book_image;
        }

        public void setBook_image(String book_image) {
            this.book_image = book_image;
        }

        public String getAuthor_name() {
            return author_name;
        }
    }
}
