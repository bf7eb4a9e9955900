package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Mirror of BottomToTopFinishLayout: dragging downward moves the parent view down. On release past
 * one eighth of this layout's height, the parent animates out and the finish listener fires;
 * otherwise it animates back. The drag is taken over only while the app bar offset passed to
 * setISIntercept is 0 (header fully expanded), so scrolling the content still works.
 */
public class TopToBottomFinishLayout extends RelativeLayout {
    private int touchSlop;
    private int parentHeight;
    private int downX, downY, lastY;
    private ViewGroup parentView;
    private Scroller scroller;
    private boolean dragging;
    private boolean finishPending;//是否滑动完成
    private int appBarOffset;
    private OnFinishListener finishListener;

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * @param verticalOffset AppBarLayout 的偏移，0 表示头部完全展开
     */
    public void setISIntercept(int verticalOffset) {
        this.appBarOffset = verticalOffset;
    }

    private void scrollToTop() {
        int distance = parentView.getScrollY();
        scroller.startScroll(0, parentView.getScrollY(), 0, -distance, Math.abs(distance));
        postInvalidate();
    }

    private void scrollToFinish() {
        int distance = parentHeight + parentView.getScrollY();
        scroller.startScroll(0, parentView.getScrollY(), 0, -(distance - 1), Math.abs(distance));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                // Only a mostly vertical downward move with the header fully expanded is taken over.
                if (appBarOffset == 0 && currentY - downY > touchSlop &&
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
        if (changed) {
            parentView = (ViewGroup) getParent();
            parentHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                int offsetY = currentY - lastY;
                lastY = currentY;
                if (currentY - downY > touchSlop &&
                        Math.abs((int) ev.getRawX() - downX) < touchSlop) {
                    dragging = true;
                }
                // The parent follows the finger only while it is at or below the down point.
                if (currentY - downY >= 0 && dragging) {
                    parentView.scrollBy(0, -offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-parentView.getScrollY() >= parentHeight / 8) {
                    finishPending = true;
                    scrollToFinish();
                } else {
                    scrollToTop();
                    finishPending = false;
                }
                break;
        }
        return true;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
