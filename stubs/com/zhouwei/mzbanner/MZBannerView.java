// Small replacement for com.zhouwei.mzbanner.MZBannerView (the library is not served by any registry):
// the app only sets its indicator drawables and page delay and gives it no pages, so it holds those
// settings and shows nothing.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MZBannerView extends FrameLayout {

    private int unSelectRes;
    private int selectRes;
    private int delayedTime = 3000;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Indicator dots: the drawable of the other pages and of the shown page. */
    public void a(int unSelectRes, int selectRes) {
        this.unSelectRes = unSelectRes;
        this.selectRes = selectRes;
    }

    /** The time each page stays, in ms. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }
}
