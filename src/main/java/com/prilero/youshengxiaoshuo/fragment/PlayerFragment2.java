/*
 * Runs the player screen for a list of radio stations. It reads a station id, a series id and a
 * channel type from its arguments, falling back to saved preferences. With both ids known, it
 * fetches the station list, starts PlayService with it and then binds. Otherwise it binds at once
 * and takes the list from the service's binder. When the ServiceConnection delivers the binder,
 * the service's player is attached to the view. Player state callbacks then keep currentIndex,
 * currentStation and bookId in step, redraw the title and cover, save the now-playing ids and
 * queue a delayed history entry. Collect, timer and speed controls talk to the server, EventBus
 * and the player. onDetach undoes the bind, the bus registration, the queued messages and the
 * player registration made in bindPlayer.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.adapter.TimerDialog;
import com.prilero.youshengxiaoshuo.bean.StationBean;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.dialog.NetworkReminderDialog;
import com.prilero.youshengxiaoshuo.dialog.PlaySpeedDialog;
import com.prilero.youshengxiaoshuo.event.ItemState;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.popup.TimingStopPopup;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerFragment2 extends BaseFragment implements com.google.android.exoplayer2.z.c_2,
        PlayerControlView.d_2, TimerDialog.OnTimerSelectListener, PlaySpeedDialog.OnPlaySpeedSelect, NetworkReminderDialog.OnNetWorkCheck {

    ///////////////////////////////  系统属性 //////////////////////////////

    //// 当前父类 ////
    private Activity activity;
    //// 当前根布局 ////
    private View rootView;
    //// 当前播放服务 ////
    private PlayService.PlayBinder playBinder;
    //// 当前播放器 ////
    private g0 player;

    ///////////////////////////////  控件和变量 //////////////////////////////

    //// 工具 ////
    // 网络请求工具
    private OKhttpRequest httpRequest;
    // 定时弹窗工具
    private TimingStopPopup timerPopup;
    // 网络弹窗工具
    NetworkReminderDialog networkDialog;

    //// 控件 ////
    private ImageView leftIcon, rightIcon, topBgImage, playRightImage;
    private TextView titleText, collectText, timerText, speedText, speedNumText, catalogText, chapterNameText;
    private RoundedImageView coverImage;
    private LinearLayout contentLayout;
    private MyPalyerView playerView;

    //// 数据 ////
    // 电台集合
    private StationBean stationBean;
    // 当前要显示的电台索引
    private int currentIndex;
    // 当前要播放的电台
    private StationBean.Station currentStation;
    // 当前电台父类类型
    private String channelType;
    // 当前播放的电台列表
    private List<StationBean.Station> stations;
    // 播放的速度集合
    private final float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private final int positionUnit = 1;
    private final int defaultIndex = 0;
    // 要主动跳转的电台索引
    private int pendingIndex;
    // 信息延时发送间隔
    private final int messageDelayMs = 2000;

    //// 标识 ////
    // 收藏标识
    private boolean collected = false;

    // 要播放的电台Id
    private int bookId = -1;

    // 默认系列Id
    private int chapterId = -1;

    boolean serviceBound = false;

    // bindService已调用，解绑前需要匹配
    private boolean bindRequested = false;

    ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent. If inflation throws, the exception is only printed and null
        // is returned.
        try {
            rootView = inflater.inflate(R.layout.fragment2_player, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        leftIcon = rootView.findViewById(R.id.title_leftIco);
        titleText = rootView.findViewById(R.id.title_text);
        rightIcon = rootView.findViewById(R.id.title_rightIco);
        contentLayout = rootView.findViewById(R.id.linear_layout);
        playerView = rootView.findViewById(R.id.exoPlayer);
        chapterNameText = rootView.findViewById(R.id.book_chapter_name);
        coverImage = rootView.findViewById(R.id.book_cover);
        topBgImage = rootView.findViewById(R.id.player_top_bg);
        playRightImage = rootView.findViewById(R.id.play_right_view);
        // Same helper that updateCoverAnimation calls later with two offsets; here it gets three
        // values.
        PlayerUtils.shakeAnimation(playRightImage, 0, 0, -25);
        playRightImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        collectText = rootView.findViewById(R.id.play_collect);
        timerText = rootView.findViewById(R.id.play_dingshi);
        speedText = rootView.findViewById(R.id.play_speed);
        speedNumText = rootView.findViewById(R.id.tv_speed_num);
        catalogText = rootView.findViewById(R.id.play_mulu);
        // These views are dimmed to half opacity. onClick in this class has no case for
        // title_rightIco, play_mulu or play_speed, so their clicks reach only
        // BaseFragment.onClick.
        rootView.findViewById(R.id.play_more).setAlpha(0.5f);
        rightIcon.setAlpha(0.5f);
        catalogText.setAlpha(0.5f);
        speedText.setAlpha(0.5f);

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        collectText.setOnClickListener(this);
        timerText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        catalogText.setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {
        // Registration makes onEvent(ItemState) receive bus events; onDetach unregisters it.
        EventBus.getDefault().register(this);
        httpRequest = new OKhttpRequest(this);
        // speeds[2] is 1.0f, so the label starts as "1.0". Unlike speed(), no ".0" trimming is
        // done here.
        speedNumText.setText(speeds[2] + "");
    }

    /**
     * 定时状态事件：定时结束时重置按钮，否则更新弹窗中的剩余时间
     */
    public void onEvent(ItemState state) {
        // Only type 3 events are handled. A true isCollected flag resets the timer button.
        // Otherwise the title is shown inside the timer popup, if one has been opened.
        if (state.getType() == 3) {
            if (state.isCollected()) {
                updateTimerButton(false);
            } else {
                String title = state.getTitle();
                if(timerPopup!=null){
                    TextView textView = timerPopup.getStopMsgView();
                    // The part passed for colouring is the title without its last seven
                    // characters. For example, a 12-character title gives its first 5 characters,
                    // and Util.setTextColor receives both strings with the pink colour.
                    String color = title.substring(0,title.length()-7);
                    textView.setText(Util.setTextColor(activity,title,R.color.white_pink_color, color));
                }
            }
        }
    }


    public void notifyPlayerButton() {
        // All three must be set, which only happens after the binder connected and a station was
        // selected.
        if (player != null && stationBean != null && currentStation != null) {
            // The same player.d() result is saved under "is_play" and passed to the shared
            // player-button listener, together with the current station's image.
            PreferenceHelper.putBoolean("is_play", player.d());
            if (ListenerManager.getInstance().getPlayerButtonShow() != null) {
                ListenerManager.getInstance().getPlayerButtonShow().onShow(true, player.d(), currentStation.getChannelImage());
            }
        }
    }

    /**
     * 判断是否收藏
     */
    public void checkCollect() {
        // Does nothing for logged-out users. The reply arrives in handleActionSuccess as
        // "checkCollect". bookId is sent, so callers update bookId first.
        if (!AppUtils.isLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("channelId", bookId + "");
        httpRequest.get("checkCollect", "voicedradio_checkChannelCollect", params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            //// 获取bundle里的数据 ////
            Bundle bundle = getArguments();
            // A missing key gives -1. An explicit 0 means "use the saved value" from
            // saveNowPlaying. If that preference is also missing, the id becomes 0, not -1, so the
            // fetch path below is taken.
            bookId = bundle.getInt("book_id", -1);
            chapterId = bundle.getInt("chapter_id", -1);
            channelType = bundle.getString("type");
            if (bookId == 0) {
                bookId = PreferenceHelper.getInt("now_book_id", 0);
            }

            if (chapterId == 0) {
                chapterId = PreferenceHelper.getInt("now_chapter_id", 0);
            }

            if (TextUtils.isEmpty(channelType)) {
                // With no type in the arguments or preferences, the literal "type" is sent to the
                // server.
                channelType = PreferenceHelper.getString("channel_type", "type");
            }

            //// 判断 ////
            if (bookId == -1 || chapterId == -1) {
                // 绑定服务
                activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                // On this path no list is fetched here. onServiceConnected finds stationBean null,
                // takes it from the binder and selects the station there.
                bindRequested = true;
            } else {
                // 请求电台配置
                requestStations();

                // 判断是否收藏
                checkCollect();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for every later call that needs a Context; onDetach clears it.
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftIco:
                ((MyPlayerActivity) activity).requestExit();
                break;
            case R.id.play_collect:
                toggleCollect();
                break;
            case R.id.play_dingshi:
                // A new popup is built on each click and kept in timerPopup. onEvent can then
                // write the remaining time into it, and onPause can dismiss it.
                timerPopup = new TimingStopPopup(activity, 1, this);
                timerPopup.showAsDropDown(contentLayout);
                break;
            case R.id.play_right_view:
            case R.id.book_cover:
                if(player!=null){
                    boolean playing = player.d();
                    if (playing ){

                    }else {
                        // player.c(true) is called only when player.d() returns false; nothing
                        // happens when the binder has not connected yet.
                        player.c(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // bindRequested is set whenever bindService was called, so every bind is matched by
            // an unbind even if the connection has not completed or was lost.
            if (bindRequested) {
                activity.unbindService(serviceConnection);
                bindRequested = false;
            }
            EventBus.getDefault().unregister(this);
            // Drops any queued history message so handler4 does not run after detach.
            handler4.removeCallbacksAndMessages(null);

            // The listener is removed so later player callbacks do not reach a detached fragment.
            if (player != null) player.b(this);
            //// 播放器未在播放时停止服务 ////
            if (player != null && !player.d()) {
                activity.stopService(new Intent(activity, PlayService.class));
            }

            // Cleared last because stopService above still needs it.
            activity = null;
        } catch (Exception e) {
            // An exception stops the remaining steps of this block, and it is only printed.
            e.printStackTrace();
        }

    }

    /**
     * 处理点击事件
     *
     * @param view 点击的view
     * @param item 点击的条目
     * @param sub  选中子选项
     * @param b    是否选中
     */
    @Override
    public void onOptionSelected(View view, int item, int sub, boolean b) {
        //// 发送消息 ////
        ItemState state = null;
        if (item == 0) {
            // Item 0 becomes a type-2 event with sub multiplied by 60; for example, sub 30 gives
            // 1800. Item 1 becomes a type-4 event carrying sub unchanged. The receivers are
            // subscribers outside this class.
            state = new ItemState(2, b, sub * 60);
        } else if (item == 1) {
            state = new ItemState(4, b, sub);
        }

        EventBus.getDefault().post(state);

        //// 修改顶部按钮状态 ////
        updateTimerButton(b);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup so it is not left attached while the fragment is not in the foreground.
        if (timerPopup != null) {
            timerPopup.dismiss();
        }
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.x playbackParameters) {
    }

    @Override
    public void onTimelineChanged(h0 timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g_2 trackSelections) {

    }

    /**
     * 播放异常情况
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.i error) {
        dismissLoadingDialog();
        String errorString = null;
        // A specific message is built only when error.a is 1 and the cause is the a_2 type. With a
        // null decoder name (field c), the cause type and field b choose between three messages.
        // With a name, error_instantiating_decoder is used.
        if (error.a == 1) {
            Exception cause = error.a();
            if (cause != null) {
                if (cause instanceof com.google.android.exoplayer2.n0.b_2.a_2) {
                    com.google.android.exoplayer2.n0.b_2.a_2 decoderInitializationException = (com.google.android.exoplayer2.n0.b_2.a_2) cause;
                    String decoderName = decoderInitializationException.c;
                    errorString =
                            decoderName == null
                                    ? decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.n0.d_2.c_2
                                    ? getString(R.string.error_querying_decoders)
                                    : decoderInitializationException.b
                                    ? getString(R.string.error_no_secure_decoder, decoderInitializationException.a)
                                    : getString(R.string.error_no_decoder, decoderInitializationException.a)
                                    : getString(R.string.error_instantiating_decoder, decoderName);
                }
            }
        }
        // The toast is prefixed with the numeric error.a, as in "1:message". Every other case
        // shows the fixed "Source error" text.
        if (errorString != null) {
            showCenteredToast(error.a + ":" + errorString);
        } else {
            ToastUtil.showShort("Source error");
        }
        // player.c(false) runs after any error, so the user must press play again.
        player.c(false);
        isSourceError(error);
    }

    /**
     * 改变播放状态监听
     * STATE_IDLE表示播放器停止或者播放失败
     * STATE_BUFFERING表示播放器正在获取/缓冲内容或者播放发生故障
     * STATE_READY表示播放器可以立即从此位置播放
     * STATE_ENDED表示播放器完成了所有内容的播放
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            //// 当前buffer空 ////
            case 2:
                try {
                    // Shows the loading view only when a network is connected. Offline, it removes
                    // any loading view and asks the user to check the connection.
                    if (NetworkUtil2.isConnected()) {
                        showEmptyLoading();
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showLong("请检查网络连接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //// 当前有足够多的内容缓存 ////
            case 3:
                try {
                    dismissLoadingDialog();

                    // pendingIndex is set by selectCurrentStation to the matched station. For
                    // example, bookId found at position 4 makes the first ready state use index 4
                    // instead of player.h(). It is then reset to 0, so later ready states follow
                    // player.h().
                    if (pendingIndex != 0) {
                        currentIndex = pendingIndex;
                    } else {
                        currentIndex = player.h();
                    }

                    pendingIndex = 0;
                    // Relies on stations having been filled by selectCurrentStation; an
                    // out-of-range index throws and is only printed.
                    currentStation = stations.get(currentIndex);
                    bookId = currentStation.getChannelId();
                    showStation(currentStation);
                    // Saved so a later open with id 0 can resume this station and series.
                    saveNowPlaying();
                    // History is written only after 2000 ms, through handler4's message 1. Each
                    // ready state queues one more message.
                    handler4.sendEmptyMessageDelayed(1, messageDelayMs);
                    // Tells other subscribers which list position is now current.
                    EventBus.getDefault().post(new ItemState(1, currentIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //// 播放至尾部 ////
            case 4:
                try {
                    if (coverImage != null) {
                        coverImage.clearAnimation();
                    }
                    // Cancels history messages still waiting, so reaching the end does not record
                    // an entry.
                    handler4.removeCallbacksAndMessages(null);
                    ToastUtil.showShort("已经全部听完啦！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //////////////////////////////////// 数据处理 ////////////////////////////////////

    @SuppressLint("HandlerLeak")
    Handler handler4 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message 1 adds the current station to the history only if the station and player are
            // both still set. Returning false lets normal message handling continue.
            if (msg.what == 1) {
                if (currentStation != null && player != null) {
                    PlayerUtils.addStationHistory(currentStation, channelType, chapterId);
                }
            }
            return false;
        }
    });

    /**
     * 当位置出现偏差
     *
     * @param reason 原因
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Only reason 0 is handled. player.h() is used as the index into stations, and the collect
        // state is re-checked for the new bookId.
        if (reason == 0) {
            int windowIndex = player.h();
            currentStation = stations.get(windowIndex);
            bookId = currentStation.getChannelId();
            showStation(currentStation);
            checkCollect();
        }
    }
    //////////////////////////////////// 数据处理 ////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置加入或者刪除收藏
     */
    public void toggleCollect() {
        // Nothing is sent when the user is not logged in or no station is selected. collected is
        // flipped only when the server reply arrives as "collect".
        if (AppUtils.isLogin(activity)) {
            Map<String, String> params = new HashMap<>();
            // Removal sends the id under "radio_ids" to the delete route; adding sends it under
            // "radio_id" to the add route.
            String channelKey = collected ? "radio_ids" : "radio_id";
            String channelValue = "";
            if (currentStation != null) {
                channelValue = currentStation.getChannelId() + "";
                params.put(channelKey, channelValue);
                String route = collected ? "voicedradio_delCollect" : "voicedradio_addCollect";
                httpRequest.get("collect", route, params);
            }
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        // Closes the loading view that requestStations opened.
        dismissLoadingDialog();
        switch (action) {
            case "StationData":
                // The fetched list is kept before startPlayService, which hands it to the service
                // and selects the station from it.
                stationBean = ((StationBean) object);
                startPlayService();
                break;
            case "collect":
                // Flipped only on success, so a failed request leaves the button as it was.
                collected = !collected;
                updateCollectButton(true);
                break;
            case "checkCollect":
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // A reply without "is_collect" throws JSONException; it is printed and the
                    // button is left unchanged.
                    collected = jsonObject.getBoolean("is_collect");
                    updateCollectButton(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void a(int visibility) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * 当播放模式发生变化的时候监听（单个循环，随机循环，顺序循环）
     */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * 请求列表数据
     */
    public void requestStations() {
        // chapterId is sent as typeId and up to 1000 entries are asked for. handleActionSuccess
        // receives the parsed StationBean under the action "StationData".
        Map<String, String> params = new HashMap<>();
        params.put("typeId", chapterId + "");
        params.put("type", channelType);
        params.put("pagesize", "1000");
        params.put("format", "json");
        showEmptyLoading();
        httpRequest.get(StationBean.class, "StationData", "voiced_radioListv1", params);
    }

    /**
     * 选择当前播放的电台
     */
    public void selectCurrentStation() {
        if (stationBean != null) {
            stations = stationBean.getLists();
            // An empty or missing list closes the activity, since there is nothing to play.
            if (stations == null || stations.size() == 0) {
                ToastUtil.showShort("抱歉，暂时无法播放");
                activity.finish();
            } else {
                // The last station whose id equals bookId wins. For example, ids [11, 22, 33] with
                // bookId 22 give pendingIndex 1. With bookId 0 or no match, pendingIndex keeps its
                // previous value, initially 0.
                for (int i = 0; i < stations.size(); i++) {
                    if (bookId != 0) {
                        if (stations.get(i).getChannelId() == bookId) {
                            pendingIndex = i;
                        }
                    }
                }
                currentStation = stations.get(pendingIndex);
                showStation(stations.get(pendingIndex));
            }

        }
    }

    /**
     * 保存当前播放的电台信息
     */
    public void saveNowPlaying() {
        // Read back by onActivityCreated when the arguments carry 0 for an id, and by the type
        // fallback.
        StationBean.Station station = currentStation;
        if (station != null) {
            PreferenceHelper.putInt("now_book_id", station.getChannelId());
            PreferenceHelper.putInt("now_chapter_id", chapterId);
            PreferenceHelper.putString("channel_type", channelType);
        }
    }

    /**
     * 为播放器设置监听、播放速度和播放视图，必要时提示流量播放
     */
    private void bindPlayer(PlayService.PlayBinder playBinder) {
        // Does nothing until the binder has supplied a player. The player calls and view setup run
        // before the network check, which may call player.c(false) again.
        if (player != null) {
            player.a(this);
            player.a(new com.google.android.exoplayer2.x(speeds[2], 1.0f));
            player.c(false);
            playerView.setPlayer(player);
            playerView.setUseController(true);
            playerView.setControllerHideOnTouch(false);
            playerView.setControllerAutoShow(true);
            // Integer.MAX_VALUE as timeout keeps the controller from hiding by itself.
            playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            player.c(true);
            if (NetworkUtil2.isConnected() && playBinder.isPlayLocked() && !NetworkUtil2.isWifi()) {
                //手机流量播放
                long networkHintTime = PreferenceHelper.getLong("play_network_hint", 0);
                // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms and fits in an int. The reminder
                // appears when no time was ever saved or the saved one is older. For example, a
                // reminder accepted 8 days ago shows again; one accepted 2 days ago does not.
                if (networkHintTime == 0 || (networkHintTime > 0 && System.currentTimeMillis() - networkHintTime > 7 * 24 * 60 * 60 * 1000)) {
                    player.c(false);
                    // An earlier dialog is dismissed first, so a reconnect does not stack two
                    // reminders.
                    if (networkDialog != null) {
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                    networkDialog = new NetworkReminderDialog(activity, 1, this);
                    networkDialog.show();
                }
            }
        }
    }

    /**
     * 选择播放速度
     */
    @Override
    public void speed(int index) {
        // index comes from PlaySpeedDialog and must be 0 to 5. Index 5 gives "2.0", shown as "2";
        // index 1 gives "0.75", shown as is.
        String speedString = speeds[index] + "";
        speedNumText.setText(speedString.replace(".0", ""));
        if (player != null) {
            player.a(new com.google.android.exoplayer2.x(speeds[index], 1.0f));
        }
    }

    /**
     * 动画应用于播放按钮和专辑上
     */
    public void updateCoverAnimation() {
        try {
            // Chooses between the rotating cover and the still cover from player.d().
            // showStation's image target calls this after each cover load.
            if (player != null && player.d()) {
                PlayerUtils.shakeAnimation(playRightImage, -25, 0);
                Animation operatingAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.rotate_anim2);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnimation.setInterpolator(lin);
                coverImage.setFocusable(true);
                coverImage.setClickable(true);
                coverImage.startAnimation(operatingAnimation);
            } else {
                PlayerUtils.shakeAnimation(playRightImage, 0, -25);
                if (coverImage != null) {
                    coverImage.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlayService() {
        // The service is started with the list before binding. Because binding completes later,
        // selectCurrentStation runs first, and onServiceConnected then sees a non-null stationBean
        // and skips its own selection.
        ActivityUtil.toPlayService(activity, stationBean, bookId);
        activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
        selectCurrentStation();
    }

    /**
     * 设置收藏状态
     */
    public void updateCollectButton(boolean showToast) {
        // showToast is true only after a collect or remove reply, not after the initial check.
        int drawable = collected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect;
        Drawable drawable1 = ContextCompat.getDrawable(activity, drawable);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        collectText.setCompoundDrawables(null, drawable1, null, null);
        String collectText = collected ? "已收藏" : "收藏";
        this.collectText.setText(collectText);

        String msg = collected ? "收藏成功" : "取消成功";
        if (showToast) {
            ToastUtil.showShort(msg);
        }
    }

    /**
     * 设置定时按钮
     */
    public void updateTimerButton(boolean isChecked) {
        // Called with true when a timer option is chosen. It is called with false when an
        // ItemState of type 3 reports the timer finished.
        int dingshi = isChecked ? R.mipmap.white_dingshi_true : R.mipmap.while_dingshi;
        Drawable paused = ContextCompat.getDrawable(activity, dingshi);
        paused.setBounds(0, 0, paused.getIntrinsicWidth(), paused.getIntrinsicHeight());
        timerText.setCompoundDrawables(null, paused, null, null);
        timerText.setText(isChecked ? "已定时" : "定时");
    }

    /**
     * 利用bundle传值的方式获取intent传过来的参数
     */
    public static PlayerFragment2 newInstance(String bookName, int bookId, int chapterId, String type) {
        // The keys match those read in onActivityCreated. Passing 0 for an id makes the fragment
        // use the saved value.
        Bundle bundle = new Bundle();
        bundle.putString("book_name", bookName);
        bundle.putInt("book_id", bookId);
        bundle.putInt("chapter_id", chapterId);
        bundle.putString("type", type);
        PlayerFragment2 playerFragment = new PlayerFragment2();
        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    /**
     * 将数据显示上去
     */
    public void showStation(StationBean.Station station) {
        // Needs a non-null station; the title updates at once, while the cover arrives later
        // through the Glide target.
        this.titleText.setText(station.getChannelName());
        GlideUtil.loadImage(coverImage, station.getChannelImage(), new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(coverImage) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load shows the default white icon instead of leaving the previous
                // station's cover.
                coverImage.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.white_default_icon));
            }

            @Override
            protected void setResource(@Nullable Drawable resource) {
                // A null resource keeps the current drawable, but the animation is still
                // refreshed.
                if (resource != null) {
                    coverImage.setImageDrawable(resource);
                }
                updateCoverAnimation();

            }
        });

        GlideUtil.loadImg(topBgImage, station.getChannelImage(), 20, 5);
    }

    /**
     * 服务回调
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The binder must be a PlayService.PlayBinder, as the cast requires.
            serviceBound = true;
            playBinder = (PlayService.PlayBinder) binder;
            player = playBinder.getSimpleExoPlayer();

            // Null only when binding came straight from onActivityCreated without fetching a list.
            if (stationBean == null) {
                stationBean = playBinder.getStationBean();
                selectCurrentStation();
            }

            // Runs on every connection, so a reconnect sets up the player and view again.
            bindPlayer(playBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    /**
     * 判断播放异常是否由数据源引起
     */
    private static boolean isSourceError(com.google.android.exoplayer2.i exception) {
        // Only errors whose field a is 0 are looked at. The cause chain is walked until a d_2
        // instance is found or the chain ends.
        if (exception.a != 0) {
            return false;
        }
        Throwable cause = exception.b();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.d_2) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public void check(long time) {
        // Called when the network reminder is accepted. It calls player.c(true) and saves the time
        // that bindPlayer compares against the seven-day window.
        player.c(true);
        PreferenceHelper.putLong("play_network_hint", time);
    }
}
