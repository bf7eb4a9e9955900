/*
 * Runs a membership purchase screen where the user picks one of four plans, a number of years and
 * a payment method (WeChat, Alipay or points), then submits. initData binds views and sets
 * defaults, fillView redraws the labels from the selection fields and UserInfo, and onClick
 * changes those fields and redraws. Submitting sends a server request through one shared
 * OKhttpRequest and one reused params map, and handleActionSuccess dispatches on the action name
 * to start the WeChat or Alipay SDK or to confirm a points exchange. Outcomes travel as
 * VipOpenResult events over EventBus, registered in initData and unregistered in onDestroy, and
 * any result other than FAILED closes the screen.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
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

/************************************************************
 * VIP会员
 ************************************************************/
@Deprecated
public class VipActivity extends BaseActivity {
    /**
     * yearPrice feeds the total in moneyView, while currentPrice feeds the open button and is
     * reset by selectPlan. For example, with yearCount 2 the total shows 365.0 * 2 = "730.0元",
     * because a double is concatenated.
     */
    private double yearPrice = 365, currentPrice = 365;//单价
    /**
     * Multiplied by yearCount for the points label; fillView forces yearCount to 1 on the points
     * tab, so that label reads "3650积分".
     */
    private int pointsPrice = 3650;//积分价格
    /**
     * Raised by the plus button and lowered by the minus button, never below 1; both buttons are
     * ignored on the points tab. Sent as "year" only when yearPlan is true.
     */
    private int yearCount = 1;//一次购买长度，单位年
    /**
     * True only for plan index 0. It decides whether the points option is shown and whether the
     * "year" parameter is sent.
     */
    private boolean yearPlan;
    /**
     * Index into tabViews; submitPayment switches on it to choose the request.
     */
    private int selectedTab = 0;//0:微信；1：支付宝；2：积分
    /**
     * Kept in plan order 0 to 3, matching the cases in selectPlan.
     */
    private List<RelativeLayout> priceLayouts;
    private List<TextView> tabViews;
    private ImageView userHeadView;
    private TextView userNameView;
    private TextView vipStateView;
    private TextView yearView;
    private TextView moneyView;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView wechatView, openButton, alipayView, jifenView;
    private TextView ruleView, pointsView;
    private TextView halfView;
    private RelativeLayout jifenLayout, priceOneLayout, priceTwoLayout, priceThreeLayout, priceFourLayout;
    private LinearLayout invite1Layout, invite2Layout;
    private TextView inviteText1, inviteText2;
    private WebViewDialog ruleDialog;
    private OKhttpRequest httpRequest;
    /**
     * Shared by every request method here; each one clears it before filling, so keys from an
     * earlier request are not sent again.
     */
    private Map<String, String> params;
    /**
     * Holds the order number from the latest Alipay order data, set in startAliPay.
     */
    private String orderNo = null;
    /**
     * Combined into the product id sent with WeChat and Alipay orders.
     */
    private int planMonths = 0; //0:年会员；其他为月数

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_vip2);
        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeftIcon().setLeftText("包年会员").setStateViewVisible(true);
    }

    @Override
    public void initData() throws Exception {
        // Needed for the onEvent methods to receive SuccessResult and VipOpenResult; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        userHeadView = (ImageView) findViewById(R.id.userHead);
        minusButton = (ImageView) findViewById(R.id.jian);
        plusButton = (ImageView) findViewById(R.id.jia);
        userNameView = (TextView) findViewById(R.id.userName);
        vipStateView = (TextView) findViewById(R.id.vipState);
        yearView = (TextView) findViewById(R.id.year);
        moneyView = (TextView) findViewById(R.id.money);
        wechatView = (TextView) findViewById(R.id.wechat);
        alipayView = (TextView) findViewById(R.id.alipay);
        jifenView = (TextView) findViewById(R.id.jifen);
        pointsView = (TextView) findViewById(R.id.shengyu);
        openButton = (TextView) findViewById(R.id.open);
        ruleView = (TextView) findViewById(R.id.guize);

        priceOneLayout = (RelativeLayout) findViewById(R.id.priceOne);
        priceTwoLayout = (RelativeLayout) findViewById(R.id.priceTwo);
        priceThreeLayout = (RelativeLayout) findViewById(R.id.priceThree);
        priceFourLayout = (RelativeLayout) findViewById(R.id.priceFour);

        invite2Layout = (LinearLayout) findViewById(R.id.invite2);
        invite1Layout = (LinearLayout) findViewById(R.id.invite1);
        halfView = (TextView) findViewById(R.id.half);
        jifenLayout = (RelativeLayout) findViewById(R.id.jifenLayout);

        inviteText1 = (TextView) findViewById(R.id.inviteText1);
        inviteText2 = (TextView) findViewById(R.id.inviteText2);


        // Both lists must be filled before selectTab and selectPlan run below, since those methods
        // loop over them.
        tabViews = new ArrayList<>();
        priceLayouts = new ArrayList<>();

        tabViews.add(wechatView);
        tabViews.add(alipayView);
        tabViews.add(jifenView);

        priceLayouts.add(priceOneLayout);
        priceLayouts.add(priceTwoLayout);
        priceLayouts.add(priceThreeLayout);
        priceLayouts.add(priceFourLayout);

        // selectTab does not redraw, but selectPlan calls fillView, so the default WeChat tab and
        // yearly plan are drawn in one pass.
        selectTab(0);
        selectPlan(0);
        inviteText1.setText(Util.setTextColor(this, inviteText1.getText().toString().trim(), R.color.white_pink_color, "600"));
        inviteText2.setText(Util.setTextColor(this, inviteText2.getText().toString().trim(), R.color.white_pink_color, "半价"));

        /**
         * 根据用户上次支付方式默认选中
         * */
        if (PreferenceHelper.getString("alipay_or_wechatpay", "").equals("alipay")) {
            // The stored value "alipay" makes Alipay the default tab; refreshView is called
            // because selectTab alone leaves the labels stale.
            selectTab(1);
            refreshView();
        }
    }

    @Override
    public void initListener() throws Exception {
        // Every clickable view routes to the single onClick switch below.
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        jifenView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        priceThreeLayout.setOnClickListener(this);
        priceFourLayout.setOnClickListener(this);
        invite2Layout.setOnClickListener(this);
        invite1Layout.setOnClickListener(this);
    }

    /**
     * Wraps fillView so click handlers need not handle its checked exception; failures are only
     * printed.
     */
    private void refreshView() {
        try {
            fillView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void selectTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        selectedTab = index;

    }

    /**
     * The chosen layout is the only one disabled, so clicking it again gives no click. An index
     * outside 0 to 3 sets yearPlan false but leaves price and months as they were. Example: index
     * 2 gives currentPrice 98, planMonths 3 and yearPlan false.
     */
    private void selectPlan(int index) {
        try {
            for (int i = 0; i < priceLayouts.size(); i++) {
                priceLayouts.get(i).setEnabled(!(i == index));
            }
            yearPlan = index == 0;

            switch (index) {
                case 0:
                    currentPrice = 365;
                    planMonths = 0;
                    break;
                case 1:
                    currentPrice = 40;
                    planMonths = 1;
                    break;
                case 2:
                    currentPrice = 98;
                    planMonths = 3;
                    break;
                case 3:
                    currentPrice = 188;
                    planMonths = 6;
                    break;
            }

            fillView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 数据填充
     */
    @Override
    public void fillView() throws Exception {
        // Points payment is offered only for the yearly plan.
        if (yearPlan)
            jifenLayout.setVisibility(View.VISIBLE);
        else
            jifenLayout.setVisibility(View.GONE);
        // Reset on every call because the points branch below hides it.
        halfView.setVisibility(View.VISIBLE);

        // When logged out, only the button text changes and the other labels keep their earlier
        // values.
        if (!AppUtils.isLogin()) {
            openButton.setText("登录开通会员,全站任意听");
            return;
        }

        // Status 1 shows the half-price message with a listener that does nothing, replacing any
        // invite listener set on an earlier call.
        if (UserInfo.getInstance().getHalf_pay_status() == 1) {
            halfView.setText("恭喜!您获得了半价开通会员特权!");
            halfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            halfView.setText("邀请好友注册会员，可半价购买");
            halfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toInviteFriendsActivity(VipActivity.this);
                }
            });
        }

        Log.d("vipInfo", "--------------执行---------------");
        GlideUtil.loadImage(userHeadView, UserInfo.getInstance().getUser_avatar());
        userNameView.setText(UserInfo.getInstance().getUsername());
        yearView.setText("" + yearCount);
        // Uses yearPrice, not currentPrice, so the total follows the yearly rate times yearCount.
        moneyView.setText(yearPrice * yearCount + "元");
        pointsView.setText("当前积分 " + UserInfo.getInstance().getUser_integral());
        // getVip_end_time returns a boolean that picks the renewal text; the end time is
        // multiplied by 1000 before formatting.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipStateView.setText("包年会员有效期至:" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_TIME() * 1000L));
            openButton.setText("立即续费" + currentPrice + "元");
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                // Half price is a double division, e.g. 365 / 2 shows "立即续费182.5元".
                openButton.setText("立即续费" + (currentPrice / 2) + "元");
            }
        } else {
            vipStateView.setText("还不是包年会员");
            openButton.setText("立即开通" + currentPrice + "元");
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                openButton.setText("立即开通" + (currentPrice / 2) + "元");
            }
        }

        // The points tab overwrites the texts set above, pins yearCount to 1 and enables the
        // button only when the user has at least 3650 points.
        if (selectedTab == 2) {
            halfView.setVisibility(View.GONE);
            yearCount = 1;
            openButton.setText("立即兑换");
            moneyView.setText(pointsPrice * yearCount + "积分");
            yearView.setText("" + yearCount);
            openButton.setEnabled(UserInfo.getInstance().getUser_integral() >= 3650);
        } else {
            openButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and the switch handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            // Ignored on the points tab because fillView would reset the count to 1 anyway.
            case R.id.jia:
                if (selectedTab == 2)
                    return;
                yearCount += 1;
                refreshView();
                break;
            case R.id.jian:
                if (selectedTab == 2)
                    return;
                if (yearCount > 1) {
                    yearCount -= 1;
                    refreshView();
                }
                break;
            case R.id.wechat:
                selectTab(0);
                refreshView();
                break;
            case R.id.alipay:
                selectTab(1);
                refreshView();
                break;
            case R.id.jifen:
                selectTab(2);
                refreshView();
                break;
            case R.id.open:
                // Stops the purchase when isLoginDialog reports false.
                if (!AppUtils.isLoginDialog(this)) {
                    return;
                }
                submitPayment();
                break;
            case R.id.guize:
                // The rule page address is built from BASE_URL plus a fixed path.
                new WebViewDialog(this, ApiConstants.BASE_URL + "voiced_inviteuse");
                break;

            case R.id.invite1:
                //邀请好友免费体验
                Util.eventMethod(VipActivity.this, "invite_friends_free_experience");
                // Passes 1 here and 0 for the half-price entry below, so the invite screen can
                // tell the two entries apart.
                ActivityUtil.toInviteFriendsActivity(this, 1);
                break;

            case R.id.invite2:
                //邀请好友注册半价购买
                Util.eventMethod(VipActivity.this, "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(this,0);
                break;

            case R.id.priceOne:
                selectPlan(0);
                break;
            case R.id.priceTwo:
                selectPlan(1);
                break;
            case R.id.priceThree:
                selectPlan(2);
                break;
            case R.id.priceFour:
                selectPlan(3);
                break;
        }
    }

    private void submitPayment() {
        // WeChat and Alipay both pass recharge type 4; the points tab skips money payment.
        switch (selectedTab) {
            case 0:
                requestWeChatPay(4);
                break;
            case 1:
                requestAliPay(4);
                break;
            case 2:
                exchangePoints();//积分兑换
                break;
        }
    }

    /**
     * Posts under the action name "voiceduser_points", which handleActionSuccess matches to
     * confirm the exchange.
     */
    private void exchangePoints() {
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
        httpRequest.post(WeChatPayBean.class, "voiceduser_points", "voiceduser_points", params);
    }

    /**
     * Fetches the user's data; on success handleActionSuccess commits it and redraws. It does
     * nothing when the user is logged out.
     */
    private void loadUserInfo() {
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

    private void requestWeChatPay(int rechargeType) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }

        if (params.size() != 0) {
            params.clear();
        }

        params.put("recharge_type", rechargeType + "");
        // Monthly plans build the id from the month count, e.g. planMonths 3 gives
        // "com.quting.3months"; the yearly plan uses a fixed id and also sends the year count.
        String productId = "com.quting." + planMonths + "months";
        if (planMonths == 0) productId = "com.audio.365_vip_yuan";
        params.put("product_id", productId);
        if(yearPlan)
            params.put("year", yearCount + "");
        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", params);
    }

    /**
     * Sends the same parameters as requestWeChatPay and differs only in the response bean class
     * and the action name.
     */
    private void requestAliPay(int rechargeType) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }

        if (params.size() != 0) {
            params.clear();
        }

        params.put("recharge_type", rechargeType + "");
        String productId = "com.quting." + planMonths + "months";
        if (planMonths == 0) productId = "com.audio.365_vip_yuan";
        params.put("product_id", productId);
        if(yearPlan)
            params.put("year", yearCount + "");
        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", params);
    }

    @Override
    public void handleActionError(String action, Object response) {
        super.handleActionError(action, response);
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String message = jsonObject.getString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);
        try {
            if (action.equals("payv2_appwechat")) {
                WeChatPayBean bean = (WeChatPayBean) response;
                // A null bean or null data ends silently, with no payment started and no message.
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }

                startWeChatPay(bean);
            } else if (action.equals("voiceduser_index")) {
                UserAuthorBean bean = (UserAuthorBean) response;
                // The fresh user data is committed before fillView, so the redraw reads the
                // updated UserInfo.
                bean.getData().commit();
                fillView();
            } else if (action.equals("payv2_appalipay")) {
                AliPayBean bean = (AliPayBean) response;
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                startAliPay(bean);
            } else if (action.equals("voiceduser_points")) {
                // This activity also receives the event it posts; onEvent(VipOpenResult) sees a
                // non-FAILED value and finishes the screen with RESULT_OK.
                EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                ToastUtil.showShort("兑换成功");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Copies the server's signed order fields into a PayReq and hands it to the WeChat API held by
     * MyApplication. If WeChat is not installed, it only shows a toast.
     */
    private void startWeChatPay(WeChatPayBean weChatPayBean) {
        WeChatPayBean.DataBean data = weChatPayBean.getData();
        if (MyApplication.wxApiSecond.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.prepayId = data.getPrepay_id();
            request.partnerId = data.getMch_id();
            request.packageValue = data.getPackageX();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            request.sign = data.getSign();
            MyApplication.wxApiSecond.sendReq(request);
        } else {
            ToastUtil.showShort("请先安装微信");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching the screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A SUCCESS value redraws the screen from UserInfo; other values are ignored.
     */
    public void onEvent(SuccessResult data) {
        try {
            if (data == SuccessResult.SUCCESS) {
                fillView();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SUCCESS is posted again as OPEN_VIP_SUCCESS, which comes back here, is not SUCCESS so it is
     * not re-posted, and is not FAILED so the screen closes. FAILED keeps the screen open.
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

    /**
     * ---------------------下面为支付宝支付部分-------------------------------------------
     */
    private void startAliPay(AliPayBean bean) {
        // Both values come from the server's Alipay order data; a null data object here would
        // throw.
        final String payString = bean.getData().getPay_str();
        orderNo = bean.getData().getOrder_no();
        // payV2 blocks until the payment ends, so it runs off the main thread, and the result is
        // passed back through payHandler with what set to 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(payString, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // A new thread is started for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built in a field initializer, so the handler is tied to the main thread that creates the
     * activity, and the toasts run there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Wraps the result map from payV2 to read its status and result strings.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(VipActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT).show();
                        // FAILED does not close the screen, so the user can try again.
                        EventBus.getDefault().post(VipOpenResult.FAILED);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

}
