/*
 * Gives static typed access to the app's default SharedPreferences, along with the key names used
 * for playback state, the player UI and device ids. Every call looks the preferences up again
 * through the application instance, so it works from any class without a Context once the
 * application exists. Writes use commit, which writes synchronously and blocks the calling thread
 * until it finishes.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prilero.youshengxiaoshuo.MyApplication;

public class PreferenceHelper {
    public static final String IS_RADIO_STATION = "is_radio_station";//是否是电台播放
    public static final String IS_PLAY = "is_play";//是否是在播放
    /**
     * PlayerUtils also reads this key by its literal string "now_book_id", so the string value
     * must not change.
     */
    public static final String NOW_BOOID = "now_book_id";
    public static final String NOW_CHAPTER_ID = "now_chapter_id";
    public static final String NOW_PROGRESS = "now_progress";
    public static final String NOW_POSITION = "now_position";
    public static final String SELECT_SPEED = "select_speed";//选择的播放速度
    public static final String SELECT_CHAPTER_POS = "select_chapter_pos";//选择的章节位置
    public static final String OPEN_LOCK_SCREEN = "open_lock_screen";//打开锁屏
    public static final String START_ALARM = "start_alarm";

    public static final String IS_SUBSCRIBE = "is_subscribe";

    public static final String APP_BACKSTAGE_TIME = "app_backstage_time";
    public static final String THREE_NO_AD = "three_no_ad";
    public static final String NOW_START_THREAD = "now_start_thread";
    public static final String NETWORK_HINT = "network_hint";
    public static final String PLAY_NETWORK_HINT = "play_network_hint";
    public static final String FIRST_ENTER_APP = "first_enter_app";//首次进app
    public static final String GOOD_COMMENT_IMAGE = "good_comment_image";
    public static final String REMINDERCOLLECTION = "reminderCollection";
    public static final String CHANNELTYPE = "channel_type";//用户渠道类型
    public static final String PHONE = "phone";
    public static final String UDID = "UDID";
    public static final String OAID = "OAID";
    public static final String VAID = "VAID";
    public static final String AAID = "AAID";
    public static final String PLAYCOVER = "playCover";
    /**
     * Missing keys return the supplied default. Reading a key stored under a different type throws
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences mPref = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        return mPref.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences mPref = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        return mPref.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences mPref = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        return mPref.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences mPref = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        return mPref.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously rather than asynchronously, so the value is on disk before
        // this method returns.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removing a key makes later reads return the caller's default.
     */
    public static void remove(String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so callers must hold their own
     * reference or the listener can stop firing. Any exception here is swallowed without a log.
     */
    public static void registerOnPrefChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            SharedPreferences mPref = PreferenceManager
                    .getDefaultSharedPreferences(MyApplication.getInstance());
            mPref.registerOnSharedPreferenceChangeListener(listener);
        } catch (Exception exc) {
        }

    }

    /**
     * This must be given the same listener instance that was registered. Exceptions are swallowed
     * as in registration.
     */
    public static void unregisterOnPrefChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            SharedPreferences mPref = PreferenceManager
                    .getDefaultSharedPreferences(MyApplication.getInstance());
            mPref.unregisterOnSharedPreferenceChangeListener(listener);
        } catch (Exception exc) {
        }

    }

    /**
     * Returns 0 when no progress has been stored.
     */
    public static int getNowProgress() {
        return PreferenceHelper.getInt(PreferenceHelper.NOW_PROGRESS, 0);
    }

    /**
     * PlayerUtils.startListener reads this flag to choose between reopening the running player and
     * resuming from history. It is false until something stores it.
     */
    public static boolean getIsPlay() {
        return PreferenceHelper.getBoolean(PreferenceHelper.IS_PLAY, false);
    }

    public static boolean getIs_radio_station() {
        return PreferenceHelper.getBoolean(PreferenceHelper.IS_RADIO_STATION, false);
    }
}
