/*
 * Shows a player over the lock screen with the book cover, a blurred-style background from the
 * same image, the chapter name and transport buttons. It registers itself with ListenerManager as
 * the NotifyLockScreen, so the player pushes updates through play. It fetches the current
 * NotifyControl on each resume and forwards button taps to it. A swipe on the bottom layout closes
 * the screen, and onDestroy unregisters only if this instance is still the registered one.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.NotifyControl;
import com.prilero.youshengxiaoshuo.callback.NotifyLockScreen;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.view.BottomToTopFinishLayout;
import com.prilero.youshengxiaoshuo.view.MeImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class LockScreenActivity extends BaseActivity implements NotifyLockScreen
{
    private TextView chapterName;
    private ImageView prevButton, playButton, pauseButton, nextButton;
    private RoundedImageView bookCover;
    private MeImageView playerBg;
    private BottomToTopFinishLayout bottomLayout;

    private NotifyControl notifyControl;

    private String bookImg, bookName;
    private boolean playing;

    @Override
    public void initViewFromXML() throws Exception
    {
        // These flags let the window appear above the keyguard and dismiss a non-secure keyguard
        // when it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen);
    }

    @Override
    public void initData() throws Exception
    {
        // Registering here, before the views exist, means an early play callback can reach fields
        // that fillView has not set yet. Any exception it causes is caught inside play.
        ListenerManager.getInstance().setNotifyLockScreen(this);

        bookImg = getIntent().getStringExtra("bookImg");
        bookName = getIntent().getStringExtra("book_name");
        // When the extra is absent, playing defaults to false, so the play button is shown and
        // pause is hidden.
        playing = getIntent().getBooleanExtra("book_play", false);
    }

    @Override
    public void fillView() throws Exception
    {
        bottomLayout = findViewById(R.id.bottomLayout);
        bookCover = findViewById(R.id.book_cover);
        playerBg = findViewById(R.id.player_bg);
        prevButton = findViewById(R.id.exo_prev);
        playButton = findViewById(R.id.exo_play);
        pauseButton = findViewById(R.id.exo_pause);
        nextButton = findViewById(R.id.exo_next);
        chapterName = findViewById(R.id.chapter_name);

        GlideUtil.loadImage(bookCover, bookImg);
        GlideUtil.loadImg(playerBg, bookImg, 20, 5);

        chapterName.setText(bookName);
        // Exactly one of pause or play is visible: pause while audio is playing, play while it is
        // stopped.
        pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() throws Exception
    {
        // The activity itself is the click listener. onClick maps each button id to a
        // NotifyControl call.
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bottomLayout.setOnFinishListener(new BottomToTopFinishLayout.OnFinishListener()
        {
            @Override
            public void onFinish()
            {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Taps do nothing when ListenerManager held no controller at the last resume.
        if (notifyControl == null) return;

        switch (v.getId())
        {
            case R.id.exo_prev:
                notifyControl.pre();
                break;
            case R.id.exo_play:
                notifyControl.play();
                break;
            case R.id.exo_pause:
                notifyControl.pause();
                break;
            case R.id.exo_next:
                notifyControl.next();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The controller is re-read on every resume, so taps go to whichever controller is
        // registered when the screen comes back.
        notifyControl = ListenerManager.getInstance().getNotifyControl();
    }

    @Override
    protected void onDestroy()
    {
        // A newer lock-screen instance may already have registered itself. Clearing only when the
        // registration is still this one keeps that newer registration intact.
        if (ListenerManager.getInstance().getNotifyLockScreen() == this)
            ListenerManager.getInstance().setNotifyLockScreen(null);
        super.onDestroy();
    }

    @Override
    public void play(String bookImg, String chapterName, boolean isPlay)
    {
        try
        {
            this.chapterName.setText(chapterName);
            pauseButton.setVisibility(isPlay ? View.VISIBLE : View.GONE);
            playButton.setVisibility(isPlay ? View.GONE : View.VISIBLE);

            // Both images are reloaded only when the cover URL differs from the last one loaded,
            // so chapter changes within one book just update the text and buttons.
            if (!this.bookImg.equals(bookImg))
            {
                GlideUtil.loadImage(bookCover, bookImg);
                GlideUtil.loadImg(playerBg, bookImg, 20, 5);
                this.bookImg = bookImg;
            }
        }
        catch (Exception e)
        {
            // Any failure during the update is printed, and the screen keeps whatever state was
            // set before the failing step.
            e.printStackTrace();
        }

    }
}
