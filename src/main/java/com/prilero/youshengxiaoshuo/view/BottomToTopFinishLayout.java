/*
 * Lets the user drag content upward to dismiss it. Vertical drags scroll the parent view. On
 * release, the parent either animates back to scrollY 0 or animates up by almost the full height
 * and then calls the OnFinishListener. onInterceptTouchEvent takes over a gesture once it moves
 * vertically past the touch slop while staying horizontally within it. A Scroller drives the
 * settle animation, stepped from computeScroll, and finishPending marks that the finish animation
 * is running. onLayout must run before any touch, because it captures the parent and the height.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BottomToTopFinishLayout extends RelativeLayout {
    /**
     * Platform minimum distance in pixels before a move counts as a drag.
     */
    private int touchSlop;
    /**
     * Height of this layout itself, taken from getHeight, not the parent's height.
     */
    private int parentHeight;
    /**
     * Raw screen coordinates of the gesture start; lastY is the previous move's y, used for
     * per-event deltas.
     */
    private int downX, downY, lastY;
    private ViewGroup parentView;
    private Scroller scroller;
    private boolean dragging;
    private boolean finishPending;//是否滑动完成
    private OnFinishListener finishListener;


    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

    }

    private void scrollToTop() {
        int distance = parentView.getScrollY();
        // Duration equals the distance, so 1 ms per pixel: scrollY 300 animates back to 0 over 300
        // ms.
        int duration = Math.abs(distance);
        scroller.startScroll(0, parentView.getScrollY(), 0, -distance, duration);
        postInvalidate();
    }

    private void scrollToFinish() {
        // Example: height 1200 and scrollY 200 give distance 1000, animating to scrollY 1199 over
        // 1000 ms; the minus one stops a pixel short of the full height.
        int distance = parentHeight - parentView.getScrollY();
        int duration = Math.abs(distance);
        scroller.startScroll(0, parentView.getScrollY(), 0, distance - 1, duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScroll runs during drawing, and each postInvalidate requests another frame
            // until the Scroller reports it is done.
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // With a listener, the finished animation hands control to onFinish; without one, the
            // content springs back and the pending flag is cleared.
            if (scroller.isFinished() && finishPending) {
                if (finishListener != null) {
                    finishListener.onFinish();
                } else {
                    scrollToTop();
                    finishPending = false;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay screen-relative, so the parent scrolling under the finger
                // does not distort them.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                // Returning true steals the rest of the gesture from children and routes it to
                // onTouchEvent; vertical movement in either direction qualifies.
                if (Math.abs(downY - currentY) > touchSlop &&
                        Math.abs((int) ev.getRawX() - downX) < touchSlop) {
                    return true;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Parent and height are refreshed only when the bounds change.
        if (changed) {
            parentView = (ViewGroup) getParent();
            parentHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                // Positive offsetY means the finger moved down since the last event.
                int offsetY = currentY - lastY;
                lastY = currentY;
                if (Math.abs(downY - currentY) > touchSlop &&
                        Math.abs((int) ev.getRawX() - downX) < touchSlop) {
                    // Once set, dragging stays true until up or cancel, even if the finger drifts
                    // back within the slop.
                    dragging = true;
                }
                // The parent scrolls only while the finger is above its start point. Scrolling by
                // -offsetY means a 10 px upward move raises scrollY by 10, so the content follows
                // the finger.
                if (downY - currentY >= 0 && dragging) {
                    parentView.scrollBy(0, -offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is one eighth of the height: with height 1200, scrollY of 150 or
                // more finishes; anything less springs back.
                if (parentView.getScrollY() >= parentHeight / 8) {
                    finishPending = true;
                    scrollToFinish();
                } else {
                    scrollToTop();
                    finishPending = false;
                }
                break;
        }

        // Always consuming the event keeps the rest of the gesture coming here, even when no child
        // handled the down.
        return true;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
