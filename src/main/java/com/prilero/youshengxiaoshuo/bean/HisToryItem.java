/*
 * One play-history record. It combines book and chapter fields with a parallel set of radio_
 * fields, and several getters fall back from one set to the other. Book name and image fall back
 * to the radio values when empty. Radio id, type and type id fall back to book_id, channel_type
 * and chapter_id when zero or empty. getId returns book_id rather than the id field, isUpLoad
 * starts as true, and toString prints raw fields without these fallbacks.
 */
package com.prilero.youshengxiaoshuo.bean;

import android.text.TextUtils;

/**
 * @description : 历史记录 item实体类
 */
public class HisToryItem {

    /**
     * 是否上报
     */
    private boolean isUpLoad = true;
    /**
     * Written by the constructor and setId, but getId never reads it; only toString prints it.
     */
    private Long id;
    private int book_id; //书籍id
    private int chapter_id; //章节id
    private String channel_type;    //播放频道
    private long time;          //观看时间

    private int duration;          //观看时长
    private int real_duration;       //真实观看时长
    private String book_name; //书籍名称
    private String book_image;    //书籍图片url
    private String chapter_name; //章节名称
    private int user_id; //用户id
    private String chapter_url; //章节链接


    private int recent_chapter_id;   //最近上次看章节id
    private String recent_chapter_name; //最近上次看章节名称
    private String recent_chapter_url; //最近上次看章节链接
    private String recent_time; //最后更新时间

    /**
     * Leaves isUpLoad true from its initializer and every other field at null or 0, so every
     * fallback getter uses its secondary source.
     */
    public HisToryItem() {
    }


    /**
     * Boxes book_id and ignores the id field, so with id 7 and book_id 42 this returns 42.
     */
    public Long getId() {
        return (long) book_id;
    }

    public boolean getIsUpLoad() {
        return isUpLoad;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChannel_type() {
        return channel_type;
    }


    public long getTime() {
        return time;
    }

    public int getDuration() {
        return duration;
    }

    public int getReal_duration() {
        return real_duration;
    }

    public String getBook_name() {
        // Returns radio_name when book_name is null or empty; if both are empty the result is
        // radio_name itself, which may be null.
        return TextUtils.isEmpty(book_name)?radio_name: book_name;
    }

    /**
     * Applies the same fallback to radio_image when book_image is null or empty.
     */
    public String getBook_image() {
        return TextUtils.isEmpty(book_image) ?radio_image : book_image;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    /**
     * Reads the same flag as getIsUpLoad, and setIsUpLoad and setUpLoad both write it, so either
     * pair of names can be used.
     */
    public boolean isUpLoad() {
        return isUpLoad;
    }

    public String getChapter_url() {
        return chapter_url;
    }


    public int getRecent_chapter_id() {
        return recent_chapter_id;
    }

    public String getRecent_chapter_name() {
        return recent_chapter_name;
    }

    public String getRecent_chapter_url() {
        return recent_chapter_url;
    }

    public String getRecent_time() {
        return recent_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRadio_url() {
        return radio_url;
    }



    public void setId(Long id) {
        this.id = id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setReal_duration(int real_duration) {
        this.real_duration = real_duration;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    public void setChapter_url(String chapter_url) {
        this.chapter_url = chapter_url;
    }


    public void setRecent_chapter_id(int recent_chapter_id) {
        this.recent_chapter_id = recent_chapter_id;
    }

    public void setRecent_chapter_name(String recent_chapter_name) {
        this.recent_chapter_name = recent_chapter_name;
    }

    public void setRecent_chapter_url(String recent_chapter_url) {
        this.recent_chapter_url = recent_chapter_url;
    }

    public void setRecent_time(String recent_time) {
        this.recent_time = recent_time;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public int getRadio_id() {
        // Treats 0 as unset, so radio_id 0 with book_id 42 gives 42, while any nonzero radio_id is
        // returned as is.
        return radio_id == 0 ? book_id : radio_id;
    }

    public void setRadio_id(int radio_id) {
        this.radio_id = radio_id;
    }

    public String getRadio_type() {
        // Falls back to channel_type when radio_type is null or empty.
        return TextUtils.isEmpty(radio_type) ? channel_type : radio_type;
    }

    public void setRadio_type(String radio_type) {
        this.radio_type = radio_type;
    }

    public int getRadio_type_id() {
        // Treats 0 as unset and then returns chapter_id instead.
        return radio_type_id == 0 ? chapter_id : radio_type_id;
    }

    public void setRadio_type_id(int radio_type_id) {
        this.radio_type_id = radio_type_id;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public void setRadio_image(String radio_image) {
        this.radio_image = radio_image;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getRadio_image() {
        return radio_image;
    }
    /**
     * These fields start null or 0 until their setters run, so until then the fallback getters
     * return the book, channel and chapter values.
     */
    private String radio_url;
    private int radio_id;
    private String radio_image;
    private String radio_name;

    private String radio_type;
    private int radio_type_id;

    @Override
    public String toString() {
        // Prints raw book_name and book_image rather than the fallback values, and leaves out
        // channel_type, real_duration and every radio_ field.
        return "HisToryItem{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", book_id=" + book_id +
                ", chapter_id=" + chapter_id +
                ", time=" + time +
                ", duration=" + duration +
                ", book_name='" + book_name + '\'' +
                ", book_image='" + book_image + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", isUpLoad=" + isUpLoad +
                ", chapter_url='" + chapter_url + '\'' +
                ", recent_chapter_id=" + recent_chapter_id +
                ", recent_chapter_name='" + recent_chapter_name + '\'' +
                ", recent_chapter_url='" + recent_chapter_url + '\'' +
                ", recent_time='" + recent_time + '\'' +
                '}';
    }

    /**
     * Sets isUpLoad from its argument, overriding the true initializer. user_id, chapter_url, the
     * recent_ fields and the radio_ fields stay at null or 0.
     */
    public HisToryItem(Long id, int book_id, int chapter_id, String channel_type, long time, int duration, int real_duration, String book_name, String book_image, String chapter_name, boolean isUpLoad) {
        this.id = id;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.channel_type = channel_type;
        this.time = time;
        this.duration = duration;
        this.real_duration = real_duration;
        this.book_name = book_name;
        this.book_image = book_image;
        this.chapter_name = chapter_name;
        this.isUpLoad = isUpLoad;

    }
}
