/*
 * Carries one chapter of a book, both as read from the chapter list and as stored for downloads.
 * Paid state is kept as ints, and getIs_vipB and getIs_payB read them as booleans in which only 1
 * is true. The purchase dialogs combine these readers with price and chapter_id to decide what to
 * buy. The other flags are plain booleans.
 */
package com.prilero.youshengxiaoshuo.bean.response;

import java.io.Serializable;

/**
 * @description : 章节实体，既是接口返回的章节，也是本地下载表 CHAPTER_LIST_BEAN 的一行
 * (see greendao.ChapterListBeanDao). JSON: is_play, is_check and is_downLoad are booleans,
 * is_vip and is_pay numbers. path and currentTime are local only.
 */
public class ChapterListBean implements Serializable {

    /**
     * id and chapter_id are separate fields; the purchase dialogs send chapter_id, not id, to
     * PlayerUtils.buyChapter.
     */
    private long id;
    private long chapter_id;
    private long book_id;
    private String title;
    /**
     * In seconds, so 185 is 3 min 5 s.
     */
    private int duration; //时长 秒
    private int read_duration; //已听时长 秒
    private int play_num;
    /**
     * In seconds, not milliseconds, so multiply by 1000 before building a java.util.Date from it.
     */
    private long edit_time; //更新时间 秒
    private int is_vip; //1 收费章节
    /**
     * A float in hundredths; the purchase dialogs divide by 100d, so 150 shows as ¥ 1.5.
     */
    private float price; //分
    /**
     * Kilobytes as a float, so 2048 is 2 MB.
     */
    private float file_size; //KB
    private boolean is_play;
    private int is_pay; //1 已购买
    private boolean is_check;
    private boolean is_downLoad;
    private String url;
    private int sort;
    private String path; //本地文件路径
    private long currentTime; //开始下载的时间

    /**
     * Leaves every field at its default (0, false or null). A chapter read from JSON keeps these
     * defaults for any key it lacks, so is_vip and is_pay read as 0, which means not paid and not
     * bought.
     */
    public ChapterListBean() {
    }

    /**
     * Takes every field in declaration order, so a whole stored row can be rebuilt in one call.
     */
    public ChapterListBean(long id, long chapter_id, long book_id, String title, int duration,
                           int read_duration, int play_num, long edit_time, int is_vip, float price,
                           float file_size, boolean is_play, int is_pay, boolean is_check,
                           boolean is_downLoad, String url, int sort, String path, long currentTime) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.title = title;
        this.duration = duration;
        this.read_duration = read_duration;
        this.play_num = play_num;
        this.edit_time = edit_time;
        this.is_vip = is_vip;
        this.price = price;
        this.file_size = file_size;
        this.is_play = is_play;
        this.is_pay = is_pay;
        this.is_check = is_check;
        this.is_downLoad = is_downLoad;
        this.url = url;
        this.sort = sort;
        this.path = path;
        this.currentTime = currentTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRead_duration() {
        return read_duration;
    }

    public void setRead_duration(int read_duration) {
        this.read_duration = read_duration;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public long getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(long edit_time) {
        this.edit_time = edit_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    /**
     * is_vip read as a flag: 1 is a paid (VIP) chapter.
     */
    public boolean getIs_vipB() {
        // Any value other than 1, such as 0 or 2, gives false.
        return is_vip == 1;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getFile_size() {
        return file_size;
    }

    public void setFile_size(float file_size) {
        this.file_size = file_size;
    }

    public boolean getIs_play() {
        return is_play;
    }

    /**
     * Returns the same field as getIs_play; both names read one flag.
     */
    public boolean isIs_play() {
        return is_play;
    }

    public void setIs_play(boolean is_play) {
        this.is_play = is_play;
    }

    public int getIs_pay() {
        return is_pay;
    }

    /**
     * is_pay read as a flag: 1 means this user bought the chapter.
     */
    public boolean getIs_payB() {
        // Only 1 counts as bought. BuyChapterWhiteBgDialog counts a chapter for purchase when
        // getIs_vipB is true and this is false.
        return is_pay == 1;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean getIs_downLoad() {
        return is_downLoad;
    }

    public void setIs_downLoad(boolean is_downLoad) {
        this.is_downLoad = is_downLoad;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
