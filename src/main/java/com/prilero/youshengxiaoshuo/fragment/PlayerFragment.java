/*
 * Drives a book-audio playback screen: it gets a book's detail from its arguments, a network
 * request or the local greenDAO database, starts and binds PlayService, and then attaches to the
 * player that the service exposes. Network replies arrive in handleActionSuccess, keyed by request
 * tag ("detail", "recharge", "collect", "playAd"). Player callbacks such as onPlayerStateChanged
 * and onPositionDiscontinuity keep currentChapter, the chapter title and the paid-chapter checks
 * in step with the player. EventBus events and ListenerManager listeners connect it to dialogs,
 * the detail page and the host MyPlayerActivity, and the current book, chapter and index are saved
 * to PreferenceHelper so a later reload can resume from them.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.adapter.ChapterListAdapter;
import com.prilero.youshengxiaoshuo.adapter.TimerDialog;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.PlayData;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.dialog.BottomShareDialog;
import com.prilero.youshengxiaoshuo.dialog.BuyChapterDialog;
import com.prilero.youshengxiaoshuo.dialog.NetworkReminderDialog;
import com.prilero.youshengxiaoshuo.dialog.PlayChapterListDialog;
import com.prilero.youshengxiaoshuo.dialog.PlaySpeedDialog;
import com.prilero.youshengxiaoshuo.dialog.PlayerAddCollectDialog;
import com.prilero.youshengxiaoshuo.dialog.PlayerMoreDialog;
import com.prilero.youshengxiaoshuo.dialog.SingleBuyDialog;
import com.prilero.youshengxiaoshuo.event.CollectAction;
import com.prilero.youshengxiaoshuo.event.ItemState;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.popup.TimingStopPopup;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.ActivityCollector;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AnimationUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.MyPalyerView;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements the callback interfaces of several collaborators, so the timer popup, speed dialog,
 * network reminder, chapter list and buy flow all report back into this one instance and share its
 * fields.
 */
public class PlayerFragment extends BaseFragment implements com.google.android.exoplayer2.z.c_2, PlayerControlView.d_2, CallBack, TimerDialog.OnTimerSelectListener, PlaySpeedDialog.OnPlaySpeedSelect, NetworkReminderDialog.OnNetWorkCheck, ChapterListAdapter.ChapterItemClickListener {

    /**
     * Kept so that attachPlayer can dismiss an open reminder before it shows a new one.
     */
    NetworkReminderDialog networkReminderDialog;
    /**
     * Taken from bookDetail in refreshPlayerInfo and indexed with currentIndex or the value of
     * player.h().
     */
    private List<ChapterListBean> chapter_list;
    private View rootView;
    private ImageView topBgImage;

    private OKhttpRequest okHttpRequest;
    private DetailBean bookDetail;
    private g0 player;
    /**
     * The chapter the UI currently shows; it is replaced on state 3 and on reason-0
     * discontinuities, and loadPlayAd, the share dialog and the VIP check read it.
     */
    private ChapterListBean currentChapter;
    private Activity activity;
    /**
     * Set in onServiceConnected; it supplies the player and, when none is loaded yet, the book
     * detail.
     */
    private PlayService.PlayBinder playBinder;

    private RoundedImageView adImage;
    private ImageView rightIcon, rightIcon0, rightView, leftIcon, prevButton;
    private TextView titleText, shareRemindText, chapterNameText, timerText, speedText, speedNumText, chapterListText, moreText;
    private TextView collectText;
    private RoundedImageView bookCoverView;
    private MyPalyerView playerView;
    private RelativeLayout adLayout;
    private LinearLayout layoutContainer;
    private View playerNullView;


    private TimingStopPopup sleepTimerPopup;

    private BuyChapterDialog buyChapterDialog;
    private SingleBuyDialog singleBuyDialog;
    /**
     * Chapter id from the arguments; checkVipChapter also overwrites it with the id of an unpaid
     * VIP chapter before a purchase.
     */
    private int chapterId;
    /**
     * 0 means unknown; loadDetail and loadPlayAd then fall back to the saved now_book_id.
     */
    private int bookId;
    /**
     * Which recharge poll is running, 100 or 101; handleActionSuccess and the retry message both
     * read it.
     */
    private int rechargeType;
    /**
     * One-shot chapter index, set from the arguments or from the saved now_position;
     * refreshPlayerInfo and the next state-3 callback use it, and then it is reset to 0.
     */
    private int position;

    /**
     * Counts the recharge replies in the current poll; polling stops at 20.
     */
    private int retryCount;
    /**
     * Index of the chapter last reported on state 3; it is passed to the buy dialog and the
     * daze-pattern screen.
     */
    private int currentIndex;
    /**
     * Passed unchanged to PlayService in startPlayService.
     */
    private int currentPosition;
    /**
     * Overwritten from the reset_play argument, whose default there is 0; the field's 1 only
     * remains when the fragment has no arguments.
     */
    private int resetPlay = 1;

    /**
     * Rates indexed by the select_speed preference and by the speed dialog; index 2 gives 1, which
     * is the preference default.
     */
    private final float[] speeds = {0.5f, 0.75f, 1, 1.25f, 1.5f, 2f, 2.5f};

    private final int stateOff = 0;
    private final int stateOn = 1;
    /**
     * Mirrors onVisibilityChanged; several EventBus handlers act only while this is true.
     */
    private boolean isShown = false;
    /**
     * Shown on the collect button; it is flipped by a "collect" reply and set from events and from
     * bookDetail.
     */
    private boolean isCollected = false;
    /**
     * Passes this fragment to player.a, wires the player into the view, requests an ad, and then
     * either shows the mobile-data reminder or saves playback state. A null player does nothing.
     * currentChapter must already be set because loadPlayAd reads it; if it is not, the exception
     * propagates to the catch in onServiceConnected.
     */
    private void attachPlayer(PlayService.PlayBinder binder) throws Exception {
        if (player != null) {
            // Hides the placeholder that shows while no player exists.
            playerNullView.setVisibility(View.GONE);
            /* 绑定播放器对象 */
            player.a(this);
            player.c(false);
            playerView.setPlayer(player);

            // The controller stays up: it is not hidden on touch, and the show timeout is
            // Integer.MAX_VALUE milliseconds.
            playerView.setUseController(true);
            playerView.setControllerHideOnTouch(false);
            playerView.setControllerAutoShow(true);
            playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);

            //播放
            player.c(true);

            loadPlayAd();

            // The reminder applies only when online, when the binder reports both isPlayLocked and
            // isListenDownload, and when the connection is not Wi-Fi.
            if (NetworkUtil2.isNetworkAvailable()) {
                if (binder.isPlayLocked() && binder.isListenDownload()) {
                    if (!NetworkUtil2.isWifiConnected()) {
                        long play_network_hint = PreferenceHelper.getLong("play_network_hint", 0);
                        // 7*24*60*60*1000 is 604800000 ms, which fits in an int. With a hint saved
                        // at time T, the dialog shows again once now minus T exceeds 604800000; a
                        // stored 0 means no hint was ever saved.
                        if (play_network_hint == 0 || (play_network_hint > 0 && System.currentTimeMillis() - play_network_hint > 7 * 24 * 60 * 60 * 1000)) {
                            // player.c(false) is called before the dialog opens; check() later
                            // calls player.c(true) and stores the new hint time.
                            player.c(false);
                            if (networkReminderDialog != null) {
                                networkReminderDialog.dismiss();
                                networkReminderDialog = null;
                            }
                            networkReminderDialog = new NetworkReminderDialog(activity, 1, PlayerFragment.this);
                            networkReminderDialog.show();
                            // Returning here skips savePlaybackState until the reminder is
                            // answered.
                            return;
                        }
                    }
                }
            }

            savePlaybackState();
        }
    }

    /**
     * Message 0 repeats the recharge request for the current rechargeType; message 1 hides the
     * share reminder. onDetach and state 4 clear both.
     */
    private Handler handler3 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestRecharge(rechargeType);
                    break;
                case 1:
                    shareRemindText.clearAnimation();
                    shareRemindText.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });


    /**
     * Set in initData so that the VIP toast in checkVipChapter appears once, after which it is
     * cleared.
     */
    private boolean vipToastPending = false;

    /**
     * j is expected to be the chapter's list index. If the chapter at j has a different id, the
     * index is looked up by id instead. read_duration is scaled by 1000 before it goes to
     * player.a, so 90 becomes 90000. A missing list or a bad index ends in the caught exception.
     */
    @Override
    public void itemClick(int id, int j) {
        try {
            if (bookDetail != null && bookDetail.getChapterList() != null) {
                int index = j;
                if (bookDetail.getChapterList().get(j).getChapter_id() != id) {
                    index = PlayerUtils.getChapterNameAndIndex(id, bookDetail.getChapterList());
                }
                if (player != null) {
                    player.a(index, bookDetail.getChapterList().get(index).getRead_duration() * 1000);
                    if (!player.d()) {
                        player.c(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buy callback from PlayerUtils.buyChapter in checkVipChapter. It logs an event and reloads.
     * If the detail page is open and listening, that page is told to refresh; otherwise
     * player.c(true) runs when player.d() is false, and the local chapter's is_pay is set to 1.
     */
    @Override
    public void success(String tag, Object entity) {
        Util.eventMethod(activity, "listener_vip_chapter");
        reloadPlayer();
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null && ActivityCollector.isActivityExist(BookDetailsActivity.class)) {
            ListenerManager.getInstance().getPlayerButtonDetailShow().onRefreshChapter();
        } else {
            if (player != null) {
                if (!player.d()) {
                    player.c(true);
                }
            }
            currentChapter.setIs_pay(1);
        }
    }

    @Override
    public void fail(String tag, Object entity) {

    }

    /**
     * Dispatches on the request tag; every reply first dismisses the loading indicator that its
     * request showed.
     */
    @Override
    public void handleActionSuccess(String requestName, Object entity) {
        super.handleActionSuccess(requestName, entity);
        dismissLoadingDialog();
        if (requestName.equals("detail")) {
            bookDetail = (DetailBean) entity;

            // When the arguments give both a chapter id and an index, and the chapter at that
            // index has a different id, the index is recomputed from the id before the service
            // starts.
            if (chapterId != 0 && position >= 0) {
                if (bookDetail != null && bookDetail.getChapterList() != null && bookDetail.getChapterList().get(position).getChapter_id() != chapterId) {
                    position = PlayerUtils.getChapterNameAndIndex(chapterId, bookDetail.getChapterList());
                }
            }
            startPlayService();
        } else if (requestName.equals("recharge")) {
            // Each recharge reply counts as one try. While the awaited change is absent and fewer
            // than 20 replies have arrived, message 0 schedules another request 1000 ms later.
            // Traced through: the 20th reply sets retryCount to 20, so the else branch runs even
            // if nothing changed.
            UserInfo userInfo = ((UserAuthorBean) entity).getData();
            retryCount++;
            // Type 100 waits for a nonzero user_money. Then rechargeFlag becomes 1, the user info
            // is committed, and the buy dialog either refreshes its balance or opens at
            // currentIndex.
            if (rechargeType == 100) {
                if (userInfo.getUser_money() == 0 && retryCount < 20) {
                    handler3.sendEmptyMessageDelayed(0, 1000);
                } else {
                    rechargeFlag = 1;
                    retryCount = 0;
                    userInfo.commit();
                    if (buyChapterDialog != null) {
                        buyChapterDialog.refreshUserMoney();
                    } else {
                        buyChapterDialog = new BuyChapterDialog(activity, bookDetail, currentIndex, rechargeFlag, PlayerFragment.this);
                        buyChapterDialog.show();
                    }
                }
            } else if (rechargeType == 101) {
                // Type 101 waits for getVip_end_time() to be true. The reload then runs only when
                // Util.isFastClick(500) allows it, and only then is retryCount reset.
                if (!userInfo.getVip_end_time() && retryCount < 20) {
                    handler3.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if ((Util.isFastClick(500))) {
                        rechargeFlag = 0;
                        retryCount = 0;
                        userInfo.commit();
                        reloadPlayer();
                    }
                }
            }
        } else if (requestName.equals("collect")) {
            // The reply body is not inspected; a success flips the local state and shows a toast.
            isCollected = !isCollected;
            updateCollectButton(true);
        } else if (requestName.equals("playAd")) {
            // Picks one ad at random; with 3 ads, nextInt gives 0, 1 or 2. The ad's link is kept
            // in the layout tag and opened when ad_image is clicked.
            PlayData playData = (PlayData) entity;
            if (playData != null && playData.getAd_list() != null && playData.getAd_list().size() > 0) {
                int adIndex = new Random().nextInt(playData.getAd_list().size());
                GlideUtil.loadImage(adImage, playData.getAd_list().get(adIndex).getImg());
                adLayout.setTag(playData.getAd_list().get(adIndex).getLink());
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only hides the loading indicator and rolls nothing back, so a failed collect request leaves
     * isCollected unchanged.
     */
    @Override
    public void handleActionError(String requestName, Object entity) {
        super.handleActionError(requestName, entity);
        dismissLoadingDialog();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.x playbackParameters) {

    }

    /**
     * Restarts the whole load: it resumes from the saved now_position, unbinds, and fetches the
     * detail again. The "detail" reply then starts PlayService and binds it again.
     */
    public void reloadPlayer() {
        position = PreferenceHelper.getInt("now_position", 0);
        if (serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        loadDetail();
    }

    /**
     * All work runs inside try, so an exception from a missing list or view is only printed.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            switch (playbackState) {
                case 3:
                    dismissLoadingDialog();
                    // A pending position from the arguments or from reloadPlayer is used once;
                    // after that the index comes from player.h(). For example, position 5 gives
                    // currentIndex 5 and resets position to 0.
                    if (position != 0) currentIndex = position;
                    else currentIndex = player.h(); //获取当前集数
                    position = 0;
                    // At index 0 the previous button is dimmed to 0.3 alpha and disabled.
                    if (currentIndex == 0) {
                        prevButton.setAlpha(0.3f);
                        prevButton.setEnabled(false);
                    }
                    currentChapter = chapter_list.get(currentIndex);
                    chapterNameText.setText(currentChapter.getTitle());
                    // The paid-chapter check runs on every state-3 report, followed by the cover
                    // animation and the host info.
                    checkVipChapter(currentIndex);
                    updatePlayerUi();
                    break;
                case 2: //开始或快进都会进入这个状态
                    // The loading indicator is shown only when online; offline it is dismissed,
                    // and a long toast asks the user to check the connection.
                    if (NetworkUtil2.isNetworkAvailable()) {
                        showEmptyLoading();
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showLong("请检查网络连接");
                    }
                    break;
                // Stops the cover animation, drops pending handler messages, calls player.c(false)
                // and shows a toast.
                case 4:
                    if (bookCoverView != null) bookCoverView.clearAnimation();
                    handler3.removeCallbacksAndMessages(null);
                    player.c(false);
                    ToastUtil.showShort("已经全部听完啦！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BuyChapterDialog getBuyChapterDialog() {
        return buyChapterDialog;
    }

    /**
     * Runs only when Util.isFastClick(300) returns true and an activity is attached. It acts only
     * when currentChapter has getIs_vipB() true and getIs_payB() false; for any other chapter it
     * just closes the buy dialog.
     */
    public void checkVipChapter(int index) {
        if (!Util.isFastClick(300)) return;
        if (activity == null) return;
        if (currentChapter != null && currentChapter.getIs_vipB() && !currentChapter.getIs_payB()) {
            chapterId = (int) currentChapter.getChapter_id();
            // Not logged in: player.c(false) runs when player.d() is true, and no dialog opens
            // here.
            if (!AppUtils.isLogin(activity)) {
                if (player.d()) {
                    player.c(false);
                }
            } else if (AppUtils.isLogin(activity) && !UserInfo.getInstance().getVip_end_time()) {
                if (player.d()) {
                    player.c(false);
                }
                // Auto-buys only when remain_time is 0, is_subscribe is set (default true) and the
                // balance exceeds 20; a balance of 21 buys, while 20 opens the dialog. The result
                // comes back through success().
                if (bookDetail.getRemain_time() == 0 && PreferenceHelper.getBoolean("is_subscribe", true) && UserInfo.getInstance().getUser_money() > 20) {
                    PlayerUtils.buyChapter(bookId, chapterId, 1, false, this);
                } else {
                    if (buyChapterDialog != null) buyChapterDialog.dismiss();
                    if (singleBuyDialog != null) singleBuyDialog.dismiss();
                    // Otherwise, with remain_time of 0, the chapter dialog opens at index with the
                    // current rechargeFlag.
                    if (bookDetail.getRemain_time() > 0) {
                        singleBuyDialog = new SingleBuyDialog(activity, new ListBean(bookDetail.getBook_id(), bookDetail.getDiscount_price(), bookDetail.getBook_title()), -1);
                    } else {
                        buyChapterDialog = new BuyChapterDialog(activity, bookDetail, index, rechargeFlag, PlayerFragment.this);
                        buyChapterDialog.show();
                    }
                }
            } else {
                // For a VIP user the toast shows once at the top with a 50 dp offset, and then
                // both buy dialogs are closed.
                if (vipToastPending) {
                    Toast toast = Toast.makeText(activity, "会员畅听中", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, Util.dp2px(activity, 50));
                    toast.show();
                    vipToastPending = false;
                }
                if (buyChapterDialog != null) buyChapterDialog.dismiss();
                if (singleBuyDialog != null) singleBuyDialog.dismiss();
            }
        } else {
            if (buyChapterDialog != null) buyChapterDialog.dismiss();
        }
    }

    @Override
    public void onTimelineChanged(h0 timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g_2 trackSelections) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Returns true only when error.a is 0 and some throwable in the chain that starts at error.b()
     * is a source.d_2. The loop ends when getCause() returns null.
     */
    private static boolean isSourceError(com.google.android.exoplayer2.i error) {
        if (error.a == 0) {
            Throwable cause = error.b();
            while (cause != null) {
                if (cause instanceof com.google.android.exoplayer2.source.d_2) {
                    return true;
                }
                cause = cause.getCause();
            }
        }
        return false;
    }

    /**
     * Builds a message only when error.a is 1 and error.a() is an n0.b_2.a_2. The string resource
     * depends on whether its c is null, whether its cause is an n0.d_2.c_2, and on its flag b. The
     * toast text is error.a, then a colon, then that message, for example "1:" followed by the
     * resource text.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.i error) {
        String errorString = null;
        if (error.a == 1) {
            Exception cause = error.a();
            if (cause instanceof com.google.android.exoplayer2.n0.b_2.a_2) {
                com.google.android.exoplayer2.n0.b_2.a_2 decoderInitializationException = (com.google.android.exoplayer2.n0.b_2.a_2) cause;
                if (decoderInitializationException.c == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.n0.d_2.c_2) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.b) {
                        errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.a);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.a);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.c);
                }
            }
        }
        if (errorString != null) {
            showCenteredToast(error.a + ":" + errorString);
        }
        isSourceError(error);
    }

    /**
     * Only reason 0 is handled: the chapter at player.h() becomes current, its title is shown, the
     * paid check runs and the state is saved, so reloadPlayer resumes from the new chapter.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == 0) {
            int index = player.h();
            currentChapter = chapter_list.get(index);
            chapterNameText.setText(currentChapter.getTitle());
            checkVipChapter(index);
            savePlaybackState();
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void a(int visibility) {

    }

    /**
     * Bundles the arguments that onActivityCreated reads back. The DetailBean is stored with
     * putSerializable; a null one makes the fragment load the book itself.
     */
    public static PlayerFragment newInstance(int id, int chapterId, int index, int currentPosition, DetailBean detailBean, int resetPlay) {

        Bundle args = new Bundle();
        args.putInt("book_id", id);
        args.putInt("chapter_id", chapterId);
        args.putInt("position", index);
        args.putInt("currentPosition", currentPosition);
        args.putInt("reset_play", resetPlay);
        args.putSerializable("player_data", detailBean);

        PlayerFragment playFragment = new PlayerFragment();
        playFragment.setArguments(args);
        return playFragment;
    }

    /**
     * Inflated without a parent; if inflation throws, rootView keeps its previous value, which may
     * be null.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        try {
            rootView = inflater.inflate(R.layout.fragment_player, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeInteractive) {
        super.onVisibilityChanged(visible, invokeInteractive);
        isShown = visible;
    }

    /**
     * Caches the host activity; onDetach clears it, and checkVipChapter returns early while it is
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * speedNumText must already be found, so initViews has to run first. The select_speed default
     * of 2 gives speeds[2] = 1.0, which replace(".0", "") shows as "1"; 1.5 stays "1.5".
     */
    @Override
    public void initData() throws Exception {
        vipToastPending = true;
        // Paired with unregister in onDetach; the onEvent methods below run only while the
        // fragment is registered.
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().setPlaySpeedSelect(PlayerFragment.this);
        okHttpRequest = new OKhttpRequest(this);
        String speed = speeds[PreferenceHelper.getInt("select_speed", 2)] + "";
        speedNumText.setText(speed.replace(".0", ""));
    }

    @Override
    public void initViews() throws Exception {
        playerNullView = rootView.findViewById(R.id.player_null_view);
        leftIcon = (ImageView) rootView.findViewById(R.id.title_leftIco);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        shareRemindText = (TextView) rootView.findViewById(R.id.share_remind);
        // The reminder is hidden later by handler message 1.
        AnimationUtil.shakeAnimation(shareRemindText);
        rightIcon = (ImageView) rootView.findViewById(R.id.title_rightIco);
        rightIcon0 = (ImageView) rootView.findViewById(R.id.title_rightIco0);
        layoutContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.player_ad_view);
        adImage = (RoundedImageView) rootView.findViewById(R.id.ad_image);
        playerView = rootView.findViewById(R.id.exoPlayer);
        prevButton = rootView.findViewById(R.id.exo_prev);
        chapterNameText = rootView.findViewById(R.id.book_chapter_name);
        bookCoverView = rootView.findViewById(R.id.book_cover);
        topBgImage = rootView.findViewById(R.id.player_top_bg);
        rightView = rootView.findViewById(R.id.play_right_view);
        PlayerUtils.shakeAnimation(rightView, 0, 0, -25);

        // Every click goes to onClick below, which switches on the view id.
        bookCoverView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        collectText = (TextView) rootView.findViewById(R.id.play_collect);
        timerText = (TextView) rootView.findViewById(R.id.play_dingshi);
        speedText = (TextView) rootView.findViewById(R.id.play_speed);
        speedNumText = (TextView) rootView.findViewById(R.id.tv_speed_num);
        chapterListText = (TextView) rootView.findViewById(R.id.play_mulu);
        moreText = (TextView) rootView.findViewById(R.id.play_more);

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon0.setOnClickListener(this);
        collectText.setOnClickListener(this);
        timerText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        chapterListText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        adImage.setOnClickListener(this);
        rootView.findViewById(R.id.ad_close).setOnClickListener(this);
    }

    /**
     * The host must be a MyPlayerActivity, because both exit paths cast activity to it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftIco:
                ((MyPlayerActivity) activity).requestExit();
                break;
            case R.id.title_rightIco0:
                // When the detail page is open and listening, it receives the collect state;
                // otherwise the details activity opens, but only once a player exists. Both paths
                // then exit.
                if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null && ActivityCollector.isActivityExist(BookDetailsActivity.class)) {
                    ListenerManager.getInstance().getPlayerButtonDetailShow().onResultStatus(isCollected, false);
                } else {
                    if (player != null)
                        ActivityUtil.toBookDetailsActivity(activity, bookId + "", false);
                }
                ((MyPlayerActivity) activity).requestExit();
                break;
            case R.id.title_rightIco:
                showShareDialog();
                break;
            case R.id.play_collect:
                toggleCollect();
                break;
            case R.id.book_cover:
            case R.id.play_right_view:
                // The cover and the side control both call player.c(true) when player.d() is
                // false.
                if (player != null) {
                    if (!player.d()) {
                        player.c(true);
                    }
                }
                break;
            case R.id.play_mulu:
                // Needs the detail, the current chapter and the player; item clicks in the list
                // come back through itemClick.
                if (bookDetail != null && currentChapter != null && player != null) {
                    new PlayChapterListDialog(getActivity(), bookId, (int) currentChapter.getChapter_id(), player.d(), bookDetail, PlayerFragment.this);
                }
                break;
            case R.id.play_dingshi:
                // Each click creates a new popup. Its choice arrives in onOptionSelected, and
                // onPause dismisses it.
                sleepTimerPopup = new TimingStopPopup(activity, this);
                sleepTimerPopup.showAsDropDown(layoutContainer);
                break;
            case R.id.play_speed:
                new PlaySpeedDialog(activity, PlayerFragment.this).show();
                break;
            case R.id.play_more:
                new PlayerMoreDialog(activity, bookId, isCollected,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens at currentIndex, and only once the detail is loaded.
                                if (bookDetail != null)
                                    ActivityUtil.toDazePatternActivity(activity, currentIndex, bookDetail);
                            }
                        }).show();
                break;
            case R.id.ad_image:
                // The tag holds the link set by the "playAd" reply; before any ad loads it is
                // null, so the click does nothing.
                if (adLayout.getTag() != null) {
                    ActivityUtil.toWebViewActivity(getActivity(), (String) adLayout.getTag());
                }
                break;
            case R.id.ad_close:
                adLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reloads only while visible, so hidden instances ignore the broadcast.
     */
    public void onEvent(SuccessResult result) {
        if (result == SuccessResult.SUCCESS && isShown) {
            reloadPlayer();
        }
    }

    /**
     * This update comes from an event, so updateCollectButton(false) shows no toast.
     */
    public void onEvent(CollectAction state) {
        if (state == CollectAction.COLLECT) {
            isCollected = true;
        } else if (state == CollectAction.CANCLE_COLLECT) {
            isCollected = false;
        }
        updateCollectButton(false);
    }

    /**
     * SUCCESS starts poll type 100 and OPEN_VIP_SUCCESS starts type 101; see the "recharge"
     * branch.
     */
    public void onEvent(VipOpenResult result) {
        if (result == VipOpenResult.SUCCESS) {
            requestRecharge(100);
        } else if (result == VipOpenResult.OPEN_VIP_SUCCESS) {
            requestRecharge(101);
        }
    }

    /**
     * Undoes what initData and binding set up. stopService is called only when a player exists and
     * player.d() is false.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            EventBus.getDefault().unregister(this);
            // Drops pending recharge retries and the reminder-hide message so that they do not run
            // after detach.
            handler3.removeCallbacksAndMessages(null);
            if (player != null) {
                // Hands this instance to player.b; attachPlayer passed it to player.a.
                player.b(this);
                if (!player.d()) {
                    activity.stopService(new Intent(activity, PlayService.class));
                }
            }
            if (serviceBound) activity.unbindService(serviceConnection);
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos -1 matches the SingleBuyDialog that checkVipChapter builds with -1.
     */
    public void onEvent(SingleBuyBean bean) {
        if (bean == null) return;
        if (bean.getPos() == -1) {
            reloadPlayer();
        }
    }

    /**
     * Writes the keys that are read back elsewhere: loadDetail and loadPlayAd read now_book_id
     * when bookId is 0, and reloadPlayer reads now_position. Each value is written only when its
     * source is non-null.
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
     * Chooses the cover rotation and the side-control animation from player.d(), then reports the
     * book title, the chapter title and player.d() to the host activity. A null detail, chapter or
     * player ends in the caught exception.
     */
    public void updatePlayerUi() {
        try {
            if (player != null && player.d()) {
                //播放时
                PlayerUtils.shakeAnimation(rightView, -25, 0);
                Animation rotateAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.rotate_anim2);
                LinearInterpolator lin = new LinearInterpolator();
                // LinearInterpolator keeps the rotation at a constant rate instead of easing at
                // each cycle.
                rotateAnimation.setInterpolator(lin);
                bookCoverView.startAnimation(rotateAnimation);
            } else {
                PlayerUtils.shakeAnimation(rightView, 0, -25);
                if (bookCoverView != null) bookCoverView.clearAnimation();
            }
            ((MyPlayerActivity) activity).updatePlayInfo(bookDetail.getBook_title(), currentChapter.getTitle(), player.d());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCollectButton(boolean isToast) {
        try {
            Drawable drawable = ContextCompat.getDrawable(activity, isCollected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size first; without this the icon would draw with empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            collectText.setCompoundDrawables(null, drawable, null, null);
            collectText.setText(isCollected ? "已收藏" : "收藏");
            String toast = isCollected ? "收藏成功" : "取消成功";
            // The toast text follows the new state, and no toast shows when isToast is false.
            if (isToast) ToastUtil.showShort(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same bounds step as updateCollectButton; onOptionSelected and the type-3 event call
     * it.
     */
    public void updateTimerButton(boolean isSelected) {
        Drawable drawable = ContextCompat.getDrawable(activity, isSelected ? R.mipmap.white_dingshi_true : R.mipmap.while_dingshi);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        timerText.setCompoundDrawables(null, drawable, null, null);
        timerText.setText(isSelected ? "已定时" : "定时");
    }

    /**
     * 1 after a balance top-up and 0 after VIP opening; it is passed to BuyChapterDialog.
     */
    private int rechargeFlag = 0;

    /**
     * Records the poll type, then requests the user index with format=json. The reply lands in the
     * "recharge" branch, which may call this method again through message 0.
     */
    public void requestRecharge(int type) {
        rechargeType = type;
        if (okHttpRequest == null) okHttpRequest = new OKhttpRequest(this);
        Map<String, String> map = new HashMap<>();
        map.put("format", "json");
        showEmptyLoading();
        okHttpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", map);
    }

    /**
     * True from onServiceConnected until an unbind in reloadPlayer or a disconnect; it guards the
     * unbindService calls.
     */
    boolean serviceBound = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            playBinder = (PlayService.PlayBinder) service;
            player = playBinder.getSimpleExoPlayer();

            if (bookDetail == null) {
                bookDetail = playBinder.getBookDetailBean();
                refreshPlayerInfo();
            }
            try {
                attachPlayer(playBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Copies the book data into the views and picks currentChapter from position, returning at
     * once when there is no detail. It also schedules the share reminder to hide after 5000 ms.
     */
    public void refreshPlayerInfo() {
        try {
            if (bookDetail == null) return;
            isCollected = bookDetail.getIs_collect();
            updateCollectButton(false);
            chapter_list = bookDetail.getChapterList();
            // position must be a valid index; an out-of-range value is caught, and the views below
            // stay unset.
            currentChapter = chapter_list.get(position);
            chapterNameText.setText(currentChapter.getTitle());
            titleText.setText(bookDetail.getBook_title());
            GlideUtil.loadImage(bookCoverView, bookDetail.getBook_image());
            GlideUtil.loadImg(topBgImage, bookDetail.getBook_image(), 20, 5);
            handler3.sendEmptyMessageDelayed(1, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the timer popup so it does not outlive the visible screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sleepTimerPopup != null) sleepTimerPopup.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type 8 rebinds the service while visible, type 6 offers collecting when the book is not
     * collected, type 7 shows the share reminder for 5000 ms, and type 3 either resets the timer
     * button or updates the popup's stop text.
     */
    public void onEvent(ItemState itemState) {
        if (itemState.getType() == 8) {
            if (isShown) {
                if (serviceBound) activity.unbindService(serviceConnection);
                activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        if (itemState.getType() == 6) {
            if (!isCollected) {
                new PlayerAddCollectDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCollect();
                    }
                });
            }
        }
        if (itemState.getType() == 7) {
            if (isShown) {
                shareRemindText.setVisibility(View.VISIBLE);
                AnimationUtil.shakeAnimation(shareRemindText);
                handler3.sendEmptyMessageDelayed(1, 5000);
            }
        }
        if (itemState.getType() == 3) {
            if (isShown) {
                if (itemState.isCollected()) {
                    updateTimerButton(false);
                } else {
                    String title = itemState.getTitle();
                    if (sleepTimerPopup != null) {
                        // Passes the title minus its last seven characters as the part to color;
                        // for a 12-character title, the first 5 characters are passed.
                        sleepTimerPopup.getStopMsgView().setText(Util.setTextColor(activity, title, R.color.white_pink_color, title.substring(0, title.length() - 7)));
                    }
                }
            }
        }
    }

    /**
     * Option 0 posts type 2 with the minutes converted to seconds (30 becomes 1800); option 1
     * posts type 4 with the raw value. The button follows isSelected in both cases.
     */
    @Override
    public void onOptionSelected(View v, int position, int stopTimeMinute, boolean isSelected) {
        ItemState itemState = null;
        if (position == 0) {
            itemState = new ItemState(2, isSelected, stopTimeMinute * 60);
        } else if (position == 1) {
            itemState = new ItemState(4, isSelected, stopTimeMinute);
        }
        EventBus.getDefault().post(itemState);
        updateTimerButton(isSelected);
    }

    /**
     * The label trims ".0", so speeds[5] = 2.0 shows "2". The rate goes to player.a only when a
     * player exists, but the label changes regardless.
     */
    @Override
    public void speed(int position) {
        speedNumText.setText((speeds[position] + "").replace(".0", ""));
        if (player != null) {
            player.a(new com.google.android.exoplayer2.x(speeds[position], 1f));
        }
    }

    /**
     * 播放广告
     */
    public void loadPlayAd() {
        // Needs currentChapter, because its id and the book id, with the saved fallback, form the
        // query for the "playAd" reply.
        Map<String, String> map = new HashMap<>();
        bookId = bookId == 0 ? PreferenceHelper.getInt("now_book_id", 0) : bookId;
        map.put("book_id", bookId + "");
        map.put("chapter_id", currentChapter.getChapter_id() + "");
        if (okHttpRequest == null) {
            okHttpRequest = new OKhttpRequest(this);
        }
        okHttpRequest.get(PlayData.class, "playAd", ApiConstants.BOOK_PLAY, map);
    }

    /**
     * 加载书籍详情
     */
    public void loadDetail() {
        // Shows the loading indicator; the "detail" reply dismisses it and starts the service.
        Map<String, String> map = new HashMap<>();
        bookId = bookId == 0 ? PreferenceHelper.getInt("now_book_id", 0) : bookId;
        map.put("id", bookId + "");
        showEmptyLoading();
        if (okHttpRequest == null) {
            okHttpRequest = new OKhttpRequest(this);
        }
        okHttpRequest.get(DetailBean.class, "detail", ApiConstants.CONTENT, map);
    }

    /**
     * currentChapter must be set as well as the detail, because its id is sent.
     */
    public void showShareDialog() {
        if (bookDetail != null) {
            BottomShareDialog dialog = new BottomShareDialog(getActivity(),
                    1, new ShareBean(bookDetail.getShare_url(), bookDetail.getBook_intro(), bookDetail.getBook_image(), bookDetail.getShare_img(), bookDetail.getBook_id(), (int) currentChapter.getChapter_id()));
            dialog.show();
        }
    }

    /**
     * Clears the field too, so the next recharge reply creates a new dialog instead of refreshing
     * this one.
     */
    public void dismissBuyDialog() {
        if (buyChapterDialog != null) {
            buyChapterDialog.dismiss();
            buyChapterDialog = null;
        }
    }

    /**
     * Saves the detail to a JSON file, starts PlayService with the ids, index, currentPosition and
     * resetPlay, binds to it, and then fills the views. attachPlayer runs later, from
     * onServiceConnected.
     */
    public void startPlayService() {
        FileHelper.writeObjectToJsonFile(activity, "book_detail_content", bookDetail);
        ActivityUtil.toPlayService(activity, bookId, chapterId, position, currentPosition, resetPlay);
        activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        refreshPlayerInfo();
    }

    /**
     * Needs a detail and a login. Both the request and the parameter name depend on the current
     * state: book_ids when removing and book_id when adding. The "collect" reply flips
     * isCollected.
     */
    public void toggleCollect() {
        if (bookDetail == null) {
            return;
        }
        if (!AppUtils.isLogin(activity)) return;
        Map<String, String> map = new HashMap<>();
        map.put(isCollected ? "book_ids" : "book_id", bookDetail.getBook_id() + "");
        okHttpRequest.get("collect", isCollected ? "voiced_delCollect" : "voiced_addCollect", map);
    }

    /**
     * Posts ItemState(5, 0) on EventBus, stores the is_play preference from player.d(), and
     * notifies the two ListenerManager listeners when they are registered.
     */
    public void sendPlayerStatus() {
        if (player != null && currentChapter != null && bookDetail != null) {
            EventBus.getDefault().post(new ItemState(5, 0));
            PreferenceHelper.putBoolean("is_play", player.d());
            if (ListenerManager.getInstance().getPlayerButtonShow() != null)
                ListenerManager.getInstance().getPlayerButtonShow().onShow(false, player.d(), bookDetail.getBook_image());
            if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null)
                ListenerManager.getInstance().getPlayerButtonDetailShow().onShow((int) currentChapter.getChapter_id(), player.d(), currentIndex, isCollected);
        }
    }

    /**
     * Chooses how to get the book: a detail with chapters starts the service at once. Otherwise,
     * when online the detail is fetched; when offline with the is-play flag set the fragment only
     * binds; and when offline without it the stored DetailBean is read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            bookId = bundle.getInt("book_id", 0);
            chapterId = bundle.getInt("chapter_id", 0);
            position = bundle.getInt("position", 0);
            currentPosition = bundle.getInt("currentPosition", 0);
            resetPlay = bundle.getInt("reset_play", 0);
            bookDetail = (DetailBean) bundle.getSerializable("player_data");
            if (bookDetail != null && bookDetail.getChapterList() != null) {
                //点击播放都会走这里
                startPlayService();
            } else {
                if (Util.getNetConnectState(activity)) {//有网络走在线阅读
                    loadDetail();
                } else {
                    if (PreferenceHelper.getIsPlay()) {
                        activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        // unique() returns at most one row for bookId; when there is none, nothing
                        // starts.
                        bookDetail = MyApplication.getDaoSession().getDetailBeanDao().queryBuilder().where(DetailBeanDao.Properties.bookId.eq(bookId)).unique();
                        if (bookDetail != null) {
                            if (bookDetail.getChapterList() == null) {
                                // Falls back to this book's stored chapters that have a non-null
                                // path, in ascending currentTime order.
                                QueryBuilder<ChapterListBean> queryBuilder = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                                        .where(ChapterListBeanDao.Properties.bookId.eq(bookId),
                                                ChapterListBeanDao.Properties.path.isNotNull());
                                // Users who are not logged in, or who are logged in without
                                // getVip_end_time(), get only chapters with isVip 0 or isPay 1;
                                // whereOr adds that OR group, ANDed with the book and path
                                // conditions.
                                if ((AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) || !AppUtils.isLogin()) {
                                    queryBuilder.whereOr(ChapterListBeanDao.Properties.isVip.eq(0), ChapterListBeanDao.Properties.isPay.eq(1));
                                }
                                List<ChapterListBean> chapterListBeans = queryBuilder
                                        .orderAsc(ChapterListBeanDao.Properties.currentTime)
                                        .list();
                                // An empty result leaves the chapter list null, but the service
                                // still starts.
                                if (chapterListBeans != null && chapterListBeans.size() > 0) {
                                    bookDetail.setChapterList(chapterListBeans);
                                }
                            }
                            startPlayService();
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback from the reminder: calls player.c(true) and stores currentTime as
     * play_network_hint, which starts the next 7-day wait in attachPlayer.
     */
    @Override
    public void check(long currentTime) {
        player.c(true);
        PreferenceHelper.putLong("play_network_hint", currentTime);
    }
}
