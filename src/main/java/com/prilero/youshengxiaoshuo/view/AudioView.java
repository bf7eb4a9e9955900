/*
 * Turns FFT byte data into 32 level values in the range 0 to 1 and draws each as a rectangle: a
 * bar rising above the horizontal centre line and a half-height reflection below it. setWaveData
 * fills levels and invalidates; onDraw reads levels; setStyle picks the paint style for each half.
 * The two halves share one Paint, whose style is reset before every rectangle.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频频谱：setWaveData 传入 Visualizer 的 FFT 数据，按频段画成从中线向上、向下的柱块。
 */
public class AudioView extends View {
    /**
     * 柱块的画法
     */
    public enum AudioStyle {
        /**
         * 空心柱块
         */
        STYLE_HOLLOW_LUMP
    }

    private static final int LUMP_COUNT = 32;
    private static final float LUMP_GAP_RATIO = 0.3f;
    /**
     * One normalized level per lump, written by setWaveData and read by onDraw.
     */
    private final float[] levels = new float[LUMP_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AudioStyle upStyle = AudioStyle.STYLE_HOLLOW_LUMP;
    private AudioStyle downStyle = AudioStyle.STYLE_HOLLOW_LUMP;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    /**
     * @param upStyle   中线以上的样式
     * @param downStyle 中线以下的样式
     */
    public void setStyle(AudioStyle upStyle, AudioStyle downStyle) {
        this.upStyle = upStyle;
        this.downStyle = downStyle;
        invalidate();
    }

    /**
     * fft[0]、fft[1] 是直流和奈奎斯特分量，之后每两个字节是一个频点的实部和虚部。
     */
    public void setWaveData(byte[] fft) {
        if (fft == null || fft.length < 4) return;
        // Bins are counted after the first pair. A 1024-byte capture gives 511 bins and perLump
        // 511/32 = 15, so lump i covers bins 1+15i to 15(i+1), and bins above 480 are not drawn. A
        // 16-byte array gives 7 bins and perLump 1; lumps 7 and up get level 0 because the bound
        // 2k+1 < length stops their loop.
        int bins = fft.length / 2 - 1;
        int perLump = Math.max(1, bins / LUMP_COUNT);
        for (int i = 0; i < LUMP_COUNT; i++) {
            float max = 0;
            for (int k = 1 + i * perLump; k <= (i + 1) * perLump && 2 * k + 1 < fft.length; k++) {
                // The real and imaginary bytes are signed, so hypot gives the magnitude regardless
                // of sign.
                float magnitude = (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
                max = Math.max(max, magnitude);
            }
            // 8 位 FFT 的幅值最大约 181（128√2）
            levels[i] = Math.min(1f, max / 181f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float centerY = getHeight() / 2f;
        float slot = width / LUMP_COUNT;
        float lumpWidth = slot * (1 - LUMP_GAP_RATIO);
        for (int i = 0; i < LUMP_COUNT; i++) {
            // Each bar is centred in its slot, e.g. width 320 gives slot 10 and lumpWidth 7,
            // leaving 1.5 px on each side.
            float left = i * slot + (slot - lumpWidth) / 2;
            // A minimum of 2 px keeps silent lumps visible; a level of 1 reaches the top of the
            // view.
            float height = Math.max(2, levels[i] * centerY);
            drawLump(canvas, upStyle, left, centerY - height, left + lumpWidth, centerY);
            // 下半部分为倒影，高度减半
            drawLump(canvas, downStyle, left, centerY, left + lumpWidth, centerY + height / 2);
        }
    }

    private void drawLump(Canvas canvas, AudioStyle style, float left, float top, float right, float bottom) {
        // Any style other than STYLE_HOLLOW_LUMP, including null from setStyle, is drawn filled.
        paint.setStyle(style == AudioStyle.STYLE_HOLLOW_LUMP ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
