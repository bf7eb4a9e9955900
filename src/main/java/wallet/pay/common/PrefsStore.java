package wallet.pay.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharePreference的封装
 */

public final class PrefsStore {

    private static final byte[] lock = new byte[0];

    /**
     * This is volatile for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile PrefsStore instance;

    private static final String PREFS_FILE_NAME = "HwWalletOpenSdk_Properities";

    private SharedPreferences prefs = null;

    private PrefsStore(Context context) {
        // The application context is held instead of the caller's, so an Activity passed in is not
        // kept alive by this singleton. Only the first caller's context is ever used.
        prefs = context.getApplicationContext().getSharedPreferences(
                PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 单例获得实例
     *
     * @param context 上下文
     * @return 结果
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 存储Long值到本地（操作直接提交）
     *
     * @param key   键
     * @param value 值
     * @return 是否成功
     */
    public boolean putLong2(String key, Long value) {
        // commit() writes synchronously and blocks this thread until the write finishes, and the
        // boolean reports whether it succeeded. A null value throws NullPointerException on
        // unboxing.
        return prefs.edit().putLong(key, value).commit();
    }

    /**
     * 存储String值到本地（操作直接提交）
     *
     * @param key   键
     * @param value 值
     * @return 是否成功
     */
    public boolean putString2(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * 存储boolean值到本地（操作直接提交）
     *
     * @param key   键
     * @param value 值
     * @return 是否成功
     */
    public boolean putBoolean2(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 存储int值到本地（操作直接提交）
     *
     * @param key   键
     * @param value 值
     * @return 是否成功
     */
    public boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    /**
     * 删除某个key对应的值
     *
     * @param key 键
     * @return 是否成功
     */
    public boolean remove2(String key) {
        return prefs.edit().remove(key).commit();
    }

    /**
     * 获所有的偏好配置
     *
     * @return 所有的偏好配置
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }


    /**
     * 批量更新本地缓存
     * @param entries 要写入的键值对
     */
    public void putAll(HashMap<String, Object> entries) {
        if (entries == null) {
            return;
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();

        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();

            // Only String, Integer, Long and Boolean values are stored. Null values and any other
            // type are skipped without notice.
            if (value instanceof String) {
                prefsEditor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                prefsEditor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                prefsEditor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                prefsEditor.putBoolean(entry.getKey(), (Boolean) value);
            }
        }

        // All entries go through one editor and one commit, so they are written together. The
        // commit result is not passed back to the caller.
        prefsEditor.commit();
    }

    /**
     * 获得Long值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public Long getLong(String key, Long defaultValue) {
        // A null defaultValue throws NullPointerException on unboxing, even when the key exists.
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 获得String值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 获得boolean值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 获得int值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
