/*
 * Plays audiobook chapters or a radio station list in a foreground service, building one
 * concatenated media source per list and keeping a notification with play, pause, previous, next
 * and close buttons. onStartCommand loads the book or station from the intent, preparePlayer
 * builds the player and attaches a listener, and that listener feeds item changes back into
 * onEvent, which also receives EventBus ItemState posts for item selection, sleep timers and
 * progress saves. One main-thread Handler is the hub: message 0 redraws the notification and
 * pushes state to the ListenerManager callbacks, 1 and 3 run the item and clock sleep countdowns,
 * 2 ticks progress and history once a second, and -1 pauses locked VIP chapters. setSleepEpisodes
 * is shared between the Timer thread, the player listener and the handler, so writes to it lock on
 * the service. Bound clients get a PlayBinder exposing the player and the loaded book or station.
 */
package com.prilero.youshengxiaoshuo.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;

import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.p0.o;
import com.google.android.exoplayer2.q0.f0;
import com.google.android.exoplayer2.source.j;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.a_2;
import com.google.android.exoplayer2.x;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.Receiver.MyNotifyBroadcast;
import com.prilero.youshengxiaoshuo.Receiver.NetWorkChangReceiver;
import com.prilero.youshengxiaoshuo.Receiver.ScreenBroadcastReceiver;
import com.prilero.youshengxiaoshuo.activity.LockScreenActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.StationBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.MyEventListener;
import com.prilero.youshengxiaoshuo.callback.NotifyControl;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.event.ItemState;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives NotifyControl calls through ListenerManager, which onCreate points at this instance;
 * play, pause, pre and next each post handler message 0 so the notification and listeners catch
 * up.
 */
public class PlayService extends Service implements NotifyControl {
    /**
     * Values of playMode read from the reset_play extra: 1 reloads the book from the intent, 2
     * switches to the station list, and any other value builds a player only when mediaSource is
     * still null.
     */
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private int playMode;
    //标记最后播至点
    private int chapterId;

    /**
     * Book being played; preparePlayer sets it to null in station mode, and the book-only paths
     * check it before use.
     */
    private DetailBean bookDetail;


    private AudioManager audioManager;
    private int chapterIndex;
    /**
     * Start offset in seconds; preparePlayer multiplies it by 1000, and 0 lets the chapter's saved
     * read_duration or the default position decide.
     */
    private int resumePosition;
    private g0 player;
    /**
     * When chapterIndex equals this, preparePlayer does not position the player at a chapter.
     */
    private final int noIndex = -1;
    private j mediaSource;
    //进度条更新时间
    private final int progressInterval = 1000;
    private final int progressMax = 100;
    /**
     * Rebuilt from scratch by handler message 0 each time, then given its click intents by
     * showNotification, which dereferences it and so must run after it is built.
     */
    private RemoteViews notificationViews;
    /**
     * Cover art delivered by Glide in preparePlayer; it is not cleared, so the previous cover
     * stays until the new load arrives.
     */
    private Bitmap albumBitmap;
    /**
     * Id of the item shown in the UI: a chapter id for books, a channel id for stations;
     * onPlayerError copies it into chapterId so a retry returns to the same item.
     */
    private int currentChapterId;
    private TelephonyManager telephonyManager;
    /**
     * Set by onPlayerError when the network is down; initializePlayer rebuilds the player only
     * while it is true, then clears it.
     */
    private boolean pendingRetry;
    private ScreenBroadcastReceiver screenReceiver;
    private NetWorkChangReceiver networkReceiver;
    /**
     * Chooses stationList or chapterList in next and onEvent; preparePlayer sets it to match the
     * list it built.
     */
    private boolean isStation;
    private int bookId;
    private ChapterListBean currentChapter;
    private List<ChapterListBean> chapterList;
    private List<StationBean.Station> stationList;
    private String title = null;
    private String artist = null;
    private String coverImage = null;

    /**
     * Passing true removes the foreground notification as well; the player is not stopped here.
     */
    @Override
    public void close() {
        stopForeground(true);
    }

    /**
     * Rebuilds with the resumePosition and chapterId saved by onPlayerError, so playback returns
     * to the failed item and second; ItemState 8 tells EventBus subscribers the retry ran.
     */
    @Override
    public void initializePlayer() {
        if (pendingRetry) {
            preparePlayer(true);
            EventBus.getDefault().post(new ItemState(8));
            pendingRetry = false;
        }
    }

    /**
     * The index from player.v() is checked against -1 and the active list size before use;
     * exceptions, including a null player, are printed and swallowed.
     */
    @Override
    public void next() {
        try {
            int nextWindowIndex = player.v();
            if (nextWindowIndex != -1 && nextWindowIndex < (isStation ? stationList : chapterList).size()) {
                player.a(nextWindowIndex);
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every bind receives the same PlayBinder instance.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * serviceStartCount goes from -1 to 0 here; each onStartCommand then adds one, so
     * PlayBinder.isPlayLocked is true only after exactly one start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenBroadcastReceiver();
        startTime = System.currentTimeMillis();
        serviceStartCount++;
        registerReceivers();
        registerScreenReceiver();
        // This EventBus finds subscriber methods by the onEvent name, so ItemState posts reach
        // onEvent below only after this call, and renaming that method would stop delivery.
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().setNotifyControl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSleepTimer();
        // Drops queued clock-countdown messages after the timer is cancelled, so no message 3 runs
        // after teardown.
        handler.removeMessages(3);
        if (player != null) {
            player.c(false);
        }
        // Runs while the player still exists, right after player.c(false), so listeners receive
        // the final state before release.
        refreshPlayerUi();
        // Back to the field's starting value, so isPlayLocked reads false after destroy.
        serviceStartCount = -1;
        releaseAudio();
        unregisterScreenReceiver();
        EventBus.getDefault().unregister(this);
        // Stopped and released last, because every step above still reads player state.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Handles ItemState types 1 (item at a position became current), 2 (clock sleep timer with a
     * count of seconds), 4 (sleep after a count of items) and 5 (save the current chapter
     * position); other types are ignored. The player listener also calls it directly with type 1.
     */
    public void onEvent(ItemState itemState) {
        if (itemState.getType() == 1) {
            try {
                if (bookDetail != null && chapterList != null) {
                    // Only book mode sets currentChapter; a position outside the list throws and
                    // is caught below, leaving the remaining fields unchanged.
                    currentChapter = chapterList.get(itemState.getPosition());

                    // Must follow the currentChapter assignment, since the VIP check reads it.
                    checkVipLock();

                    // Removing pending message 2 keeps a single progress chain; each tick re-posts
                    // itself, so without this repeated selections would stack chains and tick
                    // faster than once a second.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }


                // For a station, bookDetail is null and stationList supplies id, title and cover;
                // for a book the cover always comes from the book itself.
                currentChapterId = isStation ? stationList.get(itemState.getPosition()).getChannelId() : (int) chapterList.get(itemState.getPosition()).getChapter_id();
                title = isStation ? stationList.get(itemState.getPosition()).getChannelName() : chapterList.get(itemState.getPosition()).getTitle();
                coverImage = isStation ? stationList.get(itemState.getPosition()).getChannelImage() : bookDetail.getBook_image();
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (itemState.getType() == 2) {
            //设置定时
            handler.removeMessages(1);
            // setSleepEpisodes is also decremented on the Timer thread and in the player listener,
            // so writes lock on the service.
            synchronized (this) {
                setSleepEpisodes = itemState.getCount();
            }
            // Here the count is seconds; a timer that is already running is kept and simply
            // continues from the new value.
            setSleepTimer(itemState.isEnabled());
        } else if (itemState.getType() == 4) {
            //按集数定时
            cancelSleepTimer();
            // Here the count is items; onPositionDiscontinuity decrements it on each item change
            // whose reason is not 1, and message 1 polls it every 1.5 s until it reaches 0.
            synchronized (this) {
                setSleepEpisodes = itemState.getCount();
            }
            handler.sendEmptyMessage(1);

        } else if (itemState.getType() == 5) {
            // Saves history unconditionally, then writes the player position in whole seconds into
            // the stored row for this book and chapter; for example 754321 ms is stored as 754. No
            // row means no update.
            if (bookDetail != null) {
                //刷新章节状态
                saveHistory(true);
                ChapterListBean chapter = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                        .where(ChapterListBeanDao.Properties.Book_id.eq(bookDetail.getBook_id()))
                        .where(ChapterListBeanDao.Properties.Chapter_id.eq(currentChapter.getChapter_id())).
                                unique();
                if (chapter != null) {
                    chapter.setRead_duration((int) (player.getCurrentPosition() / 1000));
                    MyApplication.getDaoSession().getChapterListBeanDao().update(chapter);
                }
            }
        }
    }


    /**
     * Toggles on player.d(): true leads to player.c(false) and is_play false, false leads to
     * player.c(true) with no preference write.
     */
    @Override
    public void pause() {
        if (player != null) {
            if (player.d()) {
                //暂停
                player.c(false);
                PreferenceHelper.putBoolean("is_play", false);
            } else {
                player.c(true);
            }

        }
        handler.sendEmptyMessage(0);
    }


    @Override
    public void play() {
        if (player != null) {
            player.c(true);
        }

        handler.sendEmptyMessage(0);
    }

    /**
     * Only a non-negative index from player.r() is used; unlike next, the list size is not checked
     * here.
     */
    @Override
    public void pre() {
        try {
            int previousWindowIndex = player.r();
            if (previousWindowIndex >= 0) {
                player.a(previousWindowIndex);
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No handler message is posted, so the notification is not redrawn by a seek.
     */
    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Passes its argument with a zero offset to player.a, then calls player.c(true) when
     * player.d() was false.
     */
    @Override
    public void seekToChapter(int seconds) {
        if (player != null) {
            player.a(seconds, 0);
            if (!player.d()) {
                player.c(true);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a Service is not an Activity context; the
     * open_lock_screen preference defaults to on, and cover, title and player.d() travel as
     * extras.
     */
    @Override
    public void startLockScreen() {
        try {
            if (player != null && PreferenceHelper.getBoolean("open_lock_screen", true)) {
                Intent intent = new Intent(this, LockScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bookImg", coverImage);
                intent.putExtra("book_play", player.d());
                intent.putExtra("book_name", title);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes current state to whichever ListenerManager callbacks are registered, skipping null
     * ones; book-only callbacks also need bookDetail, and the progress callback is skipped in
     * station mode. showProgress gets true here and false from the per-second tick.
     */
    private void refreshPlayerUi() {
        if (player != null) {

            if (ListenerManager.getInstance().getNotifyLockScreen() != null) {
                ListenerManager.getInstance().getNotifyLockScreen().play(coverImage, title, player.d());
            }

            if (ListenerManager.getInstance().getPlayerButtonShow() != null && bookDetail != null) {
                ListenerManager.getInstance().getPlayerButtonShow().onShow(playMode == modeTwo, player.d(), bookDetail.getBook_image());
            }

            if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null && bookDetail != null) {
                ListenerManager.getInstance().getPlayerButtonDetailShow().onShow(currentChapterId, player.d(), resumePosition, bookDetail.getIs_collect());
            }

            if (ListenerManager.getInstance().getProgress() != null && playMode != modeTwo) {
                ListenerManager.getInstance().getProgress().showProgress(true, currentChapterId, title, player.d(), player.getDuration(), player.getCurrentPosition(), vipLocked);
            }

        }
    }

    /**
     * Screen on, screen off and unlock broadcasts go to screenReceiver; onDestroy unregisters it.
     */
    private void registerScreenReceiver() {
        final IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intent);
    }

    /**
     * Attaches click intents to the views built by handler message 0 and posts them as foreground
     * notification 100. Each broadcast button has its own action and request code for
     * MyNotifyBroadcast; the play button flips between pause with code 5 and play with code 6
     * according to player.d(). Exceptions are printed and ignored.
     */
    private void showNotification() {
        try {
            Intent intentOpen = new Intent(this, MyPlayerActivity.class);
            // Marks the open intent with book_name RadioStation when the radio station preference
            // is set.
            if (PreferenceHelper.getIs_radio_station()) {
                intentOpen.putExtra("book_name", "RadioStation");
            }
            PendingIntent openPendingIntentOpen = PendingIntent.getActivity(this, 0, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.notice, openPendingIntentOpen);

            Intent intentClose = new Intent(this, MyNotifyBroadcast.class);
            intentClose.setAction("close");
            PendingIntent openPendingIntentClose = PendingIntent.getBroadcast(this, 1, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.widget_close, openPendingIntentClose);


            boolean isPlay = false;
            if (player != null) {
                isPlay = player.d();
                Intent intent = new Intent(this, MyNotifyBroadcast.class);
                intent.setAction(isPlay ? "pause" : "play");
                PendingIntent oPendingIntent = PendingIntent.getBroadcast(this, isPlay ? 5 : 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationViews.setOnClickPendingIntent(R.id.widget_play, oPendingIntent);
            }

            Intent intentPre = new Intent(this, MyNotifyBroadcast.class);
            intentPre.setAction("pre");
            PendingIntent prePendingIntent = PendingIntent.getBroadcast(this, 3, intentPre, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.widget_prev, prePendingIntent);

            Intent intentNext = new Intent(this, MyNotifyBroadcast.class);
            intentNext.setAction("next");
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 4, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.widget_next, nextPendingIntent);


            Notification noti;
            // A channel is required from Android 8.0; creating one with an existing id is
            // permitted, so this runs on every redraw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android 8.0 及以上需要通知渠道
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_1000", "web", NotificationManager.IMPORTANCE_LOW);
                // Low importance with a null sound keeps the frequent redraws silent.
                notificationChannel.setSound(null, null);
                manager.createNotificationChannel(notificationChannel);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_1000");
                builder.setChannelId("my_channel_1000");
                builder.setContentTitle("通知");
                builder.setContent(notificationViews);
                builder.setSmallIcon(MainActivity.isHuaweiChannel ? R.mipmap.app_icon2 : R.mipmap.app_icon);
                noti = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
                builder.setSmallIcon(MainActivity.isHuaweiChannel ? R.mipmap.app_icon2 : R.mipmap.app_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), MainActivity.isHuaweiChannel ? R.mipmap.app_icon2 : R.mipmap.app_icon));
                noti = builder.build();
                // Older versions set the custom views, icon and flags on the built Notification
                // directly; FLAG_ONGOING_EVENT keeps it from being swiped away.
                noti.contentView = notificationViews;
                noti.bigContentView = notificationViews;
                noti.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
                noti.icon = MainActivity.isHuaweiChannel ? R.mipmap.app_icon2 : R.mipmap.app_icon;
            }
            // The id is fixed, so each call replaces the same notification.
            startForeground(100, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every start cancels a pending VIP pause (message -1). Redelivered or null intents load
     * nothing. saveHistory(true) records the old item before playMode and chapterId change.
     * Example: reset_play 1 with position 4 and currentPosition 90 starts chapter index 4 at 90 s,
     * unless a non-zero chapter_id matches another chapter, whose index then wins.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeMessages(-1);
        serviceStartCount++;
        if (flags != START_FLAG_REDELIVERY && intent != null) {
            saveHistory(true);
            playMode = intent.getIntExtra("reset_play", 0);
            chapterId = intent.getIntExtra("chapter_id", 0);
            // Station mode needs only the serialized StationBean; preparePlayer uses it only while
            // playMode is 2.
            if (playMode == modeTwo) {
                station = (StationBean) intent.getSerializableExtra("player_data");
                preparePlayer(true);
            } else if (playMode == modeOne) {
                loadFromIntent(intent);
                preparePlayer(true);
            } else if (mediaSource == null) {
                loadFromIntent(intent);
                preparePlayer(true);
            }
        }
        return START_STICKY;
    }

    /**
     * The no-argument Handler binds to the thread creating the service; the Timer thread posts
     * message 3 here instead of touching the player, so player and view calls run on this thread.
     * Returning false lets the default handleMessage run, which does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Fresh views each time, so only the values set below appear on them.
                        notificationViews = new RemoteViews(
                                MyApplication.getInstance().getPackageName(),
                                R.layout.custom_notice_layout);

                        if (albumBitmap != null) {
                            notificationViews.setImageViewBitmap(R.id.widget_album, albumBitmap);
                        }
                        notificationViews.setTextViewText(R.id.widget_title, title);
                        notificationViews.setTextViewText(R.id.widget_artist, artist);
                        // The icon follows player.d() at redraw time, and showNotification picks
                        // the matching pause or play action from the same call.
                        notificationViews.setImageViewResource(R.id.widget_play, player.d() ? R.mipmap.notify_pause_icon : R.mipmap.notify_play_icon);
                        showNotification();
                        refreshPlayerUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Item-count sleep: at 0 it calls player.c(false), clears start_alarm1 and posts
                // ItemState 3 with true; otherwise it posts the remaining count as text with false
                // and polls again after 1500 ms.
                case 1:
                    if (setSleepEpisodes == 0) {
                        player.c(false);
                        PreferenceHelper.putBoolean("start_alarm1", false);
                        handler.removeMessages(1);

                        EventBus.getDefault().post(new ItemState(3, "", true));
                    } else {
                        String premiumTime = setSleepEpisodes + "集" + "\t\t" + "后停止播放";
                        EventBus.getDefault().post(new ItemState(3, premiumTime, false));
                        handler.sendEmptyMessageDelayed(1, 1500);
                    }
                    break;

                // The chain continues only while player.d() is true, because each tick re-posts
                // itself only then; onEvent type 1 starts a new chain.
                case 2:
                    //播放进度
                    if (bookDetail != null && currentChapter != null) {
                        // listenTime counts ticks, about one per second of listening; saveHistory
                        // writes once it reaches 300.
                        listenTime++;
                        long now = player.getCurrentPosition();
                        // A position of 0 ms is not written to the history database.
                        if (now > 0) {
                            PlayerUtils.saveHistoryDB(bookDetail,
                                    currentChapter, now, listenTime);
                        }

                        if (player.d()) {
                            handler.sendEmptyMessageDelayed(2, progressInterval);
                        }

                        // Progress as degrees out of 360: 30000 ms of 120000 ms gives 90, stored
                        // as now_progress.
                        float nowProgress = (float) now / player.getDuration() * 360;
                        PreferenceHelper.putInt("now_progress", (int) nowProgress);
                        if (ListenerManager.getInstance().getPlayerButtonShow() != null) {
                            ListenerManager.getInstance().getPlayerButtonShow().onPlayProgress(player.d(), bookDetail.getBook_image(), nowProgress);
                        }

                        if (ListenerManager.getInstance().getProgress() != null) {
                            ListenerManager.getInstance().getProgress().showProgress(false, currentChapterId, title, player.d(), player.getDuration(), player.getCurrentPosition(), vipLocked);
                        }

                        // The collection reminder fires once per book, after 180 s played while
                        // the per-book flag is still true, and then clears the flag. Otherwise
                        // ItemState 7 fires when exactly 180 whole seconds remain: with duration
                        // 600000 ms that holds for positions 419001 to 420000.
                        if (now / 1000 >= 180 && PreferenceHelper.getBoolean("reminderCollection" + bookDetail.getBook_id(), true)) {
                            PreferenceHelper.putBoolean("reminderCollection" + bookDetail.getBook_id(), false);
                            EventBus.getDefault().post(new ItemState(6));
                        } else if ((player.getDuration() - now) / 1000 == 180) {
                            EventBus.getDefault().post(new ItemState(7));
                        }
                        // Each tick offers history to saveHistory(false), which writes only after
                        // 300 ticks.
                        saveHistory(false);
                    }
                    break;

                // msg.obj holds the count before the Timer decremented it, so a count of 3 yields
                // 3, 2, 1, 0 one second apart and playback stops on 0; the countdown text comes
                // from TimeUtil.getRunningTime.
                case 3:
                    try {
                        int premiumTime = (int) msg.obj;

                        // Cancelling the timer on 0 stops further, negative counts from being
                        // produced.
                        if (premiumTime == 0) {
                            EventBus.getDefault().post(new ItemState(3, "", true));

                            player.c(false);
                            ToastUtil.showLong("已为您定时关闭播放");
                            cancelSleepTimer();
                            break;
                        }


                        String time = TimeUtil.getRunningTime(premiumTime) + "\t\t" + "后停止播放";
                        EventBus.getDefault().post(new ItemState(3, time, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 8000 ms after a locked VIP chapter is reached; onStartCommand removes
                // pending ones.
                case -1:
                    if (player.d()) {
                        player.c(false);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Undoes registerReceivers: abandons focus with the same listener object, unregisters the same
     * media button component, and unregisters networkReceiver, printing the exception if that
     * fails.
     */
    public void releaseAudio() {
        if (audioManager != null) {
            ComponentName cn = new ComponentName(this.getPackageName(), MyNotifyBroadcast.class.getName());

            audioManager.abandonAudioFocus(audioFocusListener);

            audioManager.unregisterMediaButtonEventReceiver(cn);
        }
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy; unregisterReceiver throws if screenReceiver is not registered.
     */
    public void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }


    /**
     * Builds one media source per chapter or station, concatenates them and creates a new player
     * positioned at chapterIndex, stopping and releasing any earlier player first. Station mode
     * clears all book state and repeats the list. In book mode chapterIndex and resumePosition
     * come from loadFromIntent unless chapterId matches a chapter. Exceptions are printed and
     * swallowed.
     */
    private void preparePlayer(boolean playWhenReady) {
        try {
            com.google.android.exoplayer2.p0.q dataSourceFactory = new com.google.android.exoplayer2.p0.q(this, f0.c(this, getResources().getString(R.string.app_name)));
            u[] mediaSources = {};
            // Station mode needs playMode 2 and a non-null station; otherwise bookDetail decides,
            // and with neither the source array stays empty.
            if (playMode == modeTwo && station != null) {
                isStation = true;
                bookDetail = null;
                currentChapter = null;
                chapterList = null;
                chapterIndex = 0;
                resumePosition = 0;
                stationList = station.getLists();

                // An empty station list returns before anything is built, so the previous player
                // is left as it was.
                if (stationList == null || stationList.size() == 0) {
                    return;
                }

                mediaSources = new u[stationList.size()];
                for (int i = 0; i < stationList.size(); i++) {

                    // chapterId 0 means no target; when several items match, the last one wins.
                    if (chapterId != 0 && stationList.get(i).getChannelId() == chapterId) {
                        chapterIndex = i;
                    }

                    mediaSources[i] = buildMediaSource(Uri.parse(stationList.get(i).getChannelUrl()), dataSourceFactory);
                }

                coverImage = stationList.get(chapterIndex).getChannelImage();
                title = stationList.get(chapterIndex).getChannelName();
                artist = "电台";
            } else if (bookDetail != null) {
                isStation = false;
                chapterList = bookDetail.getChapterList();
                mediaSources = new u[chapterList.size()];
                PreferenceHelper.putInt("now_book_id", bookDetail.getBook_id());

                for (int i = 0; i < chapterList.size(); i++) {

                    if (chapterId != 0 && chapterList.get(i).getChapter_id() == chapterId) {
                        chapterIndex = i;
                    }

                    // A non-empty local path is preferred over the remote url for each chapter.
                    mediaSources[i] = buildMediaSource(Uri.parse(TextUtils.isEmpty(chapterList.get(i).getPath())
                            ? chapterList.get(i).getUrl() : chapterList.get(i).getPath()), dataSourceFactory);
                }
                artist = bookDetail.getBook_title();
                // chapterIndex must lie inside chapterList; an index past the end throws here and
                // is caught below.
                title = chapterList.get(chapterIndex).getTitle();
                currentChapterId = (int) chapterList.get(chapterIndex).getChapter_id();
                coverImage = bookDetail.getBook_image();
            }


            com.google.android.exoplayer2.f_2 loadControl = new com.google.android.exoplayer2.f_2();
            o bandwidthMeter = new o();
            a_2.a_3 videoTrackSelectionFactory = new a_2.a_3(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // The old instance is stopped and released before the field is replaced, so its
            // listener no longer drives the service.
            if (player != null) {
                player.stop();
                player.release();
            }
            player = k.a(new h(this), trackSelector, loadControl);
            mediaSource = new j(mediaSources);
            player.a(mediaSource);
            // A saved read_duration in seconds becomes the start point when no resume was given
            // and it lies strictly between 0 and the chapter duration: read_duration 125 of 600
            // starts at 125000 ms, while 600 of 600 does not.
            if (chapterList != null && chapterList.size() > 0) {
                int duration = chapterList.get(chapterIndex).getRead_duration();
                if (resumePosition == 0 && duration > 0 && duration < chapterList.get(chapterIndex).getDuration()) {
                    resumePosition = duration;
                }
            } else {
                //电台列表循环播放
                player.setRepeatMode(2);
            }

            // resumePosition holds seconds, so 90 becomes 90000 ms here.
            if (chapterIndex != noIndex) {
                //没有续播位置时从默认位置开始
                player.a(chapterIndex, resumePosition != 0 ? resumePosition * 1000 : -9223372036854775807L);
            }

            player.c(true);
            // select_speed indexes playbackSpeeds and must be 0 to 6; the default 2 gives 1.0.
            player.a(new x(playbackSpeeds[PreferenceHelper.getInt("select_speed", 2)], 1f));

            player.a(new MyEventListener() {
                // Only network loss is handled: it calls player.c(false), stores the position in
                // seconds and the current item id, and sets pendingRetry so initializePlayer can
                // rebuild at the same point.
                @Override
                public void onPlayerError(i exception) {
                    super.onPlayerError(exception);
                    if (!NetworkUtil2.isNetworkConnected()) {
                        ToastUtil.showShort("请检查网络连接！");
                        pendingRetry = true;
                        player.c(false);
                        resumePosition = (int) player.getCurrentPosition() / 1000;
                        chapterId = currentChapterId;
                    }
                }

                // On state 3 it requests audio focus when playWhenReady, saves ids and index to
                // preferences, and reruns the type 1 selection for player.h(), which refreshes
                // titles, the VIP lock and the progress chain.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    //3：准备就绪
                    if (playbackState == 3) {
                        if (audioManager != null && playWhenReady) {
                            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        }
                        savePlaybackState();
                        if (player != null) {
                            PreferenceHelper.putBoolean("is_play", player.d());
                            onEvent(new ItemState(1, player.h()));
                        }
                    }
                }

                // Any reason other than 1 counts one item toward the item sleep counter. For
                // reason 0 in book mode, the chapter before the new index is logged as fully heard
                // (its duration in ms) with the accumulated listenTime, listenTime restarts, and
                // its stored read_duration is set to its full duration.
                @Override
                public void onPositionDiscontinuity(int reason) {
                    if (reason != 1) {
                        synchronized (PlayService.this) {
                            setSleepEpisodes--;
                        }
                    }

                    //0：自动切换到下一集
                    if (reason == 0 && chapterList != null && chapterList.size() > 0) {
                        int index = player.h();
                        onEvent(new ItemState(1, index));
                        // At index 0 there is no earlier chapter, so nothing is logged.
                        if (index - 1 >= 0) {
                            ChapterListBean chapterListBean = chapterList.get(index - 1);
                            PlayerUtils.addListerHistory(bookDetail, chapterListBean,
                                    chapterListBean.getDuration() * 1000, listenTime);
                            listenTime = 0;

                            ChapterListBean chapter = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                                    .where(ChapterListBeanDao.Properties.Book_id.eq(bookDetail.getBook_id()))
                                    .where(ChapterListBeanDao.Properties.Chapter_id.eq(chapterListBean.getChapter_id())).
                                            unique();
                            if (chapter != null) {
                                //完成
                                chapter.setRead_duration(chapterListBean.getDuration());
                                MyApplication.getDaoSession().getChapterListBeanDao().update(chapter);
                            }
                        }
                    }
                }
            });

            // The cover loads asynchronously; when it arrives, handler message 0 redraws the
            // notification with it.
            GlideUtil.loadImageBitmap(coverImage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                    albumBitmap = resource;
                    if (albumBitmap != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Unlike pause this never resumes, which the focus listener relies on; message 0 is posted
        // even when nothing changed.
        if (player != null && player.d()) {
            player.c(false);
            PreferenceHelper.putBoolean("is_play", false);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * 取消倒计时
     */
    public void cancelSleepTimer() {
        // Clears start_alarm0 and nulls both task and Timer; setSleepTimer only creates a new
        // countdown when both are null.
        try {

            PreferenceHelper.putBoolean("start_alarm0", false);
            if (sleepTask != null) {
                sleepTask.cancel();
                sleepTask = null;
            }

            if (sleepTimer != null) {
                sleepTimer.cancel();
                sleepTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启或关闭倒计时定时器
     *
     * @param show true 开启，false 关闭
     */
    public void setSleepTimer(boolean show) {
        try {
            if (!show) {
                cancelSleepTimer();
                return;
            }
            // A running countdown is left alone; the caller has already replaced setSleepEpisodes,
            // so it continues from the new count.
            if (sleepTimer != null || sleepTask != null) {
                return;
            }

            // Timer runs on its own thread: each run reads and decrements setSleepEpisodes under
            // the service lock and hands the old value to the handler as message 3, first
            // immediately and then every 1000 ms.
            sleepTimer = new Timer();
            sleepTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    synchronized (PlayService.this) {
                        msg.obj = setSleepEpisodes--;
                    }
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            };
            sleepTimer.schedule(sleepTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared countdown: seconds for the clock timer, items for the item timer; written from the
     * Timer thread, the main thread and the player listener.
     */
    private int setSleepEpisodes = 0;

    private long startTime = 0;

    /**
     * Book data comes from the book_detail_content JSON file, not the intent; the intent supplies
     * the start index (position) and the resume offset in seconds (currentPosition).
     */
    public void loadFromIntent(Intent intent) {
        bookId = intent.getIntExtra("book_id", 0);

        bookDetail = FileHelper.readObjectFromJsonFile(this, "book_detail_content", DetailBean.class);
        chapterIndex = intent.getIntExtra("position", 0);
        resumePosition = intent.getIntExtra("currentPosition", 0);
    }

    private u buildMediaSource(Uri uri, com.google.android.exoplayer2.p0.j.a_2 mediaDataSourceFactory) {
        // Type 2 takes the second factory; every other type uses the first.
        int type = f0.a(uri);
        //2 为 HLS 流
        if (type != 2) {
            return new com.google.android.exoplayer2.source.q.d_2(mediaDataSourceFactory).a(uri);
        }
        return new com.google.android.exoplayer2.source.k0.k.b_2(mediaDataSourceFactory).a(uri);
    }

    /**
     * Indexed by the select_speed preference; index 2 is normal speed.
     */
    private final float[] playbackSpeeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2f, 2.5f};

    /**
     * A transient loss pauses and sets resumeAfterFocusLoss only when player.d() is true;
     * regaining focus calls play only when that flag is set. Permanent loss and duck requests both
     * pause and clear the flag, so neither resumes by itself.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: // 重新获得焦点
                    if (resumeAfterFocusLoss) {
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时丢失焦点
                    if (!resumeAfterFocusLoss && player != null && player.d()) {
                        resumeAfterFocusLoss = true;
                        pausePlayback();
                    } else {
                        resumeAfterFocusLoss = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: // 永久丢失焦点
                    pausePlayback();
                    resumeAfterFocusLoss = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  //都可以播放，只是要降低音量
                    pausePlayback();
                    resumeAfterFocusLoss = false;
                    break;
            }
        }
    };

    /**
     * Set only by a transient loss that actually paused; read on AUDIOFOCUS_GAIN.
     */
    private boolean resumeAfterFocusLoss = false;
    private boolean isPaused = false;

    /**
     * 注册广播
     */
    public void registerReceivers() {
        //获取音频管理者
        audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);

        //注册媒体按键接收器
        ComponentName cn = new ComponentName(this.getPackageName(),
                MyNotifyBroadcast.class.getName());
        // This component must match the one releaseAudio unregisters.
        audioManager.registerMediaButtonEventReceiver(cn);


        IntentFilter filter = new IntentFilter();
        //监听网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetWorkChangReceiver();
        // releaseAudio unregisters this receiver inside a try, so a failed unregister is only
        // printed.
        registerReceiver(networkReceiver, filter);
    }

    /**
     * 睡眠定时器
     */
    private Timer sleepTimer = null;
    private TimerTask sleepTask = null;

    /**
     * Ticks of handler message 2 since the last history write; also reset on an automatic chapter
     * advance.
     */
    private int listenTime = 0;


    /**
     * Returns the service's own field references for book, station and player.
     */
    public class PlayBinder extends Binder {
        public boolean isListenDownload() {
            // False only in book mode when the chapter at player.h() has a non-empty local path;
            // with no list or no player the answer is true.
            if (chapterList != null && chapterList.size() > 0 && player != null) {
                return TextUtils.isEmpty(chapterList.get(player.h()).getPath());
            } else {
                return true;
            }
        }


        public DetailBean getBookDetailBean() {
            return bookDetail;
        }

        public g0 getSimpleExoPlayer() {
            return player;
        }

        public boolean isPlayLocked() {
            // True only when exactly one onStartCommand has followed onCreate.
            return serviceStartCount == 1;
        }

        public StationBean getStationBean() {
            return station;
        }
    }

    private PlayBinder binder = new PlayBinder();
    private int serviceStartCount = -1;

    /**
     * Writes a history entry when forced or after 300 ticks; listenTime is cleared only for
     * logged-in users, so guests keep accumulating. In station mode bookDetail and currentChapter
     * are null and are passed unchanged; exceptions are printed.
     */
    public void saveHistory(boolean isRead) {
        try {
            if ((listenTime >= 300 || isRead) && player != null) {
                PlayerUtils.addListerHistory(bookDetail, currentChapter, player.getCurrentPosition(), listenTime);
                if (AppUtils.isLogin()) {
                    listenTime = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent with every progress callback update.
     */
    private boolean vipLocked = false;

    /**
     * An unpaid VIP chapter is locked when the user is not logged in or getVip_end_time returns
     * false; a locked chapter gets message -1 after 8000 ms. Non-VIP or paid chapters clear the
     * flag, while a logged-in VIP user leaves it unchanged.
     */
    public void checkVipLock() {
        try {
            if (currentChapter != null && currentChapter.getIs_vipB() &&
                    !currentChapter.getIs_payB()) {
                if (!AppUtils.isLogin()) {
                    handler.sendEmptyMessageDelayed(-1, 8000);
                    vipLocked = true;
                } else if (AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) {
                    handler.sendEmptyMessageDelayed(-1, 8000);
                    vipLocked = true;
                }
            } else {
                vipLocked = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores book id, chapter id and the index from player.h() under now_* keys, skipping each
     * whose source is null.
     */
    public void savePlaybackState() {
        if (bookDetail != null) {
            PreferenceHelper.putInt("now_book_id", bookDetail.getBook_id());
        }

        if (currentChapter != null) {
            PreferenceHelper.putInt("now_chapter_id", (int) currentChapter.getChapter_id());
        }

        if (player != null) {
            PreferenceHelper.putInt("now_position", player.h());
        }
    }

    /**
     * Set only by onStartCommand in mode 2; returned by PlayBinder.getStationBean.
     */
    private StationBean station;
}
