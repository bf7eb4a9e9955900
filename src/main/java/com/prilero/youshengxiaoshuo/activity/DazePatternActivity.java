/*
 * Full-screen player view that shows playback driven elsewhere and sends user actions back.
 * onCreate registers it as ListenerManager's progress callback and onDestroy removes it. In
 * between, showProgress receives the chapter, play state, duration and position and renders them.
 * Play, next, seek, chapter jumps and speed changes go out through ListenerManager's notify
 * control and speed selector, and each is skipped when none is registered. Once audio permission
 * is granted, a Visualizer on the output mix feeds FFT data to the AudioView. A screen-bright wake
 * lock is held from onResume to onPause.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ChapterListAdapter3;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.HorizontalScreenPlayProgress;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.dialog.BottomShareDialog;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.AudioView;
import com.umeng.analytics.MobclickAgent;

public class DazePatternActivity extends AppCompatActivity implements View.OnClickListener, HorizontalScreenPlayProgress, ChapterListAdapter3.OnItemClickListener {

    private TextView    titleView, speedView, positionView, durationView;
    private ImageView shareView, menuView, playPauseView, nextView, topBgView, bottomBgView;
    private DefaultTimeBar progressBar;
    /**
     * The index matches the radio-button order and the stored "select_speed" value. The default
     * index, 2, is 1.0x.
     */
    private final float[] SPEEDS = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f,2.5f};
    private RadioGroup speediRadioGroup;
    private RecyclerView chapterList;
    private RelativeLayout topPanel,chapterPanel;
    private AudioView audioView;
    private LinearLayout bottomPanel,speedPanel;
    /**
     * Starts from the stored play flag in onCreate and then follows isPlaying from showProgress.
     * It picks the play or pause icon and whether the top background shows.
     */
    private boolean playing=true;
    /**
     * Counts showProgress calls since launch or since the last tap on the main area. Once it
     * passes 10, the controls hide themselves.
     */
    private int chapterId, position, progressTicks = 0;
    private ChapterListAdapter3 chapterAdapter;
    private Visualizer visualizer;
    private DetailBean detail;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Requested with request code 1 in onCreate, and onRequestPermissionsResult checks for that
     * code.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"};


    private  void initListener()
    {
        titleView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        speedPanel.setOnClickListener(this);
        chapterPanel.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.relativeSpeedView).setOnClickListener(this);
        findViewById(R.id.relativeView).setOnClickListener(this);
        // Only the end of a drag seeks. The position is in milliseconds, the same unit that
        // showProgress passes to setPosition.
        progressBar.b(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean fromSeekBar) {
                if (ListenerManager.getInstance().getNotifyControl()!=null) {
                    ListenerManager.getInstance().getNotifyControl().seekTo(position);
                }
            }
            @Override
            public void a(TimeBar timeBar, long position) {

            }

            @Override
            public void b(TimeBar timeBar, long position) {

            }
        });
        speediRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radioButton1, or any id not listed below, leaves index 0, which is 0.5x.
                int select=0;
                switch (checkedId)
                {
                    case R.id.radioButton2:
                        select=1;
                        break;
                    case R.id.radioButton3:
                        select=2;
                        break;
                    case R.id.radioButton4:
                        select=3;
                        break;
                    case R.id.radioButton5:
                        select=4;
                        break;
                    case R.id.radioButton6:
                        select=5;
                        break;
                    case R.id.radioButton7:
                        select=6;
                        break;
                }
                // The index is saved before anyone is notified, so setupPlayer restores the same
                // choice on the next launch.
                PreferenceHelper.putInt("select_speed",select);
                if(ListenerManager.getInstance().getPlaySpeedSelect()!=null){
                    ListenerManager.getInstance().getPlaySpeedSelect().speed(select);
                }
                // Values like 1.0 and 2.0 show as "1" and "2". 1.25, 0.75 and 2.5 contain no ".0",
                // so they are shown unchanged.
                String t=SPEEDS[select]+"";
                speedView.setText(t.replace(".0",""));
                speedPanel.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void itemClick(int type, int position) {
        // Type 0 toggles the chapter panel. Any other type asks the control to jump to the chapter
        // at position.
        if (type == 0) {
            // INVISIBLE is treated like GONE, so a panel in that state gets opened.
            int visibility = chapterPanel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
            chapterPanel.setVisibility(visibility==View.VISIBLE? View.GONE : View.VISIBLE);
        } else {
            if(ListenerManager.getInstance().getNotifyControl()!=null) {
                ListenerManager.getInstance().getNotifyControl().seekToChapter(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the speed panel first, then the chapter panel, and leaves the screen only
        // when neither is open.
        if(speedPanel.getVisibility()==View.VISIBLE){
            speedPanel.setVisibility(View.GONE);
            return;
        }
        if(chapterPanel.getVisibility() == View.VISIBLE){
            chapterPanel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Tapping the panel background, the close button or the menu icon all toggle the
            // chapter list.
            case R.id.linear_recycleView:
            case R.id.close:
            case R.id.player_mulu: {
                int visibility = chapterPanel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
                chapterPanel.setVisibility(visibility==View.VISIBLE? View.GONE : View.VISIBLE);
                break;
            }
            case R.id.share:
                shareBook();
                break;
            case R.id.relativeSpeedView:
                speedPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_speed_view:
                speedPanel.setVisibility(View.GONE);
                break;
            // Shows or hides the top and bottom panels together, and restarts the auto-hide count
            // so they stay up for about another 10 updates.
            case R.id.relativeView:
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    topPanel.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                } else {
                    topPanel.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);
                }
                progressTicks = 0;
                break;
            case R.id.exo_next:
                if(ListenerManager.getInstance().getNotifyControl()!=null) {
                    ListenerManager.getInstance().getNotifyControl().next();
                }
                break;
            case R.id.exo_play:
                // The top background follows the state before the tap: hidden if it was playing,
                // shown if paused. The icon and playing change later, when showProgress reports
                // the new state.
                if(playing)
                    topBgView.setVisibility(View.INVISIBLE);
                else
                    topBgView.setVisibility(View.VISIBLE);
                // pause() is the only call sent here, whatever the current state.
                if(ListenerManager.getInstance().getNotifyControl()!=null) {
                    ListenerManager.getInstance().getNotifyControl().pause();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListenerManager.getInstance().setProgress(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_horizontal_screen_player);
        // position defaults to -1 when the extra is missing. setupPlayer uses it as an index into
        // the chapter list.
        detail=(DetailBean) getIntent().getSerializableExtra("player_data");
        position=getIntent().getIntExtra("position",-1);

        audioView=(AudioView)findViewById(R.id.audio_view);
        audioView.setStyle(AudioView.AudioStyle.STYLE_HOLLOW_LUMP,AudioView.AudioStyle.STYLE_HOLLOW_LUMP);
        titleView = (TextView) findViewById(R.id.back);
        shareView = (ImageView) findViewById(R.id.share);
        speedView = (TextView) findViewById(R.id.player_speed);
        menuView = (ImageView) findViewById(R.id.player_mulu);
        progressBar = (DefaultTimeBar) findViewById(R.id.exo_progress);
        playPauseView = (ImageView) findViewById(R.id.exo_play);
        playing=PreferenceHelper.getIsPlay();
        playPauseView.setImageResource(playing?R.mipmap.while_play_pause:R.mipmap.while_play_now);
        nextView = (ImageView) findViewById(R.id.exo_next);
        positionView = (TextView) findViewById(R.id.exo_position);
        durationView = (TextView) findViewById(R.id.exo_duration);
        speediRadioGroup=(RadioGroup) findViewById(R.id.radioGroup);
        topBgView=findViewById(R.id.imageView);
        bottomBgView=findViewById(R.id.imageView2);
        chapterList = (RecyclerView) findViewById(R.id.recyclerView);
        topPanel=findViewById(R.id.relative_top);
        bottomPanel=findViewById(R.id.linear_bottom_controller);
        speedPanel=findViewById(R.id.linear_speed_view);
        chapterPanel=findViewById(R.id.linear_recycleView);
        initListener();
        // Any failure in setupPlayer is only logged, so the screen still opens.
        try {
            this.setupPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for both permissions after the views are ready. The visualizer starts from
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ListenerManager and frees the visualizer.
        ListenerManager.getInstance().setProgress(null);
        if (visualizer != null) visualizer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A new wake lock is created and acquired on every onResume, so each pause releases the
        // one taken by the latest resume.
        if (wakeLock != null) wakeLock.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only permissions[0] and grantResults[0] are examined. For the request made in onCreate
        // that entry is RECORD_AUDIO, and the second result is never read.
        if (permissions != null && permissions.length > 0) {
            if (requestCode == 1) {
                switch (permissions[0]) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startVisualizer();
                        } else {
                            Toast.makeText(this, "You denied the permission", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                startVisualizer();
                            } else {
                                Toast.makeText(this, "You denied the permission", Toast.LENGTH_SHORT).show();
                            }
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on and bright while this activity is in front.
        // ON_AFTER_RELEASE restarts the screen timeout when the lock is released.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "DazePatternActivity");
        wakeLock.acquire();
    }

    @Override
    public void showProgress(boolean playNext, int playId, String playTitle, boolean isPlaying, long duration, long progress, boolean isAssTate) {
        try {
                // Counted on every update, including updates where nothing visible changes.
                progressTicks++;
                // playNext marks a chapter change, and only then are the title and the highlighted
                // chapter refreshed.
                if (playNext) {
                    titleView.setText(playTitle);
                    // Marks the new state; the playing field itself is updated just below.
                    chapterAdapter.markPlaying(isPlaying, playId,-1);
                }
                // Compares with the previous playing value first, so the icon is set only when the
                // state flips.
                if (playing != isPlaying) playPauseView.setImageResource(isPlaying ? R.mipmap.while_play_pause : R.mipmap.while_play_now);
                playing = isPlaying;
                chapterId = playId;
                progressBar.setDuration(duration);
                progressBar.setPosition(progress);
                // progress and duration are in milliseconds. For example, 95,000 ms becomes 95 s
                // before getRunningTime formats it.
                positionView.setText(TimeUtil.getRunningTime((int) progress / 1000));
                String ds = TimeUtil.getRunningTime((int) duration / 1000);
                if (!durationView.getText().toString().equals(ds))
                    durationView.setText(ds);
                // When isAssTate is true, the screen shows the paid-content toast and closes.
                if(isAssTate) {
                    ToastUtil.showLong("付费内容请在购买后收听!");
                    finish();
                }
                // Hide the controls automatically after a while unless a panel is open
                if (bottomPanel.getVisibility() == View.VISIBLE && progressTicks > 10&&speedPanel.getVisibility() == View.GONE&&chapterPanel.getVisibility() == View.GONE) {
                    // Happens on the 11th update after the last toggle, and only while both panels
                    // are GONE. Updates 1 to 10 leave the controls showing.
                    topPanel.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = 9)
    private void startVisualizer() {
        try {
            if (visualizer != null)
                visualizer.release();
            visualizer = new Visualizer(0);
            int captureRange = Visualizer.getCaptureSizeRange()[1];
            int rate = Visualizer.getMaxCaptureRate() * 3 / 4;
            visualizer.setCaptureSize(captureRange);
            // Waveform and FFT capture are both requested, but only the FFT callback does any
            // work.
            visualizer.setDataCaptureListener(captureListener, rate, true, true);
            visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            visualizer.setEnabled(true);
        } catch (Exception e) {
            // Failures, such as the Visualizer being unavailable, are only logged, and the
            // AudioView then gets no data.
            e.printStackTrace();
        }
    }

    /**
     * Counts FFT callbacks so only every second one is drawn, which halves the redraw rate.
     */
    int fftCount = 0;
    private Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer,final byte[] fft, int samplingRate) {
            fftCount++;
            if(fftCount>=2) {
                fftCount=0;
                // post runs the update on the UI thread, where the AudioView may be changed.
                audioView.post(new Runnable() {
                    @Override
                    public void run() {
                        audioView.setWaveData(fft);
                    }
                });
            }
        }
    };

    private void setupPlayer() throws Exception {
        // Loads the two background images and shows the top one only while playing.
        GlideUtil.loadImage(topBgView,R.drawable.sound_bg);
        GlideUtil.loadImage(bottomBgView, R.drawable.sound_bg2);
        if(!playing) topBgView.setVisibility(View.INVISIBLE);
        else topBgView.setVisibility(View.VISIBLE);
        ((RadioButton)speediRadioGroup.getChildAt(PreferenceHelper.getInt("select_speed", 2))).setChecked(true);
        String t=SPEEDS[PreferenceHelper.getInt("select_speed", 2)]+"";
        speedView.setText(t.replace(".0",""));
        if (detail != null) {
            chapterAdapter = new ChapterListAdapter3(this,detail.getChapterList(),this);
            chapterList.setLayoutManager(new GridLayoutManager(this, 3));
            chapterList.setAdapter(chapterAdapter);
            String title ;
            // With a chapter list, position picks the current chapter's id and title and
            // highlights that chapter. Without one, the book title is shown.
            if(detail.getChapterList()!=null) {
                chapterId = (int) ((ChapterListBean) detail.getChapterList().get(position)).getChapter_id();
                title = ((ChapterListBean) detail.getChapterList().get(position)).getTitle();
                chapterAdapter.markPlaying(playing, chapterId,position);
            } else {
                title = detail.getBook_title();
            }
            titleView.setText(title);
        }
    }

    public void shareBook() {
        // Shares with type 1 and the current chapterId, which showProgress keeps up to date.
        // Nothing happens while detail is null.
        if (detail != null)
            new BottomShareDialog(this, 1, new ShareBean(detail.getShare_url(), detail.getBook_intro(), detail.getBook_image(), detail.getShare_img(), detail.getBook_id(), chapterId)).show();
    }

}
