/*
 * A FrameLayout that inflates a control bar and wires its buttons, time bar and texts to a g0
 * player bound through setPlayer. Button clicks and the end of a scrub call methods on the bound
 * player, then updateAll sets button visibility and enablement and updateProgress refreshes the
 * time texts and bar. The bar is shown by showController, which posts hideAction after the
 * timeout, and is toggled by taps. The progress refresh reposts itself every second while d() on
 * the player is true and the view is attached, and both runnables are removed on detach.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.z;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.prilero.youshengxiaoshuo.R;

import java.util.Locale;

/**
 * 播放器视图（同 ExoPlayer 的 PlayerView）：内含一个控制条（上一集、播放、暂停、下一集、进度条、
 * 当前时间、总时长），setPlayer 后控制条操作该播放器并随其状态刷新。
 */
public class MyPalyerView extends FrameLayout {
    /**
     * Null until setPlayer binds one; with no player the times show 00:00 and prev and next are
     * disabled.
     */
    private g0 player;
    private View controller;
    private View prevButton, playButton, pauseButton, nextButton;
    private TextView positionText, durationText;
    private DefaultTimeBar timeBar;
    private boolean useController = true;
    private boolean controllerHideOnTouch = true;
    private boolean controllerAutoShow = true;
    /**
     * Milliseconds from the latest showController call until hideAction hides the bar.
     */
    private int controllerShowTimeoutMs = 5000;

    /**
     * Attached to the player in setPlayer; a state change re-shows the bar when auto-show is on,
     * and both callbacks refresh all controls.
     */
    private final z.c_2 playerListener = new z.c_2() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (controllerAutoShow) showController();
            updateAll();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateAll();
        }
    };

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    public MyPalyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and added explicitly; every ID below must exist in the
        // layout, or setting the listeners on a null view throws.
        controller = LayoutInflater.from(context).inflate(R.layout.player_controller_layout, this, false);
        addView(controller);
        prevButton = controller.findViewById(R.id.exo_prev);
        playButton = controller.findViewById(R.id.exo_play);
        pauseButton = controller.findViewById(R.id.exo_pause);
        nextButton = controller.findViewById(R.id.exo_next);
        positionText = controller.findViewById(R.id.exo_position);
        durationText = controller.findViewById(R.id.exo_duration);
        timeBar = controller.findViewById(R.id.exo_progress);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no player bound do nothing, and the hide timer is not restarted.
                if (player == null) return;
                if (v == playButton) {
                    player.c(true);
                } else if (v == pauseButton) {
                    player.c(false);
                } else if (v == prevButton && player.r() != -1) {
                    player.a(player.r());
                } else if (v == nextButton && player.v() != -1) {
                    player.a(player.v());
                }
                // After any click with a player bound, the controls are refreshed and the hide
                // timer restarts.
                updateAll();
                showController();
            }
        };
        prevButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        timeBar.b(new TimeBar.OnScrubListener() {
            @Override
            public void a(TimeBar bar, long position) {
                // The pending hide is cancelled while scrubbing, so the bar stays up; b() shows
                // the position live, and seekTo runs only when the scrub ends uncancelled.
                removeCallbacks(hideAction);
            }

            @Override
            public void b(TimeBar bar, long position) {
                positionText.setText(format(position));
            }

            @Override
            public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                if (!canceled && player != null) player.seekTo(position);
                showController();
            }
        });
        // With no player yet, play is shown, pause hidden, prev and next disabled and both times
        // read 00:00.
        updateAll();
    }

    /**
     * 绑定播放器；传 null 解除
     */
    public void setPlayer(g0 player) {
        // Binding the same player again returns early; otherwise the listener moves from the old
        // player to the new one.
        if (this.player == player) return;
        if (this.player != null) this.player.b(playerListener);
        this.player = player;
        if (player != null) player.a(playerListener);
        updateAll();
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        // Turning the controller on shows it at once; turning it off cancels the hide timer and
        // hides it.
        if (useController) {
            showController();
        } else {
            removeCallbacks(hideAction);
            controller.setVisibility(GONE);
        }
    }

    /**
     * @param hideOnTouch 为 true 时点击视图切换控制条显示
     */
    public void setControllerHideOnTouch(boolean hideOnTouch) {
        this.controllerHideOnTouch = hideOnTouch;
    }

    /**
     * @param autoShow 为 true 时播放状态变化会显示控制条
     */
    public void setControllerAutoShow(boolean autoShow) {
        this.controllerAutoShow = autoShow;
    }

    /**
     * @param timeoutMs 控制条无操作多久后隐藏，小于等于 0 时不自动隐藏
     */
    public void setControllerShowTimeoutMs(int timeoutMs) {
        this.controllerShowTimeoutMs = timeoutMs;
        // A visible bar is shown again so its hide timer restarts with the new timeout.
        if (controller.getVisibility() == VISIBLE) showController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Non-UP events are consumed only when tap toggling is on, so the view keeps receiving the
        // gesture up to ACTION_UP; with toggling off they are left unhandled.
        if (!useController || !controllerHideOnTouch || event.getAction() != MotionEvent.ACTION_UP) {
            return useController && controllerHideOnTouch;
        }
        if (controller.getVisibility() == VISIBLE) {
            removeCallbacks(hideAction);
            controller.setVisibility(GONE);
        } else {
            showController();
        }
        return true;
    }

    private void showController() {
        // Does nothing while useController is false, including calls from the player listener and
        // clicks.
        if (!useController) return;
        controller.setVisibility(VISIBLE);
        // Removing before posting keeps one pending hide, so the timeout counts from the latest
        // call.
        removeCallbacks(hideAction);
        if (controllerShowTimeoutMs > 0) postDelayed(hideAction, controllerShowTimeoutMs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the periodic refresh that detaching stopped; updateProgress only reposts while
        // attached.
        updateProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private void updateAll() {
        // Only one of play and pause is visible, chosen by d() on the player.
        boolean playing = player != null && player.d();
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);
        prevButton.setEnabled(player != null && player.r() != -1);
        nextButton.setEnabled(player != null && player.v() != -1);
        updateProgress();
    }

    /**
     * 刷新时间和进度条；播放中每秒刷新一次
     */
    private void updateProgress() {
        // Removing first keeps at most one pending refresh however often this is called.
        removeCallbacks(updateProgressAction);
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        // A negative duration from the player is shown and set as 0.
        if (duration < 0) duration = 0;
        timeBar.setDuration(duration);
        timeBar.setPosition(position);
        positionText.setText(format(position));
        durationText.setText(format(duration));
        // Reposts only while d() is true and the view is attached, so paused or detached views
        // stop the one-second loop.
        if (player != null && player.d() && isAttachedToWindow()) {
            postDelayed(updateProgressAction, 1000);
        }
    }

    private static String format(long ms) {
        // Negative input reads 00:00; 125300 ms gives 125 s, "02:05"; minutes do not roll into
        // hours, so 3725 s gives "62:05".
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
