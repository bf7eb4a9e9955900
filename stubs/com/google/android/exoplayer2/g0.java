// Stand-in for ExoPlayer's SimpleExoPlayer under its obfuscated name g0: the audio player. No
// audio is decoded or rendered (a device here). It holds the media sources (one window each),
// opens the current one on a background thread (see source.u), goes READY (3) when the source
// answers and reports an error (then IDLE, 1) when it doesn't. While READY and playWhenReady the
// position advances with SystemClock.uptimeMillis() times the playback speed; at the media's
// duration it moves on to the next window (discontinuity reason 0) or, after the last, goes
// ENDED (4). Listeners, real-named (Player.EventListener) or obfuscated (z.c_2), are called on
// the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.u;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Position comes from a clock: basePosition holds the position at baseTime, and it is rebased
 * before every change of state, speed or play flag so that getCurrentPosition stays continuous. A
 * generation counter discards load results that arrive after a stop, a release or a newer load.
 */
public class g0 {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final int REPEAT_MODE_OFF = 0;
    public static final int REPEAT_MODE_ONE = 1;
    public static final int REPEAT_MODE_ALL = 2;
    public static final int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    public static final int DISCONTINUITY_REASON_SEEK = 1;
    public static final long TIME_UNSET = u.TIME_UNSET;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            onPositionReached();
        }
    };

    private List<u> windows = Collections.emptyList();
    private int window;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float speed = 1f;
    private long basePosition;
    private long baseTime;
    private long duration = TIME_UNSET;
    private boolean loaded;
    private int generation;

    g0() {
    }

    // ---- listeners ----

    public void a(z.c_2 listener) {
        listeners.add(listener);
    }

    public void a(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void b(z.c_2 listener) {
        listeners.remove(listener);
    }

    // ---- preparing ----

    /** Prepares the player with a media source (a concatenation gives one window per part). */
    public void a(u mediaSource) {
        windows = mediaSource.windows();
        window = 0;
        basePosition = 0;
        baseTime = SystemClock.uptimeMillis();
        h0 timeline = new h0();
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onTimelineChanged(timeline, null, 0);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onTimelineChanged(timeline, null, 0);
        }
        if (windows.isEmpty()) {
            setState(STATE_ENDED);
        } else {
            load();
        }
    }

    private void load() {
        final int loadGeneration = ++generation;
        final u source = windows.get(window);
        loaded = false;
        duration = TIME_UNSET;
        handler.removeCallbacks(endCheck);
        setState(STATE_BUFFERING);
        notifyLoading(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long result;
                IOException failure = null;
                try {
                    result = source.open();
                } catch (IOException e) {
                    result = TIME_UNSET;
                    failure = e;
                }
                final long mediaDuration = result;
                final IOException error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadGeneration != generation) return;
                        if (error == null) onLoaded(mediaDuration);
                        else onLoadError(error);
                    }
                });
            }
        }, "g0-load");
        thread.setDaemon(true);
        thread.start();
    }

    private void onLoaded(long mediaDuration) {
        loaded = true;
        duration = mediaDuration;
        notifyLoading(false);
        if (duration != TIME_UNSET && basePosition > duration) basePosition = duration;
        baseTime = SystemClock.uptimeMillis();
        setState(STATE_READY);
        schedule();
    }

    private void onLoadError(IOException error) {
        notifyLoading(false);
        rebase();
        i exception = i.source(error);
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPlayerError(exception);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPlayerError(exception);
        }
        setState(STATE_IDLE);
    }

    // ---- playback ----

    /** Sets play-when-ready. */
    public void c(boolean play) {
        if (playWhenReady == play) return;
        rebase();
        playWhenReady = play;
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPlayerStateChanged(playWhenReady, state);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPlayerStateChanged(playWhenReady, state);
        }
        schedule();
    }

    /** Play-when-ready. */
    public boolean d() {
        return playWhenReady;
    }

    /** Sets the playback parameters (speed). */
    public void a(x parameters) {
        rebase();
        speed = parameters.speed > 0 ? parameters.speed : 1f;
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPlaybackParametersChanged(parameters);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPlaybackParametersChanged(parameters);
        }
        schedule();
    }

    public void setRepeatMode(int mode) {
        if (repeatMode == mode) return;
        repeatMode = mode;
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onRepeatModeChanged(mode);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onRepeatModeChanged(mode);
        }
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(endCheck);
        rebase();
        setState(STATE_IDLE);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(endCheck);
        rebase();
        state = STATE_IDLE;
        listeners.clear();
    }

    // ---- position ----

    /** Current window index. */
    public int h() {
        return window;
    }

    /** Next window index, or -1. */
    public int v() {
        if (repeatMode == REPEAT_MODE_ONE) return window;
        if (window + 1 < windows.size()) return window + 1;
        return repeatMode == REPEAT_MODE_ALL && !windows.isEmpty() ? 0 : -1;
    }

    /** Previous window index, or -1. */
    public int r() {
        if (repeatMode == REPEAT_MODE_ONE) return window;
        if (window - 1 >= 0) return window - 1;
        return repeatMode == REPEAT_MODE_ALL && !windows.isEmpty() ? windows.size() - 1 : -1;
    }

    /** Seeks to the default position (the start) of a window. */
    public void a(int windowIndex) {
        a(windowIndex, TIME_UNSET);
    }

    /** Seeks to a position (ms, or TIME_UNSET for the start) in a window. */
    public void a(int windowIndex, long positionMs) {
        if (windowIndex < 0 || windowIndex >= windows.size()) {
            // An index outside the windows throws IndexOutOfBoundsException, even when there are
            // no windows at all. ExoPlayer throws IllegalSeekPositionException for a bad index and
            // accepts seeks while the timeline is empty.
            throw new IndexOutOfBoundsException("window " + windowIndex + " of " + windows.size());
        }
        boolean otherWindow = windowIndex != window;
        window = windowIndex;
        basePosition = positionMs == TIME_UNSET ? 0 : Math.max(0, positionMs);
        baseTime = SystemClock.uptimeMillis();
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state != STATE_IDLE && (otherWindow || !loaded)) {
            load();
        } else if (loaded) {
            if (duration != TIME_UNSET && basePosition > duration) basePosition = duration;
            if (state == STATE_ENDED) setState(STATE_READY);
            schedule();
        }
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onSeekProcessed();
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onSeekProcessed();
        }
    }

    /** Seeks within the current window. */
    public void seekTo(long positionMs) {
        a(window, positionMs);
    }

    /**
     * Example: with basePosition 1000 ms, 3000 ms since baseTime and speed 1.5, while READY and
     * playing, this gives 1000 + 4500 = 5500 ms, capped at the duration once that is known. In any
     * other state the position stays at basePosition.
     */
    public long getCurrentPosition() {
        long position = basePosition;
        if (state == STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        }
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    public long getDuration() {
        return loaded ? duration : TIME_UNSET;
    }

    // ---- clock ----

    private void rebase() {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
    }

    /** Posts the end-of-media check for the moment the position reaches the duration. */
    private void schedule() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && duration != TIME_UNSET) {
            long left = duration - getCurrentPosition();
            // The delay is the remaining media time divided by the speed, rounded up: 5000 ms left
            // at speed 2 posts after 2500 ms. A wake-up before the end only reschedules the check.
            handler.postDelayed(endCheck, Math.max(0, (long) Math.ceil(left / speed)));
        }
    }

    private void onPositionReached() {
        if (state != STATE_READY || !playWhenReady || duration == TIME_UNSET) return;
        rebase();
        if (basePosition < duration) {
            schedule();
            return;
        }
        int next = repeatMode == REPEAT_MODE_ONE ? window : v();
        if (next == -1) {
            basePosition = duration;
            setState(STATE_ENDED);
            return;
        }
        boolean otherWindow = next != window;
        window = next;
        basePosition = 0;
        baseTime = SystemClock.uptimeMillis();
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        }
        // Repeat-one, or a single window under repeat-all, keeps the loaded source and only
        // restarts the clock; a different window is opened again.
        if (otherWindow) load();
        else schedule();
    }

    private void setState(int newState) {
        if (state == newState) return;
        rebase();
        state = newState;
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onPlayerStateChanged(playWhenReady, state);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void notifyLoading(boolean isLoading) {
        for (Object l : listeners) {
            if (l instanceof z.c_2) ((z.c_2) l).onLoadingChanged(isLoading);
            if (l instanceof Player.EventListener) ((Player.EventListener) l).onLoadingChanged(isLoading);
        }
    }
}
