/*
 * A Glide bitmap transformation that shrinks the source by an integer factor into a pooled
 * ARGB_8888 bitmap, then blurs that bitmap by running a separable box blur three times along each
 * axis. transform does the drawing and the pixel passes, and boxBlur, clamp and index walk one row
 * or column at a time. updateDiskCacheKey, equals and hashCode depend only on radius and sampling,
 * so instances with equal settings are treated as the same for caching. The returned bitmap has
 * the reduced size, not outWidth by outHeight.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 模糊变换：先按 sampling 缩小，再做 radius 半径的模糊（三遍盒式模糊，近似高斯）。
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.prilero.youshengxiaoshuo.view.BlurTransformation";
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Sampling below 1 is raised to 1, so the divisions and the canvas scale below never
        // divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 1080x720 source with sampling 4 gives 270x180; tiny sources still give at
        // least 1x1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the full-size source fit the smaller bitmap; the filter flag
        // smooths the reduction.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // A radius of 0 or less skips the blur and returns only the downsampled copy.
        if (radius > 0) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each pass blurs rows from pixels into buffer, then columns from buffer back into
            // pixels, so the final result is in pixels; three box passes approximate a Gaussian.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * 沿一个方向做滑动平均，边缘按最近像素延伸
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // With r = 2 the window is 5 pixels and every channel sum is divided by 5.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            // Seeds the sums with the window centred on position 0; positions before the start
            // repeat the first pixel through clamp, e.g. r = 2 reads pixels 0, 0, 0, 1, 2.
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0 to 255 instead of going negative when the
                // top bit is set.
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                green += (c >> 8) & 0xFF;
                blue += c & 0xFF;
            }
            // After writing output i, pixel i+r+1 enters the sums and pixel i-r leaves, centring
            // the window on i+1, so each pixel costs the same work at any radius.
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so each averaged channel rounds down.
                out[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16 | (green / window) << 8 | (blue / window));
                int add = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - r, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                green += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                blue += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Horizontally, line is a row and i a column; vertically they swap. Both cases use width
        // as the row stride.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and sampling are part of the key, so results with different settings are cached
        // separately.
        messageDigest.update((ID + radius + "_" + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal instances get equal
        // hashes.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
