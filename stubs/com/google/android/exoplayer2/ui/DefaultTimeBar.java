// Stand-in for ExoPlayer's DefaultTimeBar (audio player stand-in, see g0): a plain bar that
// draws the played part of the duration and lets the user scrub it. b(listener) adds a scrub
// listener; the position under the finger is reported when the scrub starts, moves and stops.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This stub draws only a grey track with a white played part, unlike ExoPlayer's DefaultTimeBar,
 * which also draws the buffered part, a scrubber handle and ad markers. It also takes no key
 * presses for seeking.
 */
public class DefaultTimeBar extends View implements TimeBar {
    private final CopyOnWriteArrayList<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration;
    private long position;
    private boolean scrubbing;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a scrub listener. */
    public void b(OnScrubListener listener) {
        listeners.add(listener);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    public void setPosition(long position) {
        if (scrubbing) return;
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getHeight() / 2f - 2, bottom = getHeight() / 2f + 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + w, bottom, paint);
        if (duration > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + w * Math.min(1f, (float) position / duration), bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) return false;
        int w = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / w));
        long at = (long) (fraction * duration);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                position = at;
                for (OnScrubListener l : listeners) l.a(this, at);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrubbing) return false;
                position = at;
                for (OnScrubListener l : listeners) l.b(this, at);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrubbing) return false;
                scrubbing = false;
                boolean canceled = event.getAction() == MotionEvent.ACTION_CANCEL;
                if (!canceled) position = at;
                for (OnScrubListener l : listeners) l.onScrubStop(this, position, canceled);
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
