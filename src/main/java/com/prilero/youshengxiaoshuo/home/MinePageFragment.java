/*
 * Shows the user's profile page: balance, points, VIP state, listening progress, downloads and
 * purchases, plus shortcuts that open other screens. When the page becomes visible and the user is
 * logged in, it asks the server for user info, or, when offline, redraws from the UserInfo
 * singleton. Successful replies are committed and then drawn by refreshUserInfo. EventBus events
 * drive the rest: a login triggers a fresh fetch, a payment result starts a one-second polling
 * loop through messageHandler until the new balance or VIP state appears, and other events toggle
 * red dots. Registration happens in initViews and is undone in onDestroyView, which also stops any
 * pending poll.
 */
package com.prilero.youshengxiaoshuo.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.EditProfileActivity;
import com.prilero.youshengxiaoshuo.activity.FeedBackActivity;
import com.prilero.youshengxiaoshuo.activity.GetJFMissionCenterActivity;
import com.prilero.youshengxiaoshuo.activity.MissionCenterActivity;
import com.prilero.youshengxiaoshuo.activity.MyDownloadListActivity;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.activity.SelectGenderActivity;
import com.prilero.youshengxiaoshuo.activity.SettingActivity;
import com.prilero.youshengxiaoshuo.activity.ShareReadTimeActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.SignBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.FeedBackMsg;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.dialog.ShareDialog;
import com.prilero.youshengxiaoshuo.event.ClearMsgDotType;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.OwnershipState;
import com.prilero.youshengxiaoshuo.event.RefreshHomePageType;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.MyScrollView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.utils.ContextUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements FeedBackMsg so ListenerManager can pass unread feedback counts to unreadMsg.
 */
public class MinePageFragment extends BaseFragment implements FeedBackMsg {

    private View rootView;


    private ImageView userBgImg;
    private ImageView cardBgImg;
    private ImageView userHeadImg;
    private LinearLayout coinLayout;
    private TextView coinNumText;
    private TextView jfNumText;
    private ImageView signImg;
    private TextView rechargeText;
    private TwinklingRefreshLayout refreshLayout;
    private TextView userNameText;
    private TextView userIdText;
    private TextView inviteOneText;
    private TextView inviteTwoText;
    private TextView openVipText;
    private ImageView vipLogoImg;
    private TextView listenTimeText;
    private RelativeLayout listenLayout;
    private TextView listenBookText;
    private RelativeLayout downloadLayout;
    private TextView downloadNumText;
    private LinearLayout buyLayout;
    private TextView buyNumText;
    private RelativeLayout recommendLayout;
    private RelativeLayout settingLayout;
    private TextView taskBtnText;
    private RelativeLayout interestLayout;
    private RelativeLayout feedbackLayout;
    private MyScrollView scrollView;
    private LinearLayout userInfoLayout;
    private LinearLayout jfLayout;
    private RelativeLayout getJFLayout;
    private ImageView messageImg;
    private RelativeLayout messageImageLayout;
    private TextView messageRedTop;
    private TextView feedbackRedDot;

    private Map<String, String> requestParams;
    private OKhttpRequest httpRequest;

    /**
     * Upper bound on polling rounds after a payment. With the one-second delay per round, the loop
     * gives up after about 20 extra requests.
     */
    private int maxRetry = 20;
    /**
     * Rounds used in the current poll. It is reset to 0 when polling ends, on a recharge error and
     * in onDestroyView.
     */
    private int retryCount = 0;
    /**
     * Set by onEvent(VipOpenResult) to 1 for a coin top-up or 2 for a VIP purchase, and decides
     * which condition the recharge poll waits for.
     */
    private int payState = 0;

    private TextView redDot;
    /**
     * Books from the local database with at least one downloaded chapter. It is refilled on each
     * refreshUserInfo, and only its size is shown.
     */
    private List<DetailBean> detailBeanList = new ArrayList<>();

    private int tempCount = 0;
    private int tempIndex = 0;

    private boolean needRefresh = true;
    private boolean canShareReadTime = false;
    /**
     * Raw user_money captured just before the post-payment poll starts, in the stored units where
     * 10 make one displayed coin.
     */
    private double moneyBeforePay = 0;


    /**
     * 修改用户信息区域的透明度
     *
     * @param alpha
     */
    private void setUserInfoAlpha(int alpha) {
        // Clamps to 0..255 and inverts. Alpha 51 gives 51/255 = 0.2 and a layout alpha of 0.8,
        // while 300 clamps to 255 and gives a layout alpha of 0.
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        float mAlpha = (float) (alpha / 255.0);
        float alphas = 1f;
        userInfoLayout.setAlpha(alphas - mAlpha);
    }

    /**
     * Does nothing when logged out. It uses the same endpoint as requestUserInfo but the label
     * "recharge", which is what handleActionSuccess and handleActionError match for the polling
     * branch; messageHandler repeats this request on message 0.
     */
    private void requestRechargeInfo() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // requestParams is shared by every request in this fragment, so leftovers such as the
        // sign-in username are cleared first.
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", requestParams);
    }

    /**
     * Fetches the profile under the label "voiceduser_index". handleActionSuccess commits and
     * draws the reply, then posts SuccessResult.SUCCESS. Does nothing when logged out.
     */
    private void requestUserInfo() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", requestParams);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent; rootView is kept for the findViewById calls in initViews.
        rootView = inflater.inflate(R.layout.revision_me_fragment_layout_three, null);
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initViews() throws Exception {

        // Registered here and unregistered in onDestroyView, so the onEvent methods below only
        // receive events between the two.
        EventBus.getDefault().register(this);


        redDot = (TextView) rootView.findViewById(R.id.red);
        userBgImg = (ImageView) rootView.findViewById(R.id.userBg);
        cardBgImg = (ImageView) rootView.findViewById(R.id.cardBg);
        userHeadImg = (ImageView) rootView.findViewById(R.id.userHead);
        coinLayout = (LinearLayout) rootView.findViewById(R.id.coinLayout);
        coinNumText = (TextView) rootView.findViewById(R.id.coinNum);
        jfNumText = (TextView) rootView.findViewById(R.id.jfNum);
        signImg = (ImageView) rootView.findViewById(R.id.signImg);
        rechargeText = (TextView) rootView.findViewById(R.id.recharge);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        userNameText = (TextView) rootView.findViewById(R.id.userName);
        userIdText = (TextView) rootView.findViewById(R.id.userId);
        inviteOneText = (TextView) rootView.findViewById(R.id.inviteBtnOne);
        inviteTwoText = (TextView) rootView.findViewById(R.id.inviteBtnTwo);
        openVipText = (TextView) rootView.findViewById(R.id.openVipBtn);
        vipLogoImg = (ImageView) rootView.findViewById(R.id.vipLogo);
        listenTimeText = (TextView) rootView.findViewById(R.id.listenTime);
        listenLayout = (RelativeLayout) rootView.findViewById(R.id.listenLayout);
        listenBookText = (TextView) rootView.findViewById(R.id.listenBook);
        downloadLayout = (RelativeLayout) rootView.findViewById(R.id.downloadLayout);
        downloadNumText = (TextView) rootView.findViewById(R.id.downloadNum);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.buyLayout);
        buyNumText = (TextView) rootView.findViewById(R.id.buyNum);
        feedbackRedDot = (TextView) rootView.findViewById(R.id.feedbackRed);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.recommendLayout);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.settingLayout);
        taskBtnText = (TextView) rootView.findViewById(R.id.taskBtn);
        interestLayout = (RelativeLayout) rootView.findViewById(R.id.interestLayout);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedbackLayout);
        scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.userInfo);
        jfLayout = (LinearLayout) rootView.findViewById(R.id.jfLayout);
        getJFLayout = (RelativeLayout) rootView.findViewById(R.id.getJFLayout);
        messageImg = (ImageView) rootView.findViewById(R.id.messageImg);
        messageImageLayout = (RelativeLayout) rootView.findViewById(R.id.messageImageLayout);
        messageRedTop = (TextView) rootView.findViewById(R.id.messageRedTop);
        refreshLayout.g();

    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isFirstVisible) {
        super.onVisibilityChanged(visible, isFirstVisible);
        try {
            // Runs on every visibility change, visible or not, in addition to the call in
            // initListeners.
            ListenerManager.getInstance().setFeedBackMsg(this);
            if (visible && AppUtils.isLogin() && getActivity() != null) {
                /** 已登录,更新用户信息 */
                if (NetworkUtil2.isNetworkAvailable()) {
                    // Online, the page refreshes from the server and redraws when the reply
                    // arrives. Offline, it redraws at once from the cached UserInfo singleton.
                    requestUserInfo();
                } else {
                    refreshUserInfo();
                }
            } else
                /** 没有登录,重置信息 */
                if (visible && !AppUtils.isLogin() && getActivity() != null) {
                    showLoggedOut();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets each user-specific view to the logged-out defaults and disables read-time sharing. It
     * is called when the page shows with no login and when refreshUserInfo finds no bound phone.
     */
    private void showLoggedOut() {
        // 未登录状态
        messageRedTop.setVisibility(View.GONE);
        canShareReadTime = false;

        coinNumText.setText("0");
        userNameText.setText("登录");
        userIdText.setVisibility(View.GONE);
        jfNumText.setText(0 + "");
        buyNumText.setText("0");
        openVipText.setText("开通会员");
        listenBookText.setText("");
        downloadNumText.setText("");
        buyNumText.setText("0");
        listenTimeText.setText("单本收听满30分钟，分享成功赚积分");
        GlideUtil.loadImage(userHeadImg, R.mipmap.white_defaulf_head_bg);
    }

    private void refreshUserInfo() {
        vipLogoImg.setVisibility(View.VISIBLE);
        // Only for phone or code logins with a stored phone number is the avatar URL saved, under
        // "lastHead" plus that number, so each phone keeps its own last avatar.
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType()))//登录方式
        {
            if (!TextUtils.isEmpty(PreferenceHelper.getString("phone", ""))) {
                if (AppUtils.getLastLoginType().equals("loginPhone") || AppUtils.getLastLoginType().equals("loginCode")) {
                    PreferenceHelper.putString("lastHead" + PreferenceHelper.getString("phone", ""), UserInfo.getInstance().getUser_avatar());//保存头像链接
                }
            }

        }
        userIdText.setVisibility(View.VISIBLE);
        // user_money is stored in tenths, so 125 shows as 12.5. The result is a double, so 120
        // shows as 12.0.
        double myCoins = UserInfo.getInstance().getUser_money() / 10.0;//除10
        coinNumText.setText(myCoins + "");
        jfNumText.setText(UserInfo.getInstance().getUser_integral() + "");
        userNameText.setText(UserInfo.getInstance().getUsername());
        userIdText.setText("UID：" + UserInfo.getInstance().getUser_id());
        GlideUtil.loadImage(userHeadImg, UserInfo.getInstance().getUser_avatar());

        // Shows the first entry of the read history; a null or empty list leaves the text blank.
        if (UserInfo.getInstance().getRead_history() == null || UserInfo.getInstance().getRead_history().size() == 0) {
            listenBookText.setText("");
        } else {
            listenBookText.setText(UserInfo.getInstance().getRead_history().get(0).getBook_name());
        }

        detailBeanList.clear();
        // Queries the local database on the calling thread; a book counts once it has more than
        // zero downloaded chapters.
        detailBeanList.addAll(MyApplication.getDaoSession().getDetailBeanDao().queryBuilder().where(DetailBeanDao.Properties.totalDownChapter.gt(0)).list());

        //我的下载
        downloadNumText.setText(detailBeanList.size() == 0 ? "" : detailBeanList.size() + "本");//本地已经下载的数据
        // Unlike the download count above, which is blank when zero, the purchase count shows "0".
        buyNumText.setText(UserInfo.getInstance().getTotal_pay_book_num() == 0 ? "0" : UserInfo.getInstance().getTotal_pay_book_num() + "");//已购的书籍
        messageRedTop.setVisibility(UserInfo.getInstance().getUnread_msg_num() == 0 ? View.GONE : View.VISIBLE);//消息

        // Runs on every refresh, even offline, so the VIP badge and button text follow the cached
        // VIP flag.
        refreshVipState();
        if (UserInfo.getInstance().getNewest_listen_book() != null) {

            // Under 60 the default prompt shows. Otherwise the value is divided by 60 with integer
            // division: 1500 becomes 25 and the text asks for 5 more minutes, 1799 becomes 29, and
            // 1800 becomes 30, which enables sharing.
            long listenTime = UserInfo.getInstance().getNewest_listen_book().getTotal_listen_time();
            canShareReadTime = false;
            if (listenTime < 60) {
                listenTimeText.setText("单本收听满30分钟，分享成功赚积分");
            } else {
                listenTime = (listenTime / 60);
                if (listenTime >= 30) {
                    // Only set to true here. It is cleared on each refresh and by showLoggedOut, and
                    // the getJFLayout click checks it before opening ShareReadTimeActivity.
                    canShareReadTime = true;
                    listenTimeText.setText("已听满30分钟，立即分享赚积分");
                } else
                    listenTimeText.setText("已收听《" + UserInfo.getInstance().getNewest_listen_book().getBook_name() + "》" + listenTime + "分钟，还差" + (30 - listenTime) + "分即可分享赚积分");

            }
        }
        // With no bound phone and first_bind set, the current token is copied to token2 and the
        // flag is cleared, so this happens once; then the bind-phone screen opens. Otherwise the
        // token is cleared and the page falls back to the logged-out state, overwriting what was
        // just drawn.
        if (UserInfo.getInstance().getUser_mobile_is_bind() == 0) {
            if (PreferenceHelper.getBoolean("first_bind", false)) {
                if (!TextUtils.isEmpty(AppUtils.getToken())) {
                    Log.d("bindSuccess", "将token的值赋给token2");
                    PreferenceHelper.putString("token2", AppUtils.getToken());
                }
                PreferenceHelper.putBoolean("first_bind", false);
                ActivityUtil.toBindPhoneActivity(getActivity(), 1);
            } else {
                AppUtils.clearToken();
                showLoggedOut();
            }
        }
    }

    private void refreshVipState() {
        // getVip_end_time returns a boolean here; true selects the VIP logo and offers renewal
        // instead of opening.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipLogoImg.setSelected(true);
            openVipText.setText("续费会员");
        } else {
            vipLogoImg.setSelected(false);
            openVipText.setText("开通会员");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Every click goes to onClick below, which switches on the view id.
        userHeadImg.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        inviteOneText.setOnClickListener(this);
        inviteTwoText.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        taskBtnText.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        jfLayout.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        signImg.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        getJFLayout.setOnClickListener(this);
        vipLogoImg.setOnClickListener(this);
        messageImageLayout.setOnClickListener(this);
        messageImg.setColorFilter(getResources().getColor(R.color.white_themes_color));
        ListenerManager.getInstance().setFeedBackMsg(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case first calls Util.isFastClickCenter(300) and returns when it is false, so
        // repeated taps inside that window open nothing. Cases that need an account also return
        // when AppUtils.isLogin(getActivity()) fails.
        switch (v.getId()) {

            case R.id.vipLogo:
                if (!Util.isFastClickCenter(300))
                    return;


                ActivityUtil.toVipActivity(getActivity());
                break;
            case R.id.vipHint:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toVipActivity(getActivity());
                break;
            // The head image, the info block and the name all open profile editing.
            case R.id.userHead:
            case R.id.userInfo:
            case R.id.userName:
                if (!Util.isFastClickCenter(300))
                    return;

                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toCommonActivity(getActivity(), EditProfileActivity.class);
                break;
            case R.id.playHistory:
                if (!Util.isFastClickCenter(300))
                    return;


                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.downloadBtn:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.purchasedBtn:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.feedBackBtn:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;

            case R.id.inviteBtnOne:
                if (!Util.isFastClickCenter(300))
                    return;

                // The two invite buttons differ only in the name passed to Util.eventMethod and
                // the int passed to toInviteFriendsActivity.
                Util.eventMethod(getActivity(), "invite_friends_free_experience");

                ActivityUtil.toInviteFriendsActivity(getActivity(), 1);
                break;
            case R.id.inviteBtnTwo:
                if (!Util.isFastClickCenter(300))
                    return;

                Util.eventMethod(getActivity(), "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.openVipBtn:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toVipActivity(getActivity());
                break;
            case R.id.listenLayout:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.downloadLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                Log.d("getHeight__", "点击");
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.buyLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.recommendLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                //分享引导

                ShareBean beanParent = new ShareBean();
                beanParent.setShare_title("快来免费听小说！ΘεΘ");
                beanParent.setDesc("《神医嫡女》、《神医毒妃》、《鬼吹灯》、《万古天帝》等数千部热门有声书免费体验！解放双眼听小说更有趣 (ง •̀_•́)ง");
                beanParent.setUrl("https://app.example/share.html");
                new ShareDialog(getActivity(), beanParent, 3);


                break;
            case R.id.settingLayout:
                if (!Util.isFastClickCenter(300))
                    return;

                Util.eventMethod(getActivity(), "setting");
                // redDot is toggled by onEvent(OwnershipState). While it is visible, settings open
                // through toSettingActivity with 1 instead of the plain activity start.
                if (redDot.getVisibility() == View.VISIBLE)
                    ActivityUtil.toSettingActivity(getActivity(), 1);
                else
                    ActivityUtil.toCommonActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.commentBtn:
                if (!Util.isFastClickCenter(300))
                    return;

                openMarket();
                break;
            case R.id.taskBtn:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toCommonActivity(getActivity(), MissionCenterActivity.class);
                break;
            case R.id.interestLayout:
                if (!Util.isFastClickCenter(300))
                    return;

                // Any missing profile tag (gender 0, or an empty birth or interest tag) sends the
                // user to gender selection first. Only a complete profile opens interest selection
                // directly, with 1.
                if (UserInfo.getInstance().getGenderTag() == 0 || TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) || TextUtils.isEmpty(UserInfo.getInstance().getInterestTag()))
                    ActivityUtil.toCommonActivity(getActivity(), SelectGenderActivity.class);
                else
                    ActivityUtil.toInterestSelectionActivity(getActivity(), 1);
                break;
            case R.id.signImg:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }


                requestSignIn();
                break;

            case R.id.recharge:
            case R.id.coinLayout:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toRechargeActivity(getActivity());

                break;

            case R.id.feedbackLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                // Opening feedback hides the unread dot that unreadMsg turned on.
                if (feedbackRedDot.getVisibility() == View.VISIBLE) {
                    feedbackRedDot.setVisibility(View.GONE);
                }
                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.getJFLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                // canShareReadTime reflects the last refreshUserInfo; below 30 minutes only a
                // toast appears.
                if (canShareReadTime) {
                    ActivityUtil.toCommonActivity(getActivity(), ShareReadTimeActivity.class);
                } else {
                    ToastUtil.showShort("单本收听时长未满30分钟");
                }
                break;
            case R.id.shareText:
                if (!Util.isFastClickCenter(300))
                    return;

                ActivityUtil.toCommonActivity(getActivity(), ShareReadTimeActivity.class);
                break;
            case R.id.messageImageLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toMessageListActivity(getActivity());
                break;

            case R.id.jfLayout:
                if (!Util.isFastClickCenter(300))
                    return;


                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }

                ActivityUtil.toCommonActivity(getActivity(), GetJFMissionCenterActivity.class);
                break;
        }
    }

    /**
     * showEmptyLoading is paired with dismissLoadingDialog in handleActionSuccess or handleActionError. The
     * username is URL-encoded as UTF-8 because it goes into a GET parameter.
     */
    private void requestSignIn() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            showEmptyLoading();
            requestParams.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));

            httpRequest.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String urlString, Object ext) {
        super.handleActionError(urlString, ext);
        try {
            dismissLoadingDialog();
            // A failed recharge poll ends the loop: the counter resets, the progress dialog
            // closes, and no new message 0 is queued.
            if (urlString.equals("recharge")) {
                retryCount = 0;
                dismissProgressDialog();
            }
            // ext is parsed as JSON, and code 11002 on a profile request clears the token. If ext
            // is not JSON, the exception lands in the catch below after the dialogs above have
            // already been closed.
            if (urlString.equals("voiceduser_index") && new JSONObject(ext.toString()).getInt("code") == 11002) {
                AppUtils.clearToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String urlString, Object object) {
        super.handleActionSuccess(urlString, object);
        try {
            dismissLoadingDialog();
            if (urlString.equals("voiceduser_index")) {
                UserAuthorBean bean = (UserAuthorBean) object;
                // The fetched data is committed before refreshUserInfo, which reads everything
                // back from the UserInfo singleton.
                bean.getData().commit();
                refreshUserInfo();
                // Other subscribers learn that the profile changed through SuccessResult.SUCCESS.
                EventBus.getDefault().post(SuccessResult.SUCCESS);
            } else if (urlString.equals("voiceduser_signIn")) {
                if (object != null) {
                    SignBean signBean = (SignBean) object;
                    // A sign-in reply opens the sign screen with the parsed SignBean; a null reply
                    // does nothing.
                    ActivityUtil.toSignActivity(getActivity(), signBean);
                }
            } else if (urlString.equals("recharge")) {
                UserAuthorBean bean = (UserAuthorBean) object;
                bean.getData().commit();
                refreshUserInfo();
                // After a payment the server may not reflect it yet, so this branch polls. For a
                // VIP purchase (payState 2) it waits until vip_end_time is true; for a coin top-up
                // it waits until user_money differs from the balance before payment. Each miss
                // schedules message 0, which repeats requestRechargeInfo one second later.
                if (payState == 2) {
                    //开通会员
                    if (!bean.getData().getVip_end_time() && retryCount < maxRetry) {
                        Log.d("recharge_success_back", "没有vip");
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(0, 1000);

                    } else {
                        retryCount = 0;
                        Log.d("recharge_success_back", "有vip");

                        // Drops any queued poll so no extra request follows the result.
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                } else {
                    // user_money is read after commit and refresh. With moneyBeforePay at 100, a
                    // reply still at 100 queues another try and one at 200 stops. After 20 misses
                    // the loop stops anyway and the dialog closes.
                    if (UserInfo.getInstance().getUser_money() == moneyBeforePay && retryCount < maxRetry) {
                        retryCount++;
                        Log.d("recharge_success_back", "没有听币");
                        messageHandler.sendEmptyMessageDelayed(0, 1000);

                    } else {
                        retryCount = 0;
                        Log.d("recharge_success_back", "有听币");
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app's store page through a market: URI. When no app handles it, startActivity
     * throws and the catch shows a toast.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + ContextUtil.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops pending polls so requestRechargeInfo is not called after the view is gone.
        messageHandler.removeCallbacksAndMessages(null);
        retryCount = 0;
        dismissProgressDialog();
    }

    public void onEvent(VipOpenResult result) {
        // Only the two success values start polling; any other result is ignored.
        if (result == VipOpenResult.SUCCESS || result == VipOpenResult.OPEN_VIP_SUCCESS) {
            if (result == VipOpenResult.OPEN_VIP_SUCCESS)
                payState = 2;
            else
                payState = 1;

            Util.eventMethod(getActivity(), payState == 1 ? "recharge_success" : "open_vip_success");
            // The dialog stays up until handleActionSuccess or handleActionError ends the poll, or
            // until onDestroyView.
            showProgress("支付结果处理中");
            // Captured before the request goes out, so the poll can tell when the balance has
            // changed.
            moneyBeforePay = UserInfo.getInstance().getUser_money();
            requestRechargeInfo();
        }
    }

    public void onEvent(LoginResult result) {
        if (result == LoginResult.SUCCESS) {
            Util.eventMethod(getActivity(), "login_success");
            //获取用户信息
            requestUserInfo();
            // Tells the home page to refresh its items after login.
            EventBus.getDefault().post(RefreshHomePageType.REFRESH_HOME_PAGE_ITEM);

            // Sets login_agree to true only if AppUtils.isAgree() reports it is not already given.
            if (!AppUtils.isAgree()) PreferenceHelper.putBoolean("login_agree", true);//第一次点击登入
        }
    }


    /**
     * HAVE shows the settings red dot; any other state hides it.
     */
    public void onEvent(OwnershipState result) {
        if (result == OwnershipState.HAVE) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void unreadMsg(String number) {
        // Sent to messageHandler as message 1, so the view change runs on the handler's thread
        // rather than the caller's.
        Message message = new Message();
        message.obj = number;
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    /**
     * Message 0 repeats the recharge request for polling, and message 1 shows the feedback red
     * dot. Returning false lets the Handler's own handleMessage run too.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    requestRechargeInfo();
                    break;
                case 1:
                    if (message.obj != null) {
                        message.obj.toString();
                    }
                    feedbackRedDot.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });


    /**
     * Any ClearMsgDotType value hides the feedback dot if it is showing.
     */
    public void onEvent(ClearMsgDotType type) {
        if (feedbackRedDot.getVisibility() == View.VISIBLE) {
            feedbackRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * A single-book purchase refreshes the profile so the purchase count and balance update.
     * requestUserInfo skips this when logged out.
     */
    public void onEvent(SingleBuyBean bean) {
        MLog.d("singleBuyBean", "单本购买个人中心接收到刷新通知");
        requestUserInfo();
    }
}
