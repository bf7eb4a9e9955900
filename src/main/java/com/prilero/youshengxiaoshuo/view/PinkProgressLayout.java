/*
 * A ProgressLayout from the tkrefreshlayout library whose colour scheme each constructor sets,
 * after the superclass setup, to the single colour R.color.white_pink_color.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prilero.youshengxiaoshuo.R;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class PinkProgressLayout extends ProgressLayout {

    public PinkProgressLayout(Context context) {
        super(context);

        applyColorScheme(context);
    }

    public PinkProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyColorScheme(context);
    }

    public PinkProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyColorScheme(context);
    }

    private void applyColorScheme(Context context){
        // Uses Resources.getColor without a theme; the scheme holds just this one colour.
        setColorSchemeColors(context.getResources().getColor(R.color.white_pink_color));
    }
}
