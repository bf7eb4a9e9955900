/*
 * Persists any object as a UTF-8 JSON file in the app's private files directory and reads it back
 * with Gson. jsonFile maps a logical name to the file path. The write and read methods share that
 * mapping, so the same name must be used for both. Neither method throws: failures are logged
 * through MLog, and a failed read returns null.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * 以 JSON 文件缓存对象（应用私有目录）
 */
public class FileHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The name gets a .json suffix inside getFilesDir, e.g. "user" becomes <filesDir>/user.json.
     */
    private static File jsonFile(Context context, String name) {
        return new File(context.getFilesDir(), name + ".json");
    }

    /** 写入失败只记日志 */
    public static void writeObjectToJsonFile(Context context, String name, Object object) {
        if (context == null) return;
        // Each write replaces the whole file, and a null context skips the write silently.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(jsonFile(context, name)), UTF_8)) {
            // Serialisation and stream errors are both caught below, so a partly written file can
            // remain after a failure.
            new Gson().toJson(object, writer);
        } catch (Exception e) {
            MLog.d("FileHelper", "write " + name + " failed: " + e);
        }
    }

    /** 文件不存在或无法解析时为 null */
    public static <T> T readObjectFromJsonFile(Context context, String name, Class<T> cls) {
        if (context == null) return null;
        File file = jsonFile(context, name);
        // The existence check returns null early for a name that was never written.
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            // Malformed JSON or a type mismatch throws inside Gson and ends in the catch below,
            // which returns null.
            return new Gson().fromJson(reader, cls);
        } catch (Exception e) {
            MLog.d("FileHelper", "read " + name + " failed: " + e);
            return null;
        }
    }
}
