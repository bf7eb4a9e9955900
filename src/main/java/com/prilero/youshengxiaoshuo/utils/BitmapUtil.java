/*
 * Renders an on-screen View into a JPEG file and returns the file's absolute path, or an empty
 * string on any failure. capture draws the view onto a white ARGB_8888 bitmap. save writes that
 * bitmap into a directory under a millisecond-stamped name. The two public methods differ only in
 * the target folder. The gallery variant retries in the app-specific pictures folder when the
 * public one cannot be created or written.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把页面上的一块区域截成图片
 */
public class BitmapUtil {

    /**
     * Returns null when the view has not been laid out yet (zero width or height); save turns that
     * null into an empty path.
     */
    private static Bitmap capture(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White background first, so transparent parts of the view become white in the JPEG
        // instead of black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static String save(Bitmap bitmap, File dir) {
        if (bitmap == null || dir == null) return "";
        // A directory that is missing and cannot be created yields an empty path rather than an
        // exception.
        if (!dir.exists() && !dir.mkdirs()) return "";
        // The timestamp keeps successive captures from overwriting each other, e.g.
        // share_1700000000000.jpg.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; any I/O failure falls through to the catch and returns an empty
            // string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 截图存到缓存目录（用于分享），返回文件路径，失败时为空串 */
    public static String loadBitmapFromView(Activity activity, View view) {
        // Files go to <cacheDir>/share, which save creates on first use.
        return save(capture(view), new File(activity.getCacheDir(), "share"));
    }

    /** 截图存到相册目录，返回文件路径，失败时为空串 */
    public static String loadBitmapFromViewSave(Activity activity, View view) {
        Bitmap bitmap = capture(view);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = save(bitmap, dir);
        // An empty path means the public folder failed, so the same bitmap is retried in the app's
        // own external pictures folder.
        if (path.isEmpty()) {
            path = save(bitmap, activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        }
        return path;
    }
}
