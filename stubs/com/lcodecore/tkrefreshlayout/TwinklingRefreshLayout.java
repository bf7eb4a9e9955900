// Small replacement for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (the library is not served
// by any registry): a pull-to-refresh layout around one content view. Pulling the content down past the
// header height starts a refresh through the listener, pulling it up at its end loads more (when
// enabled); f() and e() end them. g() turns it into a plain scroll container (the screens that call it set
// no listener and never end a refresh). The header is the class given to setDefaultHeader, else
// ProgressLayout.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static String defaultHeader;

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final int touchSlop;
    private final FrameLayout headerLayout;
    private final c_2 header;
    private View content;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean pureScroll;
    private boolean loadingMore;
    /** 1 while the content is pulled down, -1 while it is pulled up, else 0. */
    private int drag;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createHeader(context);
        headerLayout = new FrameLayout(context);
        headerLayout.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The class (with a Context constructor, implementing c_2) every new layout uses as header. */
    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    private static c_2 createHeader(Context context) {
        if (defaultHeader != null) {
            try {
                return (c_2) Class.forName(defaultHeader).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ProgressLayout(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerLayout) {
            if (content == null) {
                content = child;
            }
            // The header stays the last child, so it is drawn over the content while floating.
            headerLayout.bringToFront();
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** With float refresh the header shows over the content, which stays in place. */
    public void setFloatRefresh(boolean ifFloatRefresh) {
        floatRefresh = ifFloatRefresh;
    }

    /** Pure scroll mode: pulls neither refresh nor load more. */
    public void g() {
        pureScroll = true;
    }

    /** Ends the refresh: the header shows its end and the layout closes. */
    public void f() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.a(new d_2() {
            @Override
            public void a() {
                if (!refreshing) {
                    animateTo(0, false, resetHeader);
                }
            }
        });
    }

    /** Ends loading more, so the next pull up at the end loads again. */
    public void e() {
        loadingMore = false;
    }

    private final Runnable resetHeader = new Runnable() {
        @Override
        public void run() {
            header.a();
        }
    };

    private void beginRefresh() {
        refreshing = true;
        loadingMore = false;
        header.a(maxHeadHeight, headHeight);
        if (listener != null) {
            listener.b(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    private boolean startDrag(float dy) {
        if (drag != 0) {
            return true;
        }
        if (pureScroll) {
            return false;
        }
        if (dy > touchSlop && !refreshing && !canScroll(content, -1)) {
            drag = 1;
        } else if (dy < -touchSlop && enableLoadmore && !loadingMore && !refreshing && !canScroll(content, 1)) {
            drag = -1;
        }
        if (drag != 0 && animator != null) {
            animator.cancel();
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!startDrag(dy)) {
                    return true;
                }
                if (drag == 1) {
                    setOffset(Math.max(0, Math.min(maxHeadHeight, dy / 2)));
                    header.a(offset / headHeight, maxHeadHeight, headHeight);
                } else {
                    setOffset(-Math.max(0, Math.min(bottomHeight, -dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (drag == 1) {
            if (offset >= headHeight) {
                beginRefresh();
                animateTo(headHeight, true, null);
            } else {
                animateTo(0, true, resetHeader);
            }
        } else if (drag == -1) {
            boolean load = -offset >= bottomHeight / 2;
            animateTo(0, false, null);
            if (load) {
                loadingMore = true;
                if (listener != null) {
                    listener.a(this);
                }
            }
        }
        drag = 0;
    }

    private void animateTo(float target, final boolean releasing, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (releasing && !refreshing && offset >= 0) {
                    header.b(offset / headHeight, maxHeadHeight, headHeight);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
        lp.height = (int) Math.max(0, value);
        headerLayout.setLayoutParams(lp);
        if (content != null) {
            content.setTranslationY(value > 0 && floatRefresh ? 0 : value);
        }
    }

    /** Whether the view, or a shown view inside it, can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
