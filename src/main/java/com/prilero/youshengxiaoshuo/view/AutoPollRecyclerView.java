/*
 * Keeps a RecyclerView scrolling by itself. A Runnable is posted every 16 ms; it scrolls 2 pixels
 * on each axis and reposts itself while both the scheduled and autoPollEnabled flags are true.
 * startPolling sets both flags and posts the first step. stopPolling clears only scheduled and
 * removes pending posts, so once polling has been started, a touch release resumes it. In reverse
 * mode, reaching the last fully visible item jumps back to position 0, so the scroll loops.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * About one frame at 60 frames per second between scroll steps.
     */
    private static final long SCROLL_DELAY_MS = 16;
    ScrollTask pollTask;
    private LinearLayoutManager layoutManager;
    private boolean autoPollEnabled;
    private boolean scheduled;
    private boolean reverse;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pollTask = new ScrollTask(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing pauses the automatic scroll so it does not fight the user's drag.
                if (scheduled) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // autoPollEnabled is never cleared, so any earlier startPolling makes every
                // release restart the scroll.
                if (autoPollEnabled) {
                    startPolling();
                }
                break;

        }
        return super.onTouchEvent(e);
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void startPolling() {
        // Removing the pending post first keeps a single chain of steps; two chains would double
        // the scroll speed.
        if (scheduled) {
            stopPolling();
        }
        autoPollEnabled = true;
        scheduled = true;
        postDelayed(pollTask, SCROLL_DELAY_MS);
    }

    public void stopPolling() {
        // run checks this flag before scrolling or reposting, so clearing it ends the chain.
        scheduled = false;
        removeCallbacks(pollTask);
    }

    class ScrollTask implements Runnable {
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView task = viewRef.get();
            // ScrollTask is an inner class, so layoutManager, reverse and getLayoutManager belong
            // to the outer view. The manager is fetched lazily on the first step and must be a
            // LinearLayoutManager for the cast to succeed.
            if (layoutManager == null) {
                layoutManager = (LinearLayoutManager) getLayoutManager();
            }
            if (task != null && task.scheduled && task.autoPollEnabled) {
                // Forward mode scrolls toward the start with -2; reverse scrolls toward the end
                // with +2.
                int x = reverse ? 2 : -2;
                int y = reverse ? 2 : -2;
                task.scrollBy(x, y);
                task.postDelayed(task.pollTask, SCROLL_DELAY_MS);
                if (reverse) {
                    // Only reverse mode wraps around. In forward mode, once the start is reached
                    // the steps keep posting but have nothing left to scroll.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        layoutManager.scrollToPosition(0);
                    }
                }
            }

        }
    }

}
