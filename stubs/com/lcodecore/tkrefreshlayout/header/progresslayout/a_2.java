// Small replacement for the progress drawable of TwinklingRefreshLayout's progress header
// (com.lcodecore.tkrefreshlayout.header.progresslayout, obfuscated name a_2; the library is not served by
// any registry): draws an arc with an arrow head that follows the pull, and spins while started.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

public class a_2 extends Drawable implements Animatable {

    /** Size constants of b(int). */
    private static final int LARGE = 0;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int[] colors = {0xFF000000};
    private int backgroundColor;
    private int alpha = 255;
    private float startTrim;
    private float endTrim;
    private float arrowScale;
    private float rotation;
    private int size;
    private boolean running;
    private long startedAt;

    /** parent is the view the drawable is shown in. */
    public a_2(Context context, View parent) {
        density = context.getResources().getDisplayMetrics().density;
        size = (int) (40 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /** The part of the circle the arc covers, 0..1 each. */
    public void a(float startAngle, float endAngle) {
        startTrim = startAngle;
        endTrim = endAngle;
        invalidateSelf();
    }

    /** Arrow head size, 0 (none) .. 1. */
    public void a(float scale) {
        arrowScale = scale;
        invalidateSelf();
    }

    /** The colour behind the arc (the circle it sits on). */
    public void a(int color) {
        backgroundColor = color;
    }

    /** Arc colours; a started drawable cycles through them. */
    public void a(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidateSelf();
        }
    }

    /** Rotation of the arc in turns. */
    public void b(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    /** LARGE (0) is 56dp, anything else 40dp. */
    public void b(int size) {
        this.size = (int) ((size == LARGE ? 56 : 40) * density);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void start() {
        running = true;
        startedAt = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        rotation = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = 2.5f * density;
        float sweep = (endTrim - startTrim) * 360;
        float turns = rotation;
        int color = colors[0];
        if (running) {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            turns = elapsed / 1332f;
            sweep = 270;
            color = colors[(int) (elapsed / 1332) % colors.length];
        }
        RectF bounds = new RectF(getBounds());
        float inset = bounds.width() / 4;
        bounds.inset(inset, inset);
        paint.setStrokeWidth(stroke);
        if (backgroundColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            paint.setAlpha(alpha);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2 + inset - stroke, paint);
        }
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        float start = (startTrim + turns) * 360 - 90;
        canvas.drawArc(bounds, start, sweep, false, paint);
        if (!running && arrowScale > 0) {
            double end = Math.toRadians(start + sweep);
            float r = bounds.width() / 2;
            float x = (float) (bounds.centerX() + r * Math.cos(end));
            float y = (float) (bounds.centerY() + r * Math.sin(end));
            float w = 5 * density * arrowScale;
            arrow.reset();
            arrow.moveTo(-w, 0);
            arrow.lineTo(w, 0);
            arrow.lineTo(0, w);
            arrow.close();
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(start + sweep);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
        if (running) {
            // The next frame is asked for only while the drawable is drawn and started.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
