/*
 * Formats and measures times in the default time zone using Chinese-locale formatters. Four
 * methods produce the same yyyy-MM-dd date string, and getIntervalDays parses that format back.
 * getRunningTime formats a second count as a playback length. getDateMinute and getDateSecond
 * split a countdown in milliseconds into two-digit parts. getTimeFormatText produces a relative
 * label in Chinese and falls back to the plain date after 30 days.
 */
package com.prilero.youshengxiaoshuo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。参数为毫秒的方法都按本地时区格式化。
 */
public class TimeUtil {

    /**
     * Millisecond units shared by the countdown and relative-time calculations below.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat on each call means no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 日期 "yyyy-MM-dd"，getIntervalDays 可读回 */
    public static String getTime_(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * Same output as getTime_, getDateToString and getTimeDay.
     */
    public static String getTimeToString(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getDateToString(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getTimeDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** getTime_ 写下的日期到今天相隔的天数，无法解析时为 Integer.MAX_VALUE */
    public static int getIntervalDays(String date) {
        try {
            // A null argument throws NullPointerException here and an unparseable one throws
            // ParseException; both lead to Integer.MAX_VALUE.
            Date then = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar today = Calendar.getInstance();
            // Today is truncated to local midnight so both sides are day starts.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Rounding absorbs a one-hour daylight-saving shift. Yesterday's date gives 1, today's
            // gives 0, and a future date gives a negative count.
            return (int) Math.round((today.getTimeInMillis() - then.getTime()) / (double) DAY);
        } catch (ParseException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** 秒数转播放时长 "mm:ss"，一小时以上为 "h:mm:ss" */
    public static String getRunningTime(long seconds) {
        // Negative input is clamped to zero, giving "00:00".
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Example: 3725 s has h=1, m=2, s=5 and gives "1:02:05". 125 s has no hours and gives
        // "02:05".
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 倒计时剩余毫秒中的分钟部分，两位 */
    public static String getDateMinute(long millis) {
        // Only the minutes within the current hour: 3,725,000 ms leaves 125,000 after the hour,
        // which gives "02".
        return String.format(Locale.CHINA, "%02d", millis % HOUR / MINUTE);
    }

    /** 倒计时剩余毫秒中的秒部分，两位 */
    public static String getDateSecond(long millis) {
        // Only the seconds within the current minute: 3,725,000 ms leaves 5,000, which gives "05".
        return String.format(Locale.CHINA, "%02d", millis % MINUTE / 1000);
    }

    /** 相对时间：刚刚、x分钟前、x小时前、x天前，更早的显示日期 */
    public static String getTimeFormatText(long millis) {
        // A timestamp in the future makes diff negative, which falls into the first branch and
        // shows 刚刚.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        // Example: a diff of 3 days and 5 hours shows 3天前; 30 days or more shows the date instead.
        if (diff < 30 * DAY) return diff / DAY + "天前";
        return format("yyyy-MM-dd", millis);
    }
}
