/*
 * Holds the book detail payload that Gson fills from the server's JSON, extending BaseResponse so
 * the one object also carries that class's fields. Most getters return the stored field, but some
 * reshape it on read. The two name getters turn null or empty into "", the price getter divides by
 * 100, the collect and VIP flags become booleans that are true only for 1, and the finish flag
 * becomes a Chinese label. Setters store raw values with no checks, so copying one DetailBean into
 * another through getter and setter pairs would divide the price by 100 a second time, and the
 * boolean getters cannot be fed back into the int setters.
 */
package com.prilero.youshengxiaoshuo.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;

import java.util.List;

/**
 * @description : 详情界面的bean
 */
public class DetailBean extends BaseResponse {

    private long id;
    private int book_id;
    private String book_title;
    private String book_intro;
    private String book_image;
    /**
     * Gson fills this one field from either the "share_img" key or the "share_qrcode_img" key; if
     * both keys appear in one object, the one parsed last wins.
     */
    @SerializedName(value = "share_img",alternate = {"share_qrcode_img"})
    private String share_img;
    private String original_name; //这里是播音
    private String announcer;
    private int play_num; //人气数即播放数
    /**
     * Raw value, 100 times what getTotal_price returns; the setter and the constructor both store
     * it unscaled.
     */
    private float total_price;
    private float total_chapter;
    private float total_down_size;
    private float total_down_chapter;
    /**
     * Only the value 1 counts as collected; 0, 2 or a missing key all read back as false from
     * getIs_collect.
     */
    private int is_collect;
    private int hot_rank;
    private int sale_rank;
    private int comment_rank;
    private String new_book_intro;
    private int remain_time;

    /**
     * Both prices are returned exactly as parsed, with none of the divide-by-100 scaling that
     * total_price gets.
     */
    private double discount_price;
    private double original_price;
    private String charge_active_img_2x;
    private String charge_active_img_3x;
    private int category_id;
    private String category_name;
    private int is_vip;
    private int total_comment_num;

    /**
     * getIs_finish maps only 0 to the serial label; any other value, such as an unexpected 2,
     * shows as finished.
     */
    private int is_finish; //这里是是否完结 0：未完结/连载 ,1：完结

    private List<NewHomePageBean.TagList> tag_list; //标签列表


    private String announcer_avatar; //播音头像地址
    private List<RecommendBean.ListsBean> listen_list; //同类猜你喜欢
    private List<ChapterListBean> chapterList; //章节列表
    private List<ListBean> recommend_listen_list; //热门推荐
    private String  book_brief;
    private String share_url;

    public String getAnnouncer_avatar() {
        return announcer_avatar;
    }

    public List<RecommendBean.ListsBean> getListen_list() {
        return listen_list;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public List<ListBean> getRecommend_listen_list() {
        return recommend_listen_list;
    }

    public String getBook_brief() {
        return book_brief;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Sets only the listed fields. Ranks, flags, the other prices and all lists keep their
     * defaults of 0 or null, so getIs_collect returns false and getIs_finish returns "连载" until a
     * setter changes them. total_price is taken raw, as in the setter.
     */
    public DetailBean(long id, int book_id, String book_title, String book_intro,
                      String book_image, String share_img, String original_name,
                      String announcer, String announcer_avatar, int play_num, float total_price,
                      float total_chapter, float total_down_size, float total_down_chapter) {
        this.id = id;
        this.book_id = book_id;
        this.book_title = book_title;
        this.book_intro = book_intro;
        this.book_image = book_image;
        this.share_img = share_img;
        this.original_name = original_name;
        this.announcer = announcer;
        this.announcer_avatar = announcer_avatar;
        this.play_num = play_num;
        this.total_price = total_price;
        this.total_chapter = total_chapter;
        this.total_down_size = total_down_size;
        this.total_down_chapter = total_down_chapter;
    }

    public long getId() {
        return id;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getBook_title() {
        return book_title;
    }

    public String getBook_intro() {
        return book_intro;
    }

    public String getBook_image() {
        return book_image;
    }

    public String getShare_img() {
        return share_img;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so callers always get a non-null string and can
     * pass it straight to text views or concatenation.
     */
    public String getOriginal_name() {
        //原播音
        return TextUtils.isEmpty(original_name) ? "" : original_name;
    }

    /**
     * Applies the same null-or-empty to "" rule as getOriginal_name.
     */
    public String getAnnouncer() {
        return TextUtils.isEmpty(announcer) ? "" : announcer;
    }

    public int getPlay_num() {
        return play_num;
    }

    /**
     * Float division, so a stored 990 returns 9.9 and a stored 5 returns 0.05.
     */
    public float getTotal_price() {
        return total_price / 100f;
    }

    public float getTotal_chapter() {
        return total_chapter;
    }

    public float getTotal_down_size() {
        return total_down_size;
    }

    public float getTotal_down_chapter() {
        return total_down_chapter;
    }

    /**
     * Compares with 1 exactly, so a raw 1 gives true and 0, 2 or -1 give false.
     */
    public boolean getIs_collect() {
        return is_collect == 1;
    }

    public int getHot_rank() {
        return hot_rank;
    }

    public int getSale_rank() {
        return sale_rank;
    }

    public int getComment_rank() {
        return comment_rank;
    }

    public String getNew_book_intro() {
        return new_book_intro;
    }

    public int getRemain_time() {
        return remain_time;
    }



    public double getDiscount_price() {
        return discount_price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public String getCharge_active_img_2x() {
        return charge_active_img_2x;
    }

    public String getCharge_active_img_3x() {
        return charge_active_img_3x;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Uses the same equals-1 rule as getIs_collect, applied to is_vip.
     */
    public boolean getIs_vip() {
        return is_vip == 1;
    }

    public int getTotal_comment_num() {
        return total_comment_num;
    }

    /**
     * Returns a display label rather than the int. 0, which is also the default when the key is
     * absent, gives "连载", and every other value gives "完结".
     */
    public String getIs_finish() {
        return is_finish == 0 ? "连载" : "完结";
    }

    public List<NewHomePageBean.TagList> getTag_list() {
        return tag_list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public void setBook_intro(String book_intro) {
        this.book_intro = book_intro;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public void setAnnouncer_avatar(String announcer_avatar) {
        this.announcer_avatar = announcer_avatar;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    /**
     * Expects the raw hundredths value; passing a getTotal_price result here would make the next
     * read 100 times too small.
     */
    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public void setTotal_chapter(float total_chapter) {
        this.total_chapter = total_chapter;
    }

    public void setTotal_down_size(float total_down_size) {
        this.total_down_size = total_down_size;
    }

    public void setTotal_down_chapter(float total_down_chapter) {
        this.total_down_chapter = total_down_chapter;
    }

    /**
     * Takes the raw int; pass 1 to make getIs_collect return true.
     */
    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setHot_rank(int hot_rank) {
        this.hot_rank = hot_rank;
    }

    public void setSale_rank(int sale_rank) {
        this.sale_rank = sale_rank;
    }

    public void setComment_rank(int comment_rank) {
        this.comment_rank = comment_rank;
    }

    public void setNew_book_intro(String new_book_intro) {
        this.new_book_intro = new_book_intro;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public void setCharge_active_img_2x(String charge_active_img_2x) {
        this.charge_active_img_2x = charge_active_img_2x;
    }

    public void setCharge_active_img_3x(String charge_active_img_3x) {
        this.charge_active_img_3x = charge_active_img_3x;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setTotal_comment_num(int total_comment_num) {
        this.total_comment_num = total_comment_num;
    }

    /**
     * Takes the raw int, not the label returned by getIs_finish; 0 reads back as serial and
     * anything else as finished.
     */
    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public void setTag_list(List<NewHomePageBean.TagList> tag_list) {
        this.tag_list = tag_list;
    }

    public void setListen_list(List<RecommendBean.ListsBean> listen_list) {
        this.listen_list = listen_list;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setRecommend_listen_list(List<ListBean> recommend_listen_list) {
        this.recommend_listen_list = recommend_listen_list;
    }

    public void setBook_brief(String book_brief) {
        this.book_brief = book_brief;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Gson can create the object through this no-argument constructor, and it leaves every field
     * absent from the JSON at its Java default.
     */
    public DetailBean() {
    }
}
