/*
 * Shows one circular image, centered in a FrameLayout, and drives its progress drawable from the
 * overridden a and b methods. b(fraction, ...) makes the circle visible, scales it with fraction
 * capped at 1, ramps the drawable alpha and feeds derived values to the drawable. a(fraction, ...)
 * only rescales the circle and clears pullStarted, so the next b call sets the starting alpha
 * again. a(maxHeadHeight, headHeight) jumps to full size and opacity and starts the drawable.
 * a(callback) shrinks and fades the circle, then calls a() to hide it before calling the callback.
 */
package com.prilero.youshengxiaoshuo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.view.ViewCompat;

import com.lcodecore.tkrefreshlayout.header.progresslayout.CircleImageView;

public class MyProgressLayout extends FrameLayout implements com.lcodecore.tkrefreshlayout.c_2 {

    private static final int MIN_OFFSET_X = 0;

    private static final int MIN_OFFSET_Y = 0;

    private static final int BACKGROUND_COLOR = 0xfffafafa;

    private static final int CIRCLE_DIAMETER = 64;

    private static final float MAX_ARROW_SCALE = 0.8f;

    private static final int MAX_ALPHA = 255;

    /**
     * Alpha used when fraction is 0; the ramp in b runs from 76 up to 255.
     */
    private static final int MIN_ALPHA = 76;

    private int paddingX;
    private int paddingY;

    /**
     * False at construction and after a(fraction, ...); b sets it on its first call, so the
     * MIN_ALPHA reset happens once per pull.
     */
    private boolean pullStarted = false;

    private CircleImageView circleImageView;

    private com.lcodecore.tkrefreshlayout.header.progresslayout.a_2 progressDrawable;

    public MyProgressLayout(Context context) {
        this(context, null);
    }

    public MyProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Both offsets are 0, so paddingX and paddingY come out 0 on every density.
        paddingX = (int) (MIN_OFFSET_X * displayMetrics.density);
        paddingY = (int) (MIN_OFFSET_Y * displayMetrics.density);
        initViews();
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }


    private void initViews() {
        // The circle starts GONE and centered, and takes no space until a pull shows it.
        circleImageView = new CircleImageView(getContext(), BACKGROUND_COLOR, 0);
        progressDrawable = new com.lcodecore.tkrefreshlayout.header.progresslayout.a_2(getContext(), this);
        progressDrawable.a(BACKGROUND_COLOR);
        circleImageView.setImageDrawable(progressDrawable);
        circleImageView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        circleImageView.setLayoutParams(params);
        addView(circleImageView);
    }

    /**
     * Scales the circle to fraction, capped at 1 (0.5 gives 0.5, 1.3 gives 1.0), and leaves
     * visibility and alpha alone. pullStarted is cleared before the NaN check, so a NaN call,
     * which only logs and returns, still makes the next b call reset the alpha.
     */
    @Override
    public void a(float fraction, float maxHeadHeight, float headHeight) {
        pullStarted = false;
        if (Float.isNaN(fraction)) {
            Log.d("personCenterRefresh", "不确定值返回fraction=" + fraction);
            return;
        }
        if (fraction >= 1.0f) {
            ViewCompat.setScaleX(circleImageView, 1.0f);
            ViewCompat.setScaleY(circleImageView, 1.0f);
        } else {
            ViewCompat.setScaleX(circleImageView, fraction);
            ViewCompat.setScaleY(circleImageView, fraction);
        }
    }

    @Override
    public void b(float fraction, float maxHeadHeight, float headHeight) {
        if (!pullStarted) {
            pullStarted = true;
            progressDrawable.setAlpha(MIN_ALPHA);
        }
        // A GONE or INVISIBLE circle is made visible, so the progress is drawn.
        if (circleImageView.getVisibility() != View.VISIBLE) {
            circleImageView.setVisibility(View.VISIBLE);
        }

        if (fraction >= 1.0f) {
            ViewCompat.setScaleX(circleImageView, 1.0f);
            ViewCompat.setScaleY(circleImageView, 1.0f);
        } else {
            ViewCompat.setScaleX(circleImageView, fraction);
            ViewCompat.setScaleY(circleImageView, fraction);
        }

        // Linear ramp, cast down: fraction 0.5 gives 179 * 0.5 + 76 = 165.5, so 165. Above 1 this
        // is skipped and the last alpha set stays.
        if (fraction <= 1.0f) {
            progressDrawable.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * fraction + MIN_ALPHA));
        }

        // progress is 0 up to fraction 0.4 and reaches 1 at fraction 1.0; for example, 0.7 gives
        // 0.3 * 5 / 3 = 0.5. It keeps growing past 1 (1.6 gives 2.0), so only the capped uses
        // below stay bounded.
        float progress = (float) Math.max(fraction - 0.4, 0) * 5 / 3;
        // progress * 0.8, capped at 0.8: progress 0.5 gives 0.4.
        progressDrawable.a(0f, Math.min(MAX_ARROW_SCALE, progress * MAX_ARROW_SCALE));
        progressDrawable.a(Math.min(1f, progress));
        // Not clamped: progress 0 gives -0.125, 0.5 gives -0.025 and 1 gives 0.075.
        progressDrawable.b((-0.25f + 0.4f * progress) * 0.5f);

    }

    /**
     * Both height parameters are ignored; the circle goes straight to full scale with an opaque
     * background and drawable.
     */
    @Override
    public void a(float maxHeadHeight, float headHeight) {
        circleImageView.setVisibility(View.VISIBLE);
        circleImageView.getBackground().setAlpha(MAX_ALPHA);
        progressDrawable.setAlpha(MAX_ALPHA);
        ViewCompat.setScaleX(circleImageView, 1f);
        ViewCompat.setScaleY(circleImageView, 1f);
        progressDrawable.a(1f);
        progressDrawable.start();
    }

    /**
     * On animation end, a() runs first, so the callback sees the circle already GONE and reset.
     */
    @Override
    public void a(final com.lcodecore.tkrefreshlayout.d_2 callback) {
        circleImageView.animate().scaleX(0).scaleY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                a();
                callback.a();
            }
        }).start();
    }

    /*reset original state*/
    @Override
    public void a() {
        circleImageView.clearAnimation();
        progressDrawable.stop();
        circleImageView.setVisibility(View.GONE);
        circleImageView.getBackground().setAlpha(MAX_ALPHA);
        progressDrawable.setAlpha(MAX_ALPHA);
        // Scale stays 0 while view alpha goes back to 1, undoing the fade. The circle shows at a
        // size again only once b or a(maxHeadHeight, headHeight) sets the scale.
        ViewCompat.setScaleX(circleImageView, 0);
        ViewCompat.setScaleY(circleImageView, 0);
        ViewCompat.setAlpha(circleImageView, 1f);
    }


    public void setColorSchemeColors(int... colors) {
        progressDrawable.a(colors);
    }


    /**
     * Each id is resolved in order into a same-length array; an empty argument list passes on an
     * empty array.
     */
    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        final Resources res = getResources();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = res.getColor(colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
    }

    public void setProgressBackgroundColorSchemeColor(@ColorInt int color) {
        circleImageView.setBackgroundColor(color);
        progressDrawable.a(color);
    }


    public void setProgressBackgroundColorSchemeResource(@ColorRes int colorRes) {
        setProgressBackgroundColorSchemeColor(getResources().getColor(colorRes));
    }


    /**
     * The drawable is detached before b(size) and then reattached. ImageView ignores
     * setImageDrawable when given the drawable it already holds, so the null step is what makes it
     * re-read the drawable.
     */
    public void setSize(int size) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        circleImageView.setImageDrawable(null);
        progressDrawable.b(size);
        circleImageView.setImageDrawable(progressDrawable);
    }

    @Override
    public View getView() {
        return this;
    }

}
