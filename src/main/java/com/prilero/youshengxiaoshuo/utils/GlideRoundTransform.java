/*
 * Glide transformation that centre-crops an image to the requested size and then draws it with
 * rounded corners. The corner radius is fixed at construction, converted from dp to pixels.
 * equals, hashCode and updateDiskCacheKey all derive from the class ID and that pixel radius.
 * Glide can therefore share memory and disk cache entries between instances with the same radius
 * and keep different radii apart.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：居中裁剪后把四角切成 dp 半径的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Fixed identifier mixed into the hash and the disk cache key, so this transformation's cache
     * entries do not collide with other transformations.
     */
    private static final String ID = "com.prilero.youshengxiaoshuo.utils.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // The radius is stored in pixels, e.g. 8 dp at density 3.0 becomes 24 px, so the cache key
        // changes with screen density.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded corners sit on the final output edges rather than on
        // the source bitmap's edges.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output bitmap comes from Glide's pool, matching the cropped size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader paints the cropped pixels only inside the rounded rectangle, so the
        // corners outside it stay transparent.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when their pixel radius is identical, matching the hash and
        // cache key below.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Combines the ID hash with the float's bit pattern, consistent with the radius comparison
        // in equals.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as its four raw float bytes, so each distinct radius produces a
        // distinct disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
