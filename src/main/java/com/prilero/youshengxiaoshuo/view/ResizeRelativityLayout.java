/*
 * A RelativeLayout that hides the left, top and right system-window insets from its default inset
 * handling, keeping only the bottom one. Before zeroing them, each hook saves the three values in
 * systemInsets. fitSystemWindows does this from API 19 and onApplyWindowInsets from API 20, and
 * both are final so subclasses keep this behaviour.
 */
package com.prilero.youshengxiaoshuo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class ResizeRelativityLayout extends RelativeLayout {
    /**
     * Indexes 0 to 2 hold left, top and right as last seen by either hook; index 3 is never
     * written.
     */
    private int[] systemInsets = new int[4];
    public ResizeRelativityLayout(Context context) {
        super(context);
    }

    public ResizeRelativityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResizeRelativityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The Rect is edited in place, so super.fitSystemWindows pads only by insets.bottom; on
        // older APIs all four values reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemInsets[0] = insets.left;
            systemInsets[1] = insets.top;
            systemInsets[2] = insets.right;
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            systemInsets[0] = insets.getSystemWindowInsetLeft();
            systemInsets[1] = insets.getSystemWindowInsetTop();
            systemInsets[2] = insets.getSystemWindowInsetRight();
            // replaceSystemWindowInsets returns a new object, and only its bottom inset goes to
            // super and back to the caller.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            insets = super.onApplyWindowInsets(insets);
        }
        return insets;
    }
}
