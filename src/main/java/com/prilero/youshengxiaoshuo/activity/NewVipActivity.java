/*
 * Runs the membership purchase screen: the user picks one of four plans, a year count and a
 * payment way (WeChat, Alipay or points), and a button sends the matching order request through
 * OKhttpRequest. Replies come back to handleActionSuccess keyed by action name, which launches the
 * WeChat or Alipay SDK or reports a points exchange; Alipay's outcome returns through payHandler.
 * Success travels as a VipOpenResult on EventBus, which this activity also receives in onEvent and
 * then closes itself with RESULT_OK. fillView and updatePriceTexts redraw from shared selection
 * fields (payMethod, yearCount, productType, yearSelected, actActive), so those must be set before
 * a redraw. A timed campaign read from preferences swaps the listed and saved-amount texts and
 * shows a countdown.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.AliPayBean;
import com.prilero.youshengxiaoshuo.bean.PayResult;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.WeChatPayBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//开通会员页面
public class NewVipActivity extends BaseActivity {
    private ImageView userHeadImage;//用户头像
    private ImageView jianBtn;//年数减
    private ImageView jiaBtn;//年数加
    private TextView userNameText;//用户名
    private TextView vipStateText;//会员状态文案
    private TextView yearText;//会员年数文案
    private TextView moneyText;//金额文案
    private TextView wechatText;//微信支付
    private TextView alipayText;//支付宝支付
    private TextView jifenText;//积分兑换
    private TextView shengyuText;//剩余积分文案
    private TextView openBtn;//开通按钮
    private TextView guizeText;//规则文案
    private RelativeLayout priceOneLayout;//价格一布局
    private RelativeLayout priceTwoLayout;//价格二布局
    private RelativeLayout priceThreeLayout;//价格三布局
    private RelativeLayout priceFourLayout;//价格四布局
    private TextView halfText;//半价文案
    private RelativeLayout jifenLayout;//积分
    private TextView inviteText1;
    private TextView inviteText2;
    private TextView yuanOneText;//原价文本
    private TextView yuanTwoText;//原价文本
    private TextView yuanThreeText;//原价文本
    private TextView yuanFourText;//原价文本
    private TextView topOpenBtn;//顶部开通会员按钮
    private TextView actionText;

    private TextView openHalfBtn;//开通半价会员
    private TextView yearActText;//年会员标签
    private TextView monthActText;//月会员标签
    private TextView threeMonthActText;//3个月会员标签
    private TextView twoYearActText;//2年会员标签

    private TextView saveOneText;//节省一
    private TextView saveTwoText;//节省二
    private TextView saveThreeText;//节省三
    private TextView saveFourText;//节省四

    private WebViewDialog webViewDialog;

    /**
     * Only the displayed total reads this; it stays 365 whichever plan is picked.
     */
    private double yearPrice = 365D;//年会员金额
    private double currentPrice = 365D;//当前选中价格
    private int pointsPrice = 3650;//积分兑换所用积分
    private int yearCount = 1;//选择年数
    private int payMethod = 0;//0为微信支付，1为支付宝支付，2为积分兑换
    /**
     * Filled by launchAlipay from the server's order data.
     */
    private String orderNo = null;//支付宝订单号

    private int productType = 0;//0为365元,-1为699元,1为一个月,3为三个月

    private int vipActType = 0;//活动类型，正常0，新会员限时开放1
    private TextView countDownText;//限时开放倒计时文案
    private ImageView bannerImage;//banner图片
    private RelativeLayout actLayout;//活动布局
    private HorizontalScrollView horizontalScrollView;//水平滚动

    private OKhttpRequest httpRequest;
    /**
     * One map reused by every request method; each clears it first so keys from an earlier
     * request, such as "year", are not carried into the next.
     */
    private Map<String, String> params;
    /**
     * Created only while a campaign is active and null otherwise, which onDestroy checks before
     * cancelling.
     */
    public VipCountDownTimer countDownTimer;
    /**
     * Set in initData when the stored end time is still ahead and cleared in the timer's onFinish;
     * updatePriceTexts reads it to pick between the campaign and normal text sets.
     */
    private boolean actActive = false;//活动是否进行中

    private ImageView indicatorThree;//价格三指示
    private ImageView indicatorFour;//价格四指示
    private ImageView indicatorOne;//价格一指示
    private ImageView indicatorTwo;//价格二指示
    private List<RelativeLayout> priceLayouts;//价格布局数组
    private List<TextView> yuanPriceTexts;//原价文本数组
    private List<ImageView> indicatorImages;//价格指示数组
    private List<TextView> paymentTabs;//支付方式数组
    private List<TextView> saveTexts;//节省金额数组
    /**
     * True only when plan index 1 (the 365 yearly plan) is chosen; it shows the points row and
     * decides whether order requests send a "year" value.
     */
    private boolean yearSelected;//是否选中年会员

    /**
     * 支付回调
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(NewVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // This event also reaches onEvent below, which finishes this screen with
                        // RESULT_OK.
                        EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                    } else {
                        Toast.makeText(NewVipActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(VipOpenResult.FAILED);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void fillView() throws Exception {
        // Points exchange is offered only for the yearly plan, so the points row follows
        // yearSelected.
        if (yearSelected) {
            jifenLayout.setVisibility(View.VISIBLE);
        } else {
            jifenLayout.setVisibility(View.GONE);
        }
        topOpenBtn.setText("立即购买");
        // Without a login only the button texts are set; user info, totals and save texts are left
        // as they were.
        if (!AppUtils.isLogin()) {
            openBtn.setText("立即购买");
            topOpenBtn.setText("立即登录");
            return;
        }

        // With half-price status the hint shows and its click does nothing; otherwise it is hidden
        // and its click opens the invite screen.
        if (UserInfo.getInstance().getHalf_pay_status() == 1) {
            halfText.setVisibility(View.VISIBLE);
            halfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            halfText.setVisibility(View.INVISIBLE);
            halfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toInviteFriendsActivity(NewVipActivity.this);
                }
            });
        }
        Log.d("vipInfo", "--------------执行---------------");

        GlideUtil.loadImage(userHeadImage, UserInfo.getInstance().getUser_avatar());
        userNameText.setText(UserInfo.getInstance().getUsername());
        yearText.setText(yearCount + "");
        // Uses yearPrice, not currentPrice, so two years show "730.0元", the double product keeping
        // its decimal.
        moneyText.setText(yearPrice * yearCount + "元");
        shengyuText.setText("当前积分 " + UserInfo.getInstance().getUser_integral());

        // getVip_end_time() is a flag for an active membership, while getVip_end_TIME() is the end
        // in seconds, hence the ×1000L to milliseconds for TimeUtil.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipStateText.setText("会员有效期至:" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_TIME() * 1000L));
            topOpenBtn.setText("立即续费");
        } else {
            vipStateText.setText("还不是会员 :-( ");
        }

        // Points mode fixes the count at one, and jiaBtnClick and jianBtnClick ignore clicks while
        // payMethod is 2, so the total is 3650 × 1 = "3650积分".
        if (payMethod == 2) {
            //积分支付
            yearCount = 1;
            openBtn.setText("立即兑换");
            moneyText.setText(pointsPrice * yearCount + "积分");
            yearText.setText(yearCount + "");

            if (halfText.getVisibility() == View.VISIBLE) {
                halfText.setVisibility(View.INVISIBLE);
            }

            // A user with 3649 points gets a disabled button; 3650 or more enables it.
            openBtn.setEnabled(UserInfo.getInstance().getUser_integral() >= 3650);
        } else {
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                halfText.setVisibility(View.VISIBLE);
            }
            openBtn.setEnabled(true);
        }

        // Runs last so the save and list-price texts match the login state and half-price status
        // just read.
        updatePriceTexts();
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            String msg = jsonObject.getString("message");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShort(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        // action is the tag passed to the OKhttpRequest call, which picks both the branch and the
        // bean type to cast to.
        super.handleActionSuccess(action, data);

        try {
            if (action.equals("payv2_appwechat")) {

                WeChatPayBean obj = (WeChatPayBean) data;

                // An empty reply or a reply without a payload ends quietly with no message.
                if (obj == null) {
                    return;
                }

                if (obj.getData() == null) {
                    return;
                }

                launchWeChatPay(obj);

            } else if (action.equals("voiceduser_index")) {

                UserAuthorBean authObj = (UserAuthorBean) data;
                // Stores the fresh user data before fillView reads it back from UserInfo.
                authObj.getData().commit();

                fillView();
            } else if (action.equals("payv2_appalipay")) {

                AliPayBean obj = (AliPayBean) data;

                if (obj == null) {
                    return;
                }

                if (obj.getData() == null) {
                    return;
                }

                launchAlipay(obj);
            } else if (action.equals("voiceduser_points")) {
                // This event reaches onEvent, which closes the screen.
                EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                ToastUtil.showShort("兑换成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        EventBus.getDefault().register(this);
        // 1 opens the screen for the limited-time new-member campaign; any other value leaves the
        // campaign off.
        vipActType = getIntent().getIntExtra("vip_act", 0);

        userHeadImage = (ImageView) findViewById(R.id.userHead);//用户头像
        jianBtn = (ImageView) findViewById(R.id.jian);//年数减
        jiaBtn = (ImageView) findViewById(R.id.jia);//年数加
        userNameText = (TextView) findViewById(R.id.userName);//用户名
        vipStateText = (TextView) findViewById(R.id.vipState);//会员状态文案
        yearText = (TextView) findViewById(R.id.year);//会员年数文案
        moneyText = (TextView) findViewById(R.id.money);//金额文案
        wechatText = (TextView) findViewById(R.id.wechat);//微信支付
        alipayText = (TextView) findViewById(R.id.alipay);//支付宝支付
        jifenText = (TextView) findViewById(R.id.jifen);//积分兑换
        shengyuText = (TextView) findViewById(R.id.shengyu);//剩余积分文案
        openBtn = (TextView) findViewById(R.id.open);//开通按钮
        guizeText = (TextView) findViewById(R.id.guize);//规则文案
        priceOneLayout = (RelativeLayout) findViewById(R.id.priceOne);
        priceTwoLayout = (RelativeLayout) findViewById(R.id.priceTwo);
        priceThreeLayout = (RelativeLayout) findViewById(R.id.priceThree);
        priceFourLayout = (RelativeLayout) findViewById(R.id.priceFour);
        halfText = (TextView) findViewById(R.id.half);//半价文案
        jifenLayout = (RelativeLayout) findViewById(R.id.jifenLayout);
        inviteText1 = (TextView) findViewById(R.id.inviteText1);
        inviteText2 = (TextView) findViewById(R.id.inviteText2);

        yuanOneText = (TextView) findViewById(R.id.yuanOne);
        yuanTwoText = (TextView) findViewById(R.id.yuanTwo);
        yuanThreeText = (TextView) findViewById(R.id.yuanThree);
        yuanFourText = (TextView) findViewById(R.id.yuanFour);

        topOpenBtn = (TextView) findViewById(R.id.topOpenBtn);
        actionText = (TextView) findViewById(R.id.actionText);
        indicatorOne = (ImageView) findViewById(R.id.indicatorOne);
        indicatorTwo = (ImageView) findViewById(R.id.indicatorTwo);
        indicatorThree = (ImageView) findViewById(R.id.indicatorThree);
        indicatorFour = (ImageView) findViewById(R.id.indicatorFour);

        openHalfBtn = (TextView) findViewById(R.id.openHalf);//开通半价会员
        yearActText = (TextView) findViewById(R.id.yearAct);//年会员标签
        monthActText = (TextView) findViewById(R.id.monthAct);//月会员标签
        threeMonthActText = (TextView) findViewById(R.id.threeMonthAct);//3个月会员标签
        twoYearActText = (TextView) findViewById(R.id.twoYearAct);//2年会员标签

        saveOneText = (TextView) findViewById(R.id.sqOne);//节省一
        saveTwoText = (TextView) findViewById(R.id.sqTwo);//节省二
        saveThreeText = (TextView) findViewById(R.id.sqThree);//节省三
        saveFourText = (TextView) findViewById(R.id.sqFour);//节省四

        countDownText = (TextView) findViewById(R.id.countDown);
        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        actLayout = (RelativeLayout) findViewById(R.id.actLayout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        // Runs after layout so the scroll applies to measured views: when the 430dp price row is
        // wider than the screen it scrolls by half the overflow to centre it, e.g. a 1290px row on
        // a 1080px screen scrolls 105px.
        priceFourLayout.post(new Runnable() {
            @Override
            public void run() {
                int actWidth = Util.dp2px(NewVipActivity.this, 430.0F);

                if (actWidth > screenWidth) {
                    int scrollWidth = (actWidth - screenWidth) / 2;
                    Log.d("hScrollView", "滑动宽度=" + scrollWidth);
                    horizontalScrollView.scrollTo(scrollWidth, 0);
                }
            }
        });

        // Each list keeps plan or tab order, so index i in selectPrice and selectPayMethod refers
        // to the same row in every list; they must be filled before the selectPrice call below.
        paymentTabs = new ArrayList<>();
        yuanPriceTexts = new ArrayList<>();
        priceLayouts = new ArrayList<>();
        indicatorImages = new ArrayList<>();
        saveTexts = new ArrayList<>();

        paymentTabs.add(wechatText);
        paymentTabs.add(alipayText);
        paymentTabs.add(jifenText);

        priceLayouts.add(priceOneLayout);
        priceLayouts.add(priceTwoLayout);
        priceLayouts.add(priceThreeLayout);
        priceLayouts.add(priceFourLayout);

        yuanPriceTexts.add(yuanOneText);
        yuanPriceTexts.add(yuanTwoText);
        yuanPriceTexts.add(yuanThreeText);
        yuanPriceTexts.add(yuanFourText);

        indicatorImages.add(indicatorOne);
        indicatorImages.add(indicatorTwo);
        indicatorImages.add(indicatorThree);
        indicatorImages.add(indicatorFour);

        saveTexts.add(saveOneText);
        saveTexts.add(saveTwoText);
        saveTexts.add(saveThreeText);
        saveTexts.add(saveFourText);

        if (vipActType == 1) {
            //判断活动是否已结束
            String actEndTimeStr = PreferenceHelper.getString("vip_act_time", "");
            // The stored end time is in seconds, so the current time is cut to seconds before
            // comparing.
            long currentTime = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(actEndTimeStr)) {
                long actEndTime = Long.parseLong(actEndTimeStr);
                if (currentTime < actEndTime) {
                    actActive = true;
                    actLayout.setVisibility(View.VISIBLE);
                    yearActText.setVisibility(View.VISIBLE);
                    monthActText.setVisibility(View.VISIBLE);
                    twoYearActText.setVisibility(View.VISIBLE);
                    threeMonthActText.setVisibility(View.VISIBLE);

                    updatePriceTexts();

                    // Banner height is 42% of the screen width, e.g. 1080px gives 453px after the
                    // int cast drops the .6.
                    int actLayoutHeight = (int) (screenWidth * 0.42);
                    Log.d("actLayoutHeight", "banner高度=" + actLayoutHeight);
                    ViewGroup.LayoutParams layoutParams = actLayout.getLayoutParams();
                    layoutParams.height = actLayoutHeight;
                    actLayout.setLayoutParams(layoutParams);

                    String actImage = PreferenceHelper.getString("vip_act_img", "");
                    Log.d("getBannerImage", "图片地址=" + actImage);
                    GlideUtil.loadImage(bannerImage, actImage);

                    // Remaining seconds become milliseconds, e.g. 3600 s left gives 3,600,000 ms,
                    // ticking once per second.
                    countDownTimer = new VipCountDownTimer((actEndTime - currentTime) * 1000, 1000);
                    countDownTimer.start();
                }
            }
        }

        // The third plan (40元) is hidden unless the "one_month" preference is non-zero.
        if (PreferenceHelper.getInt("one_month", 0) == 0) {
            Log.d("one_month", "隐藏40");
            priceThreeLayout.setVisibility(View.GONE);
        } else {
            Log.d("one_month", "显示40");
            priceThreeLayout.setVisibility(View.VISIBLE);
        }

        //默认微信支付
        selectPayMethod(0);
        // The yearly plan is the default; selectPrice also calls fillView, so the first full draw
        // happens here with WeChat selected.
        selectPrice(1);

        // A saved "alipay" value overrides the WeChat default; refreshView is needed because
        // selectPayMethod only changes state and tab selection.
        String alipayOrWechatPay = PreferenceHelper.getString("alipay_or_wechatpay", "");
        if (alipayOrWechatPay.equals("alipay")) {
            selectPayMethod(1);
            refreshView();
        }
    }

    @Override
    public void initListener() throws Exception {
        jiaBtn.setOnClickListener(this);
        jianBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        jifenText.setOnClickListener(this);
        guizeText.setOnClickListener(this);
        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        priceThreeLayout.setOnClickListener(this);
        priceFourLayout.setOnClickListener(this);
        topOpenBtn.setOnClickListener(this);
        actionText.setOnClickListener(this);
        openHalfBtn.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_vip3);
        new TitleBar(this).setStateViewVisible(true).setTitle("开通会员，无限畅听( ^_^)／").showLeftIcon();
    }

    /**
     * Updates the countdown text every tick and, at the end, hides the campaign views and switches
     * prices back to the normal texts.
     */
    class VipCountDownTimer extends CountDownTimer {
        long day = 0;
        long h = 0;

        public VipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            countDownText.setText("0天00时00分00秒");
            actLayout.setVisibility(View.GONE);
            yearActText.setVisibility(View.INVISIBLE);
            monthActText.setVisibility(View.INVISIBLE);
            twoYearActText.setVisibility(View.INVISIBLE);
            threeMonthActText.setVisibility(View.INVISIBLE);

            actActive = false;
            updatePriceTexts();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            day = 0;
            h = 0;
            // Hours are counted only from one full hour up and split into days past 24: 90,000,000
            // ms is 25 h, so day = 1 and h = 1, shown as "1天01时"; minutes and seconds come from
            // TimeUtil.
            if (millisUntilFinished >= 1000 * 60 * 60) {
                h = millisUntilFinished / (1000 * 60 * 60);
                long d = h;
                if (d >= 24) {
                    day = d / 24;
                    h = d % 24;
                }
            }

            String hStr = "";
            // Pads hours to two digits, e.g. 7 becomes "07".
            if (h < 10) {
                hStr = "0" + h;
            } else {
                hStr = "" + h;
            }

            countDownText.setText(day + "天" + hStr + "时" + TimeUtil.getDateMinute(millisUntilFinished) + "分" + TimeUtil.getDateSecond(millisUntilFinished) + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.open:
                //开通会员
                if (!AppUtils.isLoginDialog(this)) {
                    return;
                }

                submitPayment();
                break;
            case R.id.topOpenBtn: {
                if (!AppUtils.isLoginDialog(this)) {
                    return;
                }
                submitPayment();
                break;
            }
            case R.id.invite1: {
                invite1Click();
                break;
            }
            case R.id.invite2:
                invite2Click();
                break;
            case R.id.openHalf:
                openHalfBtnClick();
                break;
            case R.id.guize:
                new WebViewDialog(NewVipActivity.this, ApiConstants.BASE_URL + "voiced_inviteuse");
                break;
            case R.id.wechat:
                //微信支付
                selectPayMethod(0);
                // Tab clicks only change state, so refreshView redraws the total, button text and
                // points limit for the new method.
                refreshView();
                break;
            case R.id.alipay:
                //使用支付宝支付
                selectPayMethod(1);
                refreshView();
                break;
            case R.id.jifen:
                //使用积分兑换
                selectPayMethod(2);
                refreshView();
                break;
            case R.id.jia:
                jiaBtnClick();
                break;
            case R.id.jian:
                jianBtnClick();
                break;

            // Plan rows map to indexes 0 to 3 in the same order as priceLayouts.
            case R.id.priceOne: {
                selectPrice(0);
                break;
            }
            case R.id.priceTwo: {
                selectPrice(1);
                break;
            }
            case R.id.priceThree: {
                selectPrice(2);
                break;
            }
            case R.id.priceFour: {
                selectPrice(3);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching views after the screen is gone; unregister pairs with
        // the register in initData.
        if (countDownTimer != null) countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SUCCESS is re-posted as OPEN_VIP_SUCCESS, and every value other than FAILED closes the
     * screen with RESULT_OK, including the OPEN_VIP_SUCCESS this class posts itself after Alipay
     * or points success.
     */
    public void onEvent(VipOpenResult result) {
        if (result == VipOpenResult.SUCCESS) {
            EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
        }

        if (result != VipOpenResult.FAILED) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void jiaBtnClick() {
        // The year count stays fixed at one in points mode.
        if (payMethod == 2) {
            return;
        }

        yearCount++;
        refreshView();
    }

    private void jianBtnClick() {
        if (payMethod == 2) {
            return;
        }

        // The count never drops below 1; at 1 the click returns without a redraw.
        if (yearCount > 1) {
            yearCount--;
        } else {
            return;
        }
        refreshView();
    }

    /**
     * 开通会员，邀请好友
     */
    private void invite1Click() {
        // Records the event name through Util.eventMethod, then opens the invite screen with
        // argument 1, where invite2Click passes 0.
        Util.eventMethod(this, "invite_friends_free_experience");
        ActivityUtil.toInviteFriendsActivity(this, 1);
    }

    /**
     * 开通会员，立即开通半价会员
     */
    private void invite2Click() {
        Util.eventMethod(this, "invite_friends_register_half_price");
        ActivityUtil.toInviteFriendsActivity(this, 0);
    }

    /**
     * 开通半价会员
     */
    private void openHalfBtnClick() {
        ActivityUtil.toInviteFriendsActivity(this, 0);
    }

    /**
     * 积分兑换
     */
    private void exchangePoints() {
        // Creates the shared request and map on first use and empties the map before filling it.
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        params.put("actuon", "exchange");
        params.put("format", "json");
        params.put("year", yearCount + "");

        // The reply comes back under "voiceduser_points", whose success branch posts
        // OPEN_VIP_SUCCESS without reading the body.
        httpRequest.post(WeChatPayBean.class, "voiceduser_points", "voiceduser_points", params);
    }

    /**
     * 请求用户信息
     */
    private void requestUserAuth() {
        // Does nothing when logged out; a reply under "voiceduser_index" is committed to UserInfo
        // and redraws the screen.
        if (!AppUtils.isLogin()) {
            return;
        }

        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        params.put("format", "json");

        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", params);
    }

    /**
     * Lets click and event paths call fillView, which declares Exception; failures are only
     * printed.
     */
    private void refreshView() {
        try {
            fillView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four fixed text sets: campaign or normal, and full or half price (logged in
     * with half_pay_status 1). Half-price list prices are half the full ones, e.g. 699 / 2 = 349.5
     * and 365 / 2 = 182.5; the third save text is hidden only in the normal full-price case.
     */
    private void updatePriceTexts() {
        if (actActive) {
            saveThreeText.setVisibility(View.VISIBLE);
            if (!AppUtils.isLogin() || UserInfo.getInstance().getHalf_pay_status() != 1) {
                saveOneText.setText("节省1221元");
                saveTwoText.setText("节省595元");
                saveThreeText.setText("节省40元");
                saveFourText.setText("节省142元");

                yuanOneText.setText("¥699元");
                yuanTwoText.setText("¥365元");
                yuanThreeText.setText("¥40元");
                yuanFourText.setText("¥98元");
            } else {
                saveOneText.setText("节省1570.5元");
                saveTwoText.setText("节省777.5元");
                saveThreeText.setText("节省60元");
                saveFourText.setText("节省191元");

                yuanOneText.setText("¥349.5元");
                yuanTwoText.setText("¥182.5元");
                yuanThreeText.setText("¥20元");
                yuanFourText.setText("¥49元");
            }
        } else {

            if (!AppUtils.isLogin() || UserInfo.getInstance().getHalf_pay_status() != 1) {
                saveThreeText.setVisibility(View.INVISIBLE);
                saveOneText.setText("节省261元");
                saveTwoText.setText("节省115元");
                saveThreeText.setText("节省40元");
                saveFourText.setText("节省22元");

                yuanOneText.setText("¥699元");
                yuanTwoText.setText("¥365元");
                yuanThreeText.setText("¥40元");
                yuanFourText.setText("¥98元");
            } else {
                saveThreeText.setVisibility(View.VISIBLE);
                saveOneText.setText("节省610.5元");
                saveTwoText.setText("节省297.5元");
                saveThreeText.setText("节省20元");
                saveFourText.setText("节省71元");

                yuanOneText.setText("¥349.5元");
                yuanTwoText.setText("¥182.5元");
                yuanThreeText.setText("¥20元");
                yuanFourText.setText("¥49元");
            }
        }
    }

    private void selectPrice(int index) {
        try {
            for (int i = 0; i < priceLayouts.size(); i++) {
                // The chosen row is disabled so clicking it again does nothing; the list-price and
                // save texts get the selected state on the rows that are not chosen, the reverse
                // of the indicator.
                priceLayouts.get(i).setEnabled(i != index);

                yuanPriceTexts.get(i).setSelected(i != index);

                saveTexts.get(i).setSelected(!(i == index));

                indicatorImages.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }

            yearSelected = index == 1;

            // Index 0 gives 699 with type -1, 1 gives 365 with type 0, 2 gives 40 with type 1, and
            // 3 gives 98 with type 3; any other index keeps the previous values.
            switch (index) {
                case 0:
                    currentPrice = 699D;
                    productType = -1;
                    break;
                case 1:
                    currentPrice = 365D;
                    productType = 0;
                    break;
                case 2:
                    currentPrice = 40D;
                    productType = 1;
                    break;
                case 3:
                    currentPrice = 98D;
                    productType = 3;
                default:
                    break;
            }

            // Redraws so the points row and totals follow the new plan.
            fillView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectPayMethod(int index) {
        // Marks only the tab at index as selected; payMethod then decides which branch
        // submitPayment takes.
        for (int i = 0; i < paymentTabs.size(); i++) {
            paymentTabs.get(i).setSelected(i == index);
        }

        payMethod = index;
    }

    /**
     * 使用微信支付
     */
    private void launchWeChatPay(WeChatPayBean obj) {

        // Non-null here, as handleActionSuccess checked it before calling.
        WeChatPayBean.DataBean wechatObj = obj.getData();

        // Without WeChat installed only a toast appears; otherwise each PayReq field is copied
        // from the server's order data.
        if (MyApplication.wxApiSecond.isWXAppInstalled()) {
            // 支付
            PayReq payReq = new PayReq();
            payReq.appId = wechatObj.getAppid();
            payReq.prepayId = wechatObj.getPrepay_id();
            payReq.partnerId = wechatObj.getMch_id();
            payReq.packageValue = wechatObj.getPackageX();
            payReq.nonceStr = wechatObj.getNoncestr();
            payReq.timeStamp = wechatObj.getTimestamp();
            payReq.sign = wechatObj.getSign();

            MyApplication.wxApiSecond.sendReq(payReq);
        } else {
            ToastUtil.showShort("请先安装微信");
        }
    }

    /**
     * 请求支付宝支付的订单
     *
     * @param rechargeType 充值类型
     */
    private void requestAlipayOrder(final int rechargeType) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "" + rechargeType);
        // productType 0 and -1 give the two fixed yearly ids, and any other value builds the
        // months form, e.g. 3 gives "com.quting.3months"; "year" is added only for the yearly
        // plan.
        params.put("product_id", productType == 0 ? "com.audio.365_vip_yuan" : (productType == -1 ? "com.audio.699_vip_yuan" : "com.quting." + productType + "months"));
        if (yearSelected) {
            params.put("year", yearCount + "");
        }

        // The reply is handled under "payv2_appalipay", which passes it to launchAlipay.
        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", params);
    }

    /**
     * Redraws the screen when SuccessResult.SUCCESS arrives on EventBus.
     */
    public void onEvent(SuccessResult result) {
        try {
            if (result == SuccessResult.SUCCESS) {
                fillView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用支付宝支付
     */
    private void launchAlipay(AliPayBean obj) {
        // The pay string goes to the SDK while the order number is kept in orderNo.
        final String requestPayUrl = obj.getData().getPay_str();
        orderNo = obj.getData().getOrder_no();

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // returns to the UI thread through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NewVipActivity.this);
                Map<String, String> result = alipay.payV2(requestPayUrl, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 按所选方式提交支付
     */
    private void submitPayment() {
        // Both SDK paths send recharge type 4, the points path sends none, and any other payMethod
        // sends nothing.
        switch (payMethod) {
            case 0: {
                requestWechatOrder(4);
                break;
            }
            case 1: {
                requestAlipayOrder(4);
                break;
            }
            case 2: {
                exchangePoints();
                break;
            }
        }
    }

    /**
     * 请求微信支付的订单
     *
     * @param rechargeType 充值类型
     */
    private void requestWechatOrder(final int rechargeType) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "" + rechargeType);
        // Same product id and "year" rules as requestAlipayOrder; the reply goes to
        // "payv2_appwechat" and then launchWeChatPay.
        params.put("product_id", productType == 0 ? "com.audio.365_vip_yuan" : (productType == -1 ? "com.audio.699_vip_yuan" : "com.quting." + productType + "months"));
        if (yearSelected) {
            params.put("year", yearCount + "");
        }

        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", params);
    }
}
