// Small replacement for com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout (the library is
// not served by any registry): TwinklingRefreshLayout's default refresh header, a circle whose progress
// arc grows with the pull and spins while the refresh runs.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.c_2;
import com.lcodecore.tkrefreshlayout.d_2;

public class ProgressLayout extends FrameLayout implements c_2 {

    private static final int CIRCLE_COLOR = 0xFFFAFAFA;
    private static final int MIN_ALPHA = 76;
    private static final int MAX_ALPHA = 255;

    private CircleImageView circle;
    private a_2 progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circle = new CircleImageView(context, CIRCLE_COLOR, 4 * getResources().getDisplayMetrics().density);
        progress = new a_2(context, this);
        progress.a(CIRCLE_COLOR);
        circle.setImageDrawable(progress);
        circle.setVisibility(View.GONE);
        addView(circle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setColorSchemeColors(int... colors) {
        progress.a(colors);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void a(float fraction, float maxHeadHeight, float headHeight) {
        follow(fraction);
    }

    @Override
    public void b(float fraction, float maxHeadHeight, float headHeight) {
        follow(fraction);
    }

    /** The circle grows to full size at fraction 1; the arc and arrow appear from fraction 0.4 on. */
    private void follow(float fraction) {
        float f = Math.max(0, Math.min(1, fraction));
        circle.setVisibility(View.VISIBLE);
        circle.setScaleX(f);
        circle.setScaleY(f);
        progress.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * f + MIN_ALPHA));
        float p = Math.max(0, f - 0.4f) / 0.6f;
        progress.a(0f, 0.8f * p);
        progress.a(p);
        progress.b((-0.25f + 0.4f * p) * 0.5f);
    }

    @Override
    public void a(float maxHeadHeight, float headHeight) {
        circle.setVisibility(View.VISIBLE);
        circle.setScaleX(1);
        circle.setScaleY(1);
        progress.setAlpha(MAX_ALPHA);
        progress.start();
    }

    @Override
    public void a(d_2 animEndListener) {
        progress.stop();
        animEndListener.a();
    }

    @Override
    public void a() {
        progress.stop();
        circle.setVisibility(View.GONE);
        circle.setScaleX(0);
        circle.setScaleY(0);
    }
}
