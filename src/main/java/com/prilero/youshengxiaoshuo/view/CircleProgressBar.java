/*
 * Draws a fixed grey ring with a pink arc on top whose sweep in degrees equals the progress,
 * starting at the top and running clockwise. setProgress clamps the value and redraws; onDraw
 * reuses one RectF, and a non-square view gives an ellipse.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，进度以角度计（0~360），从顶部顺时针画。
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2 dp stroke converted to pixels, e.g. 6 px at density 3.
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5C8A"));
    }

    /**
     * @param progress 角度，超出 0~360 的按边界处理
     */
    public void setProgress(int progress) {
        // Clamped so that, for example, 400 draws a full circle and -10 draws no arc.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke, which is centred on the oval edge, inside
        // the view bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is the top and a positive sweep runs clockwise, so progress 90 draws a
        // quarter from the top to the right side.
        canvas.drawArc(oval, -90, progress, false, progressPaint);
    }
}
