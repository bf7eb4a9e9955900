/*
 * Draws a circle and, clipped to it, a filled sine-wave region whose top rises with progress, with
 * centered text drawn last. setProgress clamps the value, stores the text, advances the wave phase
 * by pi/4 and redraws. The wave therefore moves only when progress is set again, not on its own.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：水面高度随进度（0~100）上升，中间显示文字。每次更新进度波浪前移一段。
 */
public class WaveProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int progress;
    private String text = "";
    private float phase;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#33FFFFFF"));
        wavePaint.setColor(Color.parseColor("#FF4081"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress, String text) {
        // Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        phase += (float) (Math.PI / 4);
        invalidate();
    }

    /**
     * @param color 如 "#FF4081"
     */
    public void setWaveColor(String color) {
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2;
        float cx = width / 2;
        float cy = height / 2;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The water line runs from the circle's bottom at progress 0 to its top at 100; e.g.
        // radius 100, cy 100 and progress 25 give 100 + 100 - 50 = 150.
        float waterTop = cy + radius - 2 * radius * progress / 100f;
        float amplitude = radius / 12;
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        // Samples every 4 px across the diameter, and the sine spans exactly one period over that
        // width, shifted by phase. The path then closes along the bottom edge, so the area under
        // the wave is filled.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            float y = waterTop + amplitude * (float) Math.sin(2 * Math.PI * (x - cx + radius) / (2 * radius) + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        // Shifts the baseline so the text's vertical middle sits on cy, since ascent is negative
        // and descent positive.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, cx, textY, textPaint);
    }
}
