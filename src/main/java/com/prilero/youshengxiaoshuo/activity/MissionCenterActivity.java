/*
 * Shows the points screen: the user's point total, a listening-time bar with six evenly spaced
 * dots and minute labels, a claim button and a list of tasks. Every server call goes through one
 * shared OKhttpRequest and one shared parameter map, which each request method clears and refills.
 * Every reply comes back to handleActionSuccess, keyed by its action string. Sign-in, claims and
 * exchanges end by calling requestUserIndex. Its reply stores the user data and then calls
 * requestMissionIndex, whose reply redraws the total, the progress bar, the claim button and the
 * tasks. Task taps are routed by task type and status in onTaskClicked.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.MissionAdapter;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.MissionBean;
import com.prilero.youshengxiaoshuo.bean.SignBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ThirdAdUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.DrawableCenterTextView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赚取积分
 */
public class MissionCenterActivity extends BaseActivity {

    /**
     * Point total; animateIntegral sets it on start, and the index and user replies set it again
     * directly.
     */
    private TextView integralText;
    private TextView receiveButton;
    private ProgressBar progressBar;
    private DrawableCenterTextView jfHintText;
    private RelativeLayout jfHintLayout;

    /**
     * Dots mark the six sixths of the time axis. progressDot is moved along the bar by its left
     * padding in updateProgress.
     */
    private ImageView dot1, dot2, dot3, dot4, dot5, dot6, progressDot;
    private TextView minute1Text, minute2Text, minute3Text, minute4Text, minute5Text, minute6Text;
    private TextView listenTimeText;
    private RelativeLayout timeLayout;

    private RecyclerView taskRecycler;
    private ImageView inviteImage;

    private MissionAdapter taskAdapter;
    /**
     * Last index reply. It stays null until the first "voicedintegral_index" reply arrives, and
     * task taps are ignored while it is null.
     */
    private MissionBean missionBean;
    private OKhttpRequest requestHelper;
    /**
     * Shared by every request method; each clears it before filling it, so a request carries only
     * its own keys.
     */
    private Map<String, String> requestParams;

    // WebView弹窗
    private WebViewDialog webViewDialog;

    /**
     * Created in initData; the video-ad task in onTaskClicked and the preload in initData both use
     * it.
     */
    private ThirdAdUtils adUtils;

    private final int taskTypeOne = 1;
    private final int taskTypeTwo = 2;
    private final int taskTypeThree = 3;
    private final int taskTypeFour = 4;
    private final int taskTypeFive = 5;
    private final int taskTypeSix = 6;
    private final int taskTypeSeven = 7;

    //页面info获取
    private void requestMissionIndex() {
        try {
            // Creates the helper and map if they are still null, so the method works whichever
            // path calls it. Every request method below repeats this guard.
            if (requestHelper == null)
                requestHelper = new OKhttpRequest(this);
            if (requestParams == null)
                requestParams = new HashMap<>();
            if (requestParams.size() != 0)
                requestParams.clear();
            // Appending "" turns a null username into the text "null" instead of failing.
            requestParams.put("username", UserInfo.getInstance().getUsername() + "");
            requestParams.put("type", "1");
            // Sent through getDemo, unlike the other calls; the reply is handled under the key
            // "voicedintegral_index".
            requestHelper.getDemo(MissionBean.class, "voicedintegral_index", "voicedintegral_index", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户权益数据
    private void requestUserIndex() {


        // When not logged in nothing is sent, so the refresh chain that ends in
        // requestMissionIndex does not run either.
        if (!AppUtils.isLogin()) return;
        if (requestHelper == null)
            requestHelper = new OKhttpRequest(this);
        if (requestParams == null)
            requestParams = new HashMap<>();
        if (requestParams.size() != 0)
            requestParams.clear();
        requestParams.put("format", "json");
        requestHelper.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", requestParams);
    }

    private void requestSignIn() {
        try {
            if (requestHelper == null)
                requestHelper = new OKhttpRequest(this);
            if (requestParams == null)
                requestParams = new HashMap<>();
            if (requestParams.size() != 0)
                requestParams.clear();
            // The loading dialog opened here is closed by dismissDialog at the top of
            // handleActionSuccess, or in the catch below if encoding or the call throws.
            showLoadingDialog();
            // URL-encodes the username as UTF-8, unlike requestMissionIndex, which sends it
            // unencoded. A null username makes URLEncoder.encode throw, which lands in the catch.
            requestParams.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));
            requestHelper.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    @Override
    public void fillView() throws Exception {

        // Waits 200 ms so the timeline views have been laid out first. Before layout getWidth
        // returns 0, and every margin worked out in layoutDotsAndMinutes would then be 0 or
        // negative.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutDotsAndMinutes();
            }
        }, 200);


    }

    @Override
    public void handleActionError(String key, Object errorinfo) {
        super.handleActionError(key, errorinfo);
    }

    @Override
    public void handleActionSuccess(String key, Object info) {

        super.handleActionSuccess(key, info);
        // Runs for every reply key, including ones that opened no loading dialog.
        dismissDialog();

        try {
            if (key.equals("voicedintegral_index") && info != null) {
                missionBean = (MissionBean) info;
                integralText.setText(UserInfo.getInstance().getUser_integral() + "");
                // Integer division by 60 before plotting. For example, 7250 becomes 120, which
                // updateProgress compares against its 60-step bands.
                updateProgress(missionBean.getToady_read_duration() / 60, missionBean.getGet_integral());
                List<MissionBean.ReadDurationBean> list = missionBean.getRead_duration_lists();
                // The button text changes only when the list has more than four entries; otherwise
                // it keeps its previous text.
                if (list != null && list.size() > 4) {

                    // With status 0 the button shows the claimable amount, or a fixed prompt when
                    // that amount is 0. Any other status shows the come-back-tomorrow text.
                    if (missionBean.getGet_all_integral_status() == 0) {//未领取
                        if (missionBean.getGet_integral() > 0) {
                            receiveButton.setText("当前可领取" + missionBean.getGet_integral() + "积分");
                        } else {
                            receiveButton.setText("继续收听可领取2积分");
                        }
                    } else {//已领取，显示明日再来领取
                        receiveButton.setText("明日再来领取积分");
                    }
                }

                // A null or empty task list leaves the adapter's previous tasks in place.
                if (missionBean.getTask_lists() != null && missionBean.getTask_lists().size() > 0)
                    taskAdapter.setTasks(missionBean.getTask_lists());
            } else if (key.equals("voiceduser_signIn") && info != null) {
                // Opens the sign screen with the reply, then refreshes the user data. That refresh
                // reloads the index in turn.
                ActivityUtil.toSignActivity(this, (SignBean) info);
                requestUserIndex();
            } else if (key.equals("voicedintegral_exchangeVip")) {
                ToastUtil.showShort("兑换成功");
                requestUserIndex();
            } else if (key.equals("voicedintegral_getListenIntegral")) {//领取积分
                ToastUtil.showShort("领取成功");
                requestUserIndex();
            } else if (key.equals("voicedintegral_getTaskIntegral")) {//任务领取
                requestUserIndex();
            } else if (key.equals("voiceduser_index")) {
                ((UserAuthorBean) info).getData().commit();
                requestMissionIndex();
                integralText.setText(UserInfo.getInstance().getUser_integral() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        integralText = (TextView) findViewById(R.id.mission_user_integral);
        receiveButton = (TextView) findViewById(R.id.mission_receive_btn);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        jfHintText = (DrawableCenterTextView) findViewById(R.id.jfHintText);
        jfHintLayout = (RelativeLayout) findViewById(R.id.jfHint);

        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);
        progressDot = (ImageView) findViewById(R.id.now_progress_dot);

        minute1Text = (TextView) findViewById(R.id.minute1);
        minute2Text = (TextView) findViewById(R.id.minute2);
        minute3Text = (TextView) findViewById(R.id.minute3);
        minute4Text = (TextView) findViewById(R.id.minute4);
        minute5Text = (TextView) findViewById(R.id.minute5);
        minute6Text = (TextView) findViewById(R.id.minute6);
        listenTimeText = (TextView) findViewById(R.id.listenTime);
        timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);

        inviteImage = (ImageView) findViewById(R.id.inviteImage);
        taskRecycler = (RecyclerView) findViewById(R.id.task_list);

        // With nested scrolling off, the list scrolls together with its outer scrolling container.
        taskRecycler.setNestedScrollingEnabled(false);
        // Counts up from 0 to the cached total before any reply arrives.
        animateIntegral(UserInfo.getInstance().getUser_integral());
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new MissionAdapter(this);
        taskRecycler.setAdapter(taskAdapter);

        requestHelper = new OKhttpRequest(this);
        requestParams = new HashMap<>();
        // The helper and map were just created, so this first request skips the lazy creation.
        requestMissionIndex();

        adUtils=new ThirdAdUtils(this);

        // The "server_ad" preference picks the ad provider. With value 5, an ad is loaded now with
        // a null callback, so no reward is requested for it.
        int order = PreferenceHelper.getInt("server_ad", -1);
        if (order == 5) {
            adUtils.getXMAd(null, true);
        }
    }



    /**
     * Counts the label from 0 to targetInt over 800 ms, writing each intermediate integer as text.
     */
    private void animateIntegral(int targetInt) {
        //积分数字动画
        ValueAnimator animator = ValueAnimator.ofInt(0, targetInt);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                integralText.setText(animation.getAnimatedValue().toString());

            }
        });
        animator.start();

    }

    @Override
    public void initListener() throws Exception {
        // initData must run first, because taskAdapter and receiveButton are created there.
        inviteImage.setOnClickListener(this::onClick);
        findViewById(R.id.exchangeVip).setOnClickListener(this::onClick);
        findViewById(R.id.jifen_help).setOnClickListener(this::onClick);
        receiveButton.setOnClickListener(this::onClick);

        taskAdapter.setOnTaskClickListener(new MissionAdapter.OnTaskClickListener() {
            @Override
            public void onTaskButtonClick(View view, int position) {
                // Reads the id, type, status and icon of the tapped row and routes them to
                // onTaskClicked.
                if (missionBean != null)
                    onTaskClicked(taskAdapter.getTask(position).getId(), taskAdapter.getTask(position).getType(), taskAdapter.getTask(position).getStatus(), taskAdapter.getTask(position).getIcon_2x());
            }
        });

    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_mission_center);
        TitleBar titleBar = new TitleBar(this);
        // The right text's listener is this activity, so its taps reach onClick as
        // R.id.title_rightText.
        titleBar.setStateViewVisible(true).setLeftText("赚积分").
                setRightText("积分明细").setRightTextClickListener(this).
                showLeftIcon();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mission_receive_btn:
                receiveListenIntegral();
                break;
            case R.id.exchangeVip:
                ActivityUtil.toCommonActivity(this, GetJFMissionCenterActivity.class);
                break;
            case R.id.jifen_help:
                // Keeps the dialog reference so dismissWebViewDialog can close it later.
                webViewDialog = new WebViewDialog(this, ApiConstants.BASE_URL + "voiced_inviteuse");
                break;
            case R.id.inviteImage:
                ActivityUtil.toInviteFriendsActivity(this, 1);
                break;
            case R.id.title_rightText:
                ActivityUtil.toWebViewActivity(this, ApiConstants.BASE_URL + "voiceduser_scorelog");
                break;

        }
    }

    /**
     * Closes the help dialog if it is showing and drops the reference. A second call returns at
     * the null check.
     */
    public void dismissWebViewDialog() {
        if (webViewDialog == null)
            return;
        if (webViewDialog.isShowing())
            webViewDialog.dismiss();
        webViewDialog = null;
    }

    /**
     * 按时间轴宽度六等分排布圆点和分钟刻度
     */
    public void layoutDotsAndMinutes() {
        // Centres dot i on i times one sixth of the axis width. For example, a width of 600 and a
        // dot width of 20 put dots 1 to 5 at left margins 90, 190, 290, 390 and 490.
        int margin = timeLayout.getWidth() / 6;

        int dotHalf = dot1.getWidth() / 2;
        int minute1Half = minute1Text.getWidth() / 2;
        int minute2Half = minute2Text.getWidth() / 2;
        int minute6Half = minute6Text.getWidth() / 2;

        RelativeLayout.LayoutParams dot1Params = (RelativeLayout.LayoutParams) dot1.getLayoutParams();
        RelativeLayout.LayoutParams dot2Params = (RelativeLayout.LayoutParams) dot2.getLayoutParams();
        RelativeLayout.LayoutParams dot3Params = (RelativeLayout.LayoutParams) dot3.getLayoutParams();
        RelativeLayout.LayoutParams dot4Params = (RelativeLayout.LayoutParams) dot4.getLayoutParams();
        RelativeLayout.LayoutParams dot5Params = (RelativeLayout.LayoutParams) dot5.getLayoutParams();
        RelativeLayout.LayoutParams dot6Params = (RelativeLayout.LayoutParams) dot6.getLayoutParams();
        dot1Params.setMargins(margin * 1 - dotHalf, 0, 0, 0);
        dot2Params.setMargins(margin * 2 - dotHalf, 0, 0, 0);
        dot3Params.setMargins(margin * 3 - dotHalf, 0, 0, 0);
        dot4Params.setMargins(margin * 4 - dotHalf, 0, 0, 0);
        dot5Params.setMargins(margin * 5 - dotHalf, 0, 0, 0);
        // The last dot is right-aligned instead of centred: 600 − 20 = 580, so it ends flush with
        // the axis end.
        dot6Params.setMargins(margin * 6 - dot1.getWidth(), 0, 0, 0);

        dot1.setLayoutParams(dot1Params);
        dot2.setLayoutParams(dot2Params);
        dot3.setLayoutParams(dot3Params);
        dot4.setLayoutParams(dot4Params);
        dot5.setLayoutParams(dot5Params);
        dot6.setLayoutParams(dot6Params);

        RelativeLayout.LayoutParams minute1Params = (RelativeLayout.LayoutParams) minute1Text.getLayoutParams();
        RelativeLayout.LayoutParams minute2Params = (RelativeLayout.LayoutParams) minute2Text.getLayoutParams();
        RelativeLayout.LayoutParams minute3Params = (RelativeLayout.LayoutParams) minute3Text.getLayoutParams();
        RelativeLayout.LayoutParams minute4Params = (RelativeLayout.LayoutParams) minute4Text.getLayoutParams();
        RelativeLayout.LayoutParams minute5Params = (RelativeLayout.LayoutParams) minute5Text.getLayoutParams();
        RelativeLayout.LayoutParams minute6Params = (RelativeLayout.LayoutParams) minute6Text.getLayoutParams();

        // Labels 3 to 5 are centred using minute2Text's half-width rather than their own.
        minute1Params.setMargins(margin - minute1Half, 0, 0, 0);
        minute2Params.setMargins(margin * 2 - minute2Half, 0, 0, 0);
        minute3Params.setMargins(margin * 3 - minute2Half, 0, 0, 0);
        minute4Params.setMargins(margin * 4 - minute2Half, 0, 0, 0);
        minute5Params.setMargins(margin * 5 - minute2Half, 0, 0, 0);
        // The last label sits at the axis end minus twice its own width. For example, width 600
        // and a label width of 30 give 540.
        minute6Params.setMargins(margin * 6 - minute6Text.getWidth() * 2, 0, 0, 0);

        minute1Text.setLayoutParams(minute1Params);
        minute2Text.setLayoutParams(minute2Params);
        minute3Text.setLayoutParams(minute3Params);
        minute4Text.setLayoutParams(minute4Params);
        minute5Text.setLayoutParams(minute5Params);
        minute6Text.setLayoutParams(minute6Params);
    }

    /**
     * Task status values compared in onTaskClicked. Status 1 leads to doing the task, and status 2
     * leads to requestTaskIntegral for the reward.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;

    /**
     * Switches first on task type, then on status. The reward request is sent only for status 2,
     * or after an ad reports success.
     */
    public void onTaskClicked(int taskId, int type, int status, String icon) {
        switch (type) {
            case 1://签到
                if (status == typeOne) {
                    requestSignIn();
                } else if (status == typeTwo) {
                    requestTaskIntegral(taskId);
                }
                break;
            case 2://添加书架任务
            case 3://追更小说任务
                if (status == typeOne) {
                    // Posts a BackHomeBean with position 0 on the default EventBus, then closes
                    // this screen.
                    BackHomeBean homeBean = new BackHomeBean();
                    homeBean.setSelectPos(0);
                    EventBus.getDefault().post(homeBean);
                    finish();
                } else if (status == typeTwo) {//领取积分
                    requestTaskIntegral(taskId);
                }
                break;
            case 4://看视频广告任务
                // Only provider values 2 and 5 start an ad; any other value does nothing. The
                // reward is requested only from the ad's onSuccess callback.
                int order = PreferenceHelper.getInt("server_ad", -1);
                switch (order) {
                    case 2:
                        adUtils.loadVideoAd(new PullToRefreshLayout.e_2() {
                            @Override
                            public void onSuccess() {
                                requestTaskIntegral(taskId);
                            }
                        });
                        break;
                    case 5:
                        adUtils.getXMAd(new PullToRefreshLayout.e_2() {
                            @Override
                            public void onSuccess() {
                                requestTaskIntegral(taskId);
                            }
                        }, true);
                        break;
                }
                break;
            case 5://评论任务
                if (status == typeOne) {
                    startActivity(new Intent(MissionCenterActivity.this, UploadCommentImgActivity.class));
                }
                break;

            case 6://打分任务
                if (status == typeOne) {
                    openMarket(this, "net.huaxi.reader");
                }
                break;

            case 7://订阅消息任务
                // If the WeChat API object is null, the code falls back to
                // AppUtils.getSubscribeData instead of sending the subscribe request.
                IWXAPI api = MyApplication.wxApiThird;
                if (api != null) {
                    // 判断是否安装微信
                    if (api.isWXAppInstalled()) {
                        //wxApi调用
                        SubscribeMessage.Req req = new SubscribeMessage.Req();
                        // Scene and template id both come from Constants.
                        req.scene = Constants.scene;
                        req.templateID = Constants.templateID;   // 消息模板id
                        MyApplication.wxApiThird.sendReq(req);
                    } else {
                        ToastUtil.showShort("请安装微信");
                    }
                } else {
                    AppUtils.getSubscribeData(this, false);
                }
                break;


        }
    }

    /**
     * Sends the listen-reward claim. Its reply triggers requestUserIndex, which refreshes
     * everything.
     */
    private void receiveListenIntegral() { //领取收听积分
        try {
            if (requestHelper == null) {
                requestHelper = new OKhttpRequest(this);
            }
            if (requestParams == null)
                requestParams = new HashMap<>();
            requestParams.clear();
            // The shared map is cleared, but null is passed as the parameters, so the request
            // carries none.
            requestHelper.get("voicedintegral_getListenIntegral", "voicedintegral_getListenIntegral", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTaskIntegral(int task_id) {
        try {
            if (requestHelper == null)
                requestHelper = new OKhttpRequest(this);
            if (requestParams == null)
                requestParams = new HashMap<>();
            if (requestParams.size() != 0)
                requestParams.clear();
            // The task id is sent as a decimal string. Success is reported under
            // "voicedintegral_getTaskIntegral" and leads to requestUserIndex.
            requestParams.put("task_id", task_id + "");
            requestHelper.get(BaseResponse.class, "voicedintegral_getTaskIntegral", "voicedintegral_getTaskIntegral", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateProgress(int toady_read_duration, int get_integral) {
        // Animates from 0 to the minute value over one second, moving both the bar and the dot on
        // each frame.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, toady_read_duration);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int temp = (int) animation.getAnimatedValue();
                // Clamps to 360 so the dot stays on the bar. The offset is proportional: bar width
                // 720 and value 120 give 240 px. Beyond 40, the dot is shifted back by 6 dp.
                temp = temp > 360 ? 360 : temp;
                int margin = progressBar.getWidth() * temp / 360;
                if (temp > 40) {
                    margin -= ScreenUtils.dip2px(MissionCenterActivity.this, 6);
                }
                progressBar.setProgress(temp);
                progressDot.setPadding(margin, 0, 0, 0);
            }
        });
        progressAnimator.start();


        jfHintText.setText("领" + get_integral + "积分");
        listenTimeText.setText("已听" + toady_read_duration + "分钟");
        jfHintLayout.setVisibility(View.VISIBLE);
        // index picks which sixth the hint sits over: 60–119 gives 1, 120–179 gives 2, 180–239
        // gives 3, 240–299 gives 4, and 300 or more gives 6. Below 60 it stays 1. Each band
        // disables the dots up to its index (dot5 for 300 or more); dot6 is never disabled here.
        int index = 1;
        if (toady_read_duration >= 60 && toady_read_duration < 120) {
            index = 1;
            dot1.setEnabled(false);
        } else if (toady_read_duration >= 120 && toady_read_duration < 180) {
            index = 2;
            dot1.setEnabled(false);
            dot2.setEnabled(false);
        } else if (toady_read_duration >= 180 && toady_read_duration < 240) {
            index = 3;
            dot1.setEnabled(false);
            dot2.setEnabled(false);
            dot3.setEnabled(false);
        } else if (toady_read_duration >= 240 && toady_read_duration < 300) {
            index = 4;
            dot1.setEnabled(false);
            dot2.setEnabled(false);
            dot3.setEnabled(false);
            dot4.setEnabled(false);
        } else if (toady_read_duration >= 300) {
            index = 6;
            dot1.setEnabled(false);
            dot2.setEnabled(false);
            dot3.setEnabled(false);
            dot4.setEnabled(false);
            dot5.setEnabled(false);
        } else if (get_integral == 0) {
            jfHintLayout.setVisibility(View.INVISIBLE);
        }
        if (get_integral == 0) {
            jfHintLayout.setVisibility(View.INVISIBLE);
        }
        // Positions the hint only when it is shown, using the bar's current width.
        if (jfHintLayout.getVisibility() == View.VISIBLE) {


            int space = progressBar.getWidth() / 6;
            int layoutHalf = jfHintLayout.getWidth() / 2;
            // For example, a bar width of 600 gives space 100. With index 2, a hint width of 80
            // and 15 dp equal to 45 px: 200 − 40 + 45 = 205.
            int px = space * index - layoutHalf + Util.dp2px(this, 15);
            if (index == 6) {
                // At index 6 the hint's right edge lines up with the bar's end instead of being
                // centred.
                px = space * index - jfHintLayout.getWidth();
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) jfHintLayout.getLayoutParams();
            lp.setMargins(px, 0, Util.dp2px(this, 15), 0);
            jfHintLayout.setLayoutParams(lp);
        }


        // Lays out the timeline again each time new index data arrives, in addition to the delayed
        // call from fillView.
        layoutDotsAndMinutes();
    }


}
