/*
 * Recharges the user's balance. The user picks one of up to four price tiers, which sets
 * productId, and a pay method: 0 WeChat, 1 Alipay, 2 Huawei, 3 Google. The recharge button asks
 * the server for an order through OKhttpRequest, and the reply comes back in handleActionSuccess
 * keyed by its action string. From there it goes to the WeChat SDK, to an Alipay PayTask on a
 * worker thread, or to the Huawei callback. Payment outcomes travel as EventBus VipOpenResult
 * events, and onEvent closes the page on success. All order requests share the params map,
 * productId and selectedPayMethod. initListener uses views found in fillView and the titleBar
 * built in initViewFromXML, so those must run first.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import c.e.a.a.g.e_2;
import c.e.a.a.g.l;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.n;
import com.android.billingclient.api.r;
import com.android.billingclient.api.u;
import com.android.billingclient.api.v;
import com.android.billingclient.api.w;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.g_2;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.AliPayBean;
import com.prilero.youshengxiaoshuo.bean.PayResult;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.WeChatPayBean;
import com.prilero.youshengxiaoshuo.bean.response.HuaWeiResponse;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.payment.ReadingRecord;
import com.prilero.youshengxiaoshuo.payment.PaymentRequests;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements r {
    /**
     * Holds the pay method code 0 to 3 and is set only by selectPayMethod. onClick reads it to
     * choose which order request the recharge button sends.
     */
    private int selectedPayMethod;
    /**
     * Set to the Alipay order_no or the WeChat prepay id when a payment starts. queryOrder returns
     * early while it is still null or empty.
     */
    private String orderNo = null;
    /**
     * Set to true for WeChat and false for Alipay. It keeps its previous value when method 2 or 3
     * is chosen.
     */
    private boolean isWechatSelected;
    /**
     * Worked out in updatePriceViews. It decides which tier images are shown, whether the fourth
     * tier is visible, and how tier indexes map to product ids.
     */
    private boolean isWelfareUser = false;
    /**
     * The list index is the tier index used by selectPriceItem and onClick, so fillView must add
     * the layouts in one-to-four order.
     */
    private List<RelativeLayout> priceLayouts;
    private TextView wechatPayText;
    private TextView alipayText;
    private TextView rechargeButton;
    /**
     * True when the page was opened from the play screen. onEvent then updates the balance and
     * returns RESULT_OK instead of just closing.
     */
    private boolean fromPlayActivity;
    private OKhttpRequest httpRequest;
    /**
     * One map shared by every server request. Each request clears it before filling it, so
     * parameters left from an earlier request, such as order_no, are never sent again.
     */
    private Map<String, String> params;
    /**
     * Stays null until selectPriceItem runs. updateUserMoney parses the amount out of this string.
     */
    private String productId;
    private TextView huaweiPayText;
    private ImageView oneImage, twoImage, threeImage, fourImage;
    private TextView firstLogoText;
    private RelativeLayout oneLayout, twoLayout, threeLayout, fourLayout;
    private TitleBar titleBar;

    private TextView googlePayText;
    private d_2 billingClient; // Google内购客户端
    /**
     * Must be assigned before requestPayment or checkGooglePayAvailable is called, because both
     * use it directly.
     */
    public g_2 paymentsClient;

    // 与商品价格相加后作为 Google Pay 的支付金额
    private long extraAmount = 90000000L;

    private void requestAlipayOrder() {
        // The clear is needed because params is shared. Without it, an order_no left by queryOrder
        // would be sent along with the Alipay order.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "3");
        params.put("product_id", productId);
        // The action tag payv2_appalipay routes the reply in handleActionSuccess to
        // startAlipayPayment.
        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", params);
    }

    /**
     * Called from onActivityResult when Google Pay returns result code 1.
     */
    private void logPaymentError(int errorCode) {
        Log.w("loadPaymentData failed", String.format("Error code: %d", errorCode));
    }

    /**
     * 当前未填充数据、仅以虚拟需充值的商品进行示例
     */
    private ReadingRecord product = new ReadingRecord("Simple Bike", 300000000L, R.mipmap.app_icon);

    @Override
    public void fillView() throws Exception {
        // 订阅EventBus
        EventBus.getDefault().register(this);

        oneImage = findViewById(R.id.oneImg);
        twoImage = findViewById(R.id.twoImg);
        threeImage = findViewById(R.id.threeImg);
        fourImage = findViewById(R.id.fourImg);

        oneLayout = findViewById(R.id.oneLayout);
        twoLayout = findViewById(R.id.twoLayout);
        threeLayout = findViewById(R.id.threeLayout);
        fourLayout = findViewById(R.id.fourLayout);

        wechatPayText = findViewById(R.id.wechatPay);
        alipayText = findViewById(R.id.alipay);
        rechargeButton = findViewById(R.id.rechargeBtn);
        firstLogoText = findViewById(R.id.firstLogo);

        huaweiPayText = findViewById(R.id.hwPay);
        googlePayText = findViewById(R.id.googlePay);

        // The adds must stay in this order because index 0 to 3 is the tier index that onClick
        // passes to selectPriceItem.
        priceLayouts = new ArrayList<>();
        priceLayouts.add(oneLayout);
        priceLayouts.add(twoLayout);
        priceLayouts.add(threeLayout);
        priceLayouts.add(fourLayout);

        // Only an initial state: updatePriceViews, called at the end of fillView, selects tier 0
        // again through selectPriceItem.
        oneLayout.setSelected(true);

        httpRequest = new OKhttpRequest(this);
        params = new ArrayMap<>();

        /** 默认选中微信支付 */
        selectPayMethod(0);

        // When the user is logged out, the button shows a login hint and the trade record link is
        // hidden. onEvent(LoginResult) restores both after login.
        if (!AppUtils.isLogin()) {  // 未登录
            rechargeButton.setText("请登录后,充值");
            titleBar.setRightTextVisible(false);
        }
        // 将页面最新UI更新到界面上
        updatePriceViews();
    }

    /**
     * Expects the error result to be JSON with a message field and shows that message as a toast.
     * A reply that is not JSON, or has no message key, makes getString throw; the error is only
     * printed.
     */
    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        try {
            JSONObject jsonObject = new JSONObject(result.toString());

            String message = jsonObject.getString("message");

            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the action tag that the matching request passed to post. The result object is
     * cast to the bean class given in that request.
     */
    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            if (action.equals("payv2_appwechat")) {
                WeChatPayBean weChatPayBean = (WeChatPayBean) result;
                if (weChatPayBean == null) return;

                // Replies without data are dropped, so no payment UI starts and orderNo keeps its
                // old value.
                if (weChatPayBean.getData() == null) return;

                startWechatPayment(weChatPayBean);

            } else if (action.equals("payv2_appalipay")) {
                AliPayBean aliPayBean = (AliPayBean) result;
                if (aliPayBean == null) return;

                if (aliPayBean.getData() == null) return;

                startAlipayPayment(aliPayBean);
            } else if (action.equals("payv2_apphuawei")) {
                HuaWeiResponse huaWeiResponse = (HuaWeiResponse) result;
                HuaWeiResponse.DataBean bean = huaWeiResponse.getData();
                // A null data bean is stopped inside notifyHuaweiPay.
                notifyHuaweiPay(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        // Defaults to false when the extra is missing, so the page simply closes on success.
        fromPlayActivity = getIntent().getBooleanExtra("is_playActivity", false);
    }

    @Override
    public void initListener() throws Exception {
        oneImage.setOnClickListener(this);
        twoImage.setOnClickListener(this);
        threeImage.setOnClickListener(this);
        fourImage.setOnClickListener(this);

        wechatPayText.setOnClickListener(this);
        wechatPayText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        titleBar.setRightTextClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_recharge);
        // The title bar has to exist before fillView and initListener, which both call methods on
        // titleBar.
        titleBar = new TitleBar(this).showLeftIcon().setStateViewVisible(true).setRightText("交易记录").showRightText(14).setLeftText("充值");
    }

    /**
     * Google Pay 付款请求的请求码
     */
    private static final int GOOGLE_PAY_REQUEST_CODE = 991;

    /**
     * Only the Google Pay request code is handled. Result OK parses the payment data, cancel is
     * only logged, and code 1 logs the error code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) { // 谷歌支付请求码对应的回调处理
            switch (resultCode) {
                case RESULT_OK:
                    Log.d("google_pay", "支付成功");
                    PaymentData paymentData = PaymentData.b(data);
                    handleGooglePaymentData(paymentData);    // 处理支付返回的数据
                    break;
                case RESULT_CANCELED:
                    Log.d("google_pay", "用户没有选择支付方式");
                    break;
                case 1:
                    Log.d("google_pay", "支付失败");
                    logPaymentError(com.google.android.gms.wallet.c_2.a(data).w());
                    break;

            }
            // Runs after every result code of this request, including ones not listed in the
            // switch. It undoes the setClickable(false) done in requestPayment.
            rechargeButton.setClickable(true);    // 支付流程结束，允许用户点击'充值 '按钮
            Log.d("google_pay", "充值按钮可点击");
        }
    }

    /**
     * The four tier images map to tier indexes 0 to 3, and the pay text views map to method codes.
     * The recharge button checks login, then sends the request for selectedPayMethod.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /** 配置充值金额选项 */
            case R.id.oneImg:
                selectPriceItem(0);
                break;
            case R.id.twoImg:
                selectPriceItem(1);
                break;
            case R.id.threeImg:
                selectPriceItem(2);
                break;
            case R.id.fourImg:
                selectPriceItem(3);
                break;
            /** 配置支付方式选择 */
            case R.id.wechatPay:
                selectPayMethod(0);
                break;
            case R.id.alipay:
                selectPayMethod(1);
                break;
            case R.id.googlePay:
                selectPayMethod(3);
                break;
            /** 配置充值按钮: 点击充值，明确支付方式，请求订单，进行下一步 */
            case R.id.rechargeBtn:
                // 校验是否登录
                if (!AppUtils.isLoginDialog(this)) return;

                // Records the recharge_btn event before any order is requested.
                Util.eventMethod(RechargeActivity.this,"recharge_btn");
                if (selectedPayMethod == 0) {
                    requestWechatOrder();
                } else if (selectedPayMethod == 1) {
                    requestAlipayOrder();
                } else if (selectedPayMethod == 2) {
                    requestHuaweiOrder();
                } else if (selectedPayMethod == 3) {
                    startGooglePay();
                }
                break;
            case R.id.title_rightText:
                // Opens the trade record page, the same target as the listener set in
                // onEvent(LoginResult).
                ActivityUtil.toWebViewActivity(RechargeActivity.this, ApiConstants.BASE_URL + "voiceduser_trade");
                break;
        }
    }

    String extraTextOne;
    String extraTextTwo;

    // 取消订阅
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in fillView. Without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅事件，用于对充值回调进行处理
     * 如果是播放页中过来的，更新余额并返回结果
     * 否则直接关闭页面
     */
    public void onEvent(VipOpenResult result) {
        // Only SUCCESS and OPEN_VIP_SUCCESS act on the page. FAILED leaves it open so the user can
        // try again.
        if (result == VipOpenResult.SUCCESS || result == VipOpenResult.OPEN_VIP_SUCCESS) {
            if (fromPlayActivity) {
                updateUserMoney();
                setResult(RESULT_OK);
                finish();
                // Cleared because the activity keeps receiving events until onDestroy unregisters
                // it. A second success event would otherwise add the amount again before closing.
                fromPlayActivity = false;
            }else
                finish();
        }
    }


    /**
     * 支付宝支付结果回调
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. Toasts and EventBus posts therefore run on the main thread, even
     * though payV2 runs on a worker thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String result = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    // onEvent(VipOpenResult) handles this event, updating the balance if needed
                    // and closing the page.
                    EventBus.getDefault().post(VipOpenResult.SUCCESS);
                } else {
                    Toast.makeText(RechargeActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(VipOpenResult.FAILED);
                }
            }
        }
    };

    /**
     * 向谷歌请求支付
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void requestPayment(View view) {
        // Disables the button to prevent multiple clicks.

        rechargeButton.setClickable(false);

        // Adds the product's getTimestamp value to extraAmount, so 300000000 plus 90000000 gives
        // 390000000, which PaymentRequests.formatPrice then turns into the amount string.
        long priceCents = product.getTimestamp() + extraAmount;

        Optional<JSONObject> paymentDataRequestJson = PaymentRequests.getPaymentDataRequest(PaymentRequests.formatPrice(priceCents));
        // With no request JSON the method returns without launching Google Pay.
        if (!paymentDataRequestJson.isPresent()) {
            return;
        }

        PaymentDataRequest request =
                PaymentDataRequest.a(paymentDataRequestJson.get().toString());
        if (request != null) {
            l<PaymentData> task = paymentsClient.a(request);
            // Passes GOOGLE_PAY_REQUEST_CODE so that onActivityResult can pick out this request's
            // outcome.
            com.google.android.gms.wallet.c_2.a(task, RechargeActivity.this, GOOGLE_PAY_REQUEST_CODE);
        }

    }

    /**
     * 处理 Google Pay 返回的支付结果数据，提示付款人姓名。
     *
     * @param paymentData 从Google Pay到客户端返回的结果数据。
     */
    private void handleGooglePaymentData(PaymentData paymentData) {
        // U() gives the payment data as a JSON string. A null string ends the method with nothing
        // shown.
        String paymentInfo = paymentData.U();
        if (paymentInfo == null) return;

        try {
            JSONObject paymentMethodData =
                    new JSONObject(paymentInfo).getJSONObject("paymentMethodData");

            // If the gateway is set to "example", the token will only consist of "examplePaymentMethodToken".
            if (paymentMethodData
                    .getJSONObject("tokenizationData")
                    .getString("type")
                    .equals("PAYMENT_GATEWAY")
                    && paymentMethodData
                    .getJSONObject("tokenizationData")
                    .getString("token")
                    .equals("examplePaymentMethodToken")) {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(this)
                                .setTitle("Warning")
                                .setMessage("Gateway name set to \"example\" - please modify "
                                        + "Constants.java and replace it with your own gateway.")
                                .setPositiveButton("OK", null)
                                .create();
                alertDialog.show();
            }

            // getting Info of Billing Address
            String billingName = paymentMethodData.getJSONObject("info").getJSONObject("billingAddress").getString("name");
            Log.d("BillingName", billingName);
            Toast.makeText(this, getString(R.string.payments_show_name, billingName), Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            Log.e("handlePaymentSuccess", "Error: " + e.toString());
        }

    }

    /**
     * 通过EventBus监听登录成功，更新充值按钮与标题栏
     */
    public void onEvent(LoginResult loginResult) {
        // Other LoginResult values leave the logged-out button text and the hidden title link as
        // they are.
        if (LoginResult.SUCCESS == loginResult) {//登录成功才刷新充值界面
            rechargeButton.setText("立即充值");
            titleBar.setRightTextVisible(true);
            // Sets the listener directly on rightText, opening the same trade record URL as the
            // title_rightText case in onClick.
            titleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toWebViewActivity(RechargeActivity.this, ApiConstants.BASE_URL + "voiceduser_trade");
                }
            });
        }
    }


    /**
     * 创建与Google内购的连接
     */
    private void connectBillingClient() {
        // Builds a new client each time and replaces any earlier one. This activity is passed in,
        // and because it implements r, purchase results arrive in b(...) below. Called from
        // configurePayMethods on every run for the GOOGLE channel.
        billingClient = d_2.a(RechargeActivity.this)
                .b()
                .a(this)
                .a();

        // 等待连接的建立
        billingClient.a(new com.android.billingclient.api.e_2() {
            @Override
            public void a(com.android.billingclient.api.g_2 billingResult) {
                // Products are queried only when the setup result's b() is 0. A disconnect is only
                // logged, and no reconnect is tried here.
                if (billingResult.b() == 0) {
                    Log.d("google_pay", "计费客户端已准备就绪。您可以在此处查询采购。");
                    queryProducts();
                }
            }

            @Override
            public void a() {
                Log.d("google_pay", "尝试在下次请求时重新启动连接");
            }
        });
    }

    /**
     * 查询商品列表
     */
    private void queryProducts() {
        Log.d("google_pay", "查询商品列表");
        // Asks for two fixed identifiers with the type subs.
        List<String> skuList = new ArrayList<>();
        skuList.add("001");
        skuList.add("商品");
        v.b_2 params = v.c();
        // 要查询的商品标识列表
        params.a(skuList).a("subs");
        billingClient.a(params.a(), new w() {
            @Override
            public void a(com.android.billingclient.api.g_2 billingResult,
                          List<u> skuDetailsList) {
                Log.d("google_pay", "onSkuDetailsResponse");
                if (billingResult.b() == 0 && skuDetailsList != null) {
                    Log.d("google_pay", "得到商品列表");
                }
                // Called whatever the result code, including when skuDetailsList is null.
                // launchBillingFlow handles the empty case itself.
                launchBillingFlow(skuDetailsList);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setTranslucentStatus(boolean isReadyToPay) {
        // The isReadyToPay argument is not read here. Any call goes straight to requestPayment,
        // with a null view that requestPayment does not use.
        requestPayment(null);
    }

    /**
     * 检查谷歌支付是否可使用，可用时发起支付
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void checkGooglePayAvailable() {
        // Builds an IsReadyToPay request from PaymentRequests. A missing JSON or a null request
        // ends the check silently, and any exception is only printed.
        try {
            Optional<JSONObject> isReadyToPayJson = PaymentRequests.getIsReadyToPayRequest();
            if (!isReadyToPayJson.isPresent()) {
                return;
            }

            IsReadyToPayRequest request = IsReadyToPayRequest.a(isReadyToPayJson.get().toString());
            if (request == null) {
                return;
            }

            l<Boolean> task = paymentsClient.a(request);
            task.a(this, new e_2<Boolean>() {
                @Override
                public void a(@NonNull l<Boolean> completedTask) {
                    // When completedTask.e() is true, the request goes on to payment through
                    // setTranslucentStatus. Otherwise the reason from a() is logged.
                    if (completedTask.e()) {
                        Log.d("google_pay", "可使用google pay支付");
                        setTranslucentStatus(completedTask.b());
                    } else {
                        Log.d("google_pay", "不可使用google pay支付" + completedTask.a());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startGooglePay() {
    }

    /**************************************    华为支付   *******************************************/
    private void requestHuaweiOrder() {
        // Same parameters as the Alipay and WeChat orders. The HuaWeiResponse reply reaches
        // notifyHuaweiPay through handleActionSuccess.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "3");
        params.put("product_id", productId);
        httpRequest.post(HuaWeiResponse.class, "payv2_apphuawei", "payv2_apphuawei", params);
    }

    /**
     * 查询订单状态
     */
    private void queryOrder() {
        // Needs orderNo set by an earlier startAlipayPayment or startWechatPayment. Before that it
        // does nothing.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("order_no", orderNo);
        // A null bean class is passed, so the reply is not mapped to a bean.
        httpRequest.get(null, "pay_orderquery", "pay_orderquery", params);
    }

    /**
     * 判断支付方式 然后做逻辑处理
     */
    private void configurePayMethods() {
        // GOOGLE shows every method except Huawei, starts the billing connection and selects
        // Google. HUAWEI shows only Huawei and selects it. Other channels keep the current
        // visibility and selection. Because this runs last in updatePriceViews, a channel choice
        // overrides the stored Alipay preference.
        switch (MainActivity.channel) {
            case GOOGLE:
                Log.d("google_pay", "google支付");
                connectBillingClient();

                alipayText.setVisibility(View.VISIBLE);
                wechatPayText.setVisibility(View.VISIBLE);
                huaweiPayText.setVisibility(View.GONE);
                googlePayText.setVisibility(View.VISIBLE);
                /** 默认选中google 支付*/
                selectPayMethod(3);
                break;
            case HUAWEI:
                alipayText.setVisibility(View.GONE);
                wechatPayText.setVisibility(View.GONE);
                huaweiPayText.setVisibility(View.VISIBLE);

                selectPayMethod(2);
                break;
        }
    }

    /**
     * 字段is_charge_welfare为0时显示充值福利价格
     */
    private void updatePriceViews() {
        /** 必须已登录且is_charge_welfare==0 */
        if(AppUtils.isLogin())
            isWelfareUser = (0 == UserInfo.getInstance().getIs_charge_welfare());
        else
            isWelfareUser = false;

        // This local params hides the request map field. The cast assumes threeLayout sits in a
        // LinearLayout. The right margin of 7.5 dp is only added while the fourth tier is shown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) threeLayout.getLayoutParams();
        if (isWelfareUser) {
            oneImage.setImageResource(R.drawable.white_recharge_zero_price_bg);
            twoImage.setImageResource(R.drawable.white_recharge_one_price_bg);
            threeImage.setImageResource(R.drawable.white_recharge_two_price_bg);
            fourImage.setImageResource(R.drawable.white_recharge_three_price_bg);

            params.setMargins(0, 0, Util.dp2px(this, 7.5f), 0);
            fourLayout.setVisibility(View.VISIBLE);
            firstLogoText.setVisibility(View.VISIBLE);
        } else {
            oneImage.setImageResource(R.drawable.white_recharge_one_price_bg);
            twoImage.setImageResource(R.drawable.white_recharge_two_price_bg);
            threeImage.setImageResource(R.drawable.white_recharge_big_three_price_bg);
            params.setMargins(0, 0, 0, 0);
            fourLayout.setVisibility(View.GONE);
            firstLogoText.setVisibility(View.GONE);
        }

        //默认选中第一个金额项
        selectPriceItem(0);

        /** 之前选择过支付宝时默认选中支付宝 */
        String pay = PreferenceHelper.getString("alipay_or_wechatpay", "");
        // Only the stored value alipay changes the selection. Any other value keeps the method
        // chosen before.
        if (pay.equals("alipay"))
            selectPayMethod(1);

        /** 根据渠道配置支付方式 */
        configurePayMethods();
    }

    /**
     * 更新支付方式的选中状态：0 微信，1 支付宝，2 华为，3 谷歌
     */
    private void selectPayMethod(int flag) {
        // Exactly one of the four pay views is marked selected. A code outside 0 to 3 is stored
        // but changes no view, and the recharge button then sends nothing.
        selectedPayMethod = flag;

        if (selectedPayMethod == 0) {
            alipayText.setSelected(false);
            huaweiPayText.setSelected(false);
            googlePayText.setSelected(false);
            wechatPayText.setSelected(true);
            isWechatSelected = true;
        } else if (selectedPayMethod == 1) {
            alipayText.setSelected(true);
            wechatPayText.setSelected(false);
            huaweiPayText.setSelected(false);
            googlePayText.setSelected(false);
            isWechatSelected = false;
        } else if (selectedPayMethod == 2) {
            huaweiPayText.setSelected(true);
            alipayText.setSelected(false);
            wechatPayText.setSelected(false);
            googlePayText.setSelected(false);
        } else if (selectedPayMethod == 3) {
            huaweiPayText.setSelected(false);
            alipayText.setSelected(false);
            wechatPayText.setSelected(false);
            googlePayText.setSelected(true);
        }
    }

    /**
     * 判断选取的金额项 然后为商品id赋值
     */
    private void selectPriceItem(int flag) {
        // The null check covers calls made before fillView builds the list. A flag equal to the
        // list size passes this check: every tier is deselected and productId stays unchanged.
        if (priceLayouts == null) return;
        if (priceLayouts.size() < flag) return;

        for (int i = 0; i < priceLayouts.size(); i++) {
            if (i == flag) {
                priceLayouts.get(i).setSelected(true);
            } else {
                priceLayouts.get(i).setSelected(false);
            }
        }

        // For welfare users, tiers 0 to 3 map to 9.9, 50, 30 and 100 yuan ids. For other users,
        // tiers 0 to 2 map to 50, 30 and 100. Tier 3 ignores the flag, and its layout is visible
        // only for welfare users.
        switch (flag) {
            case 0:
                if (isWelfareUser) {
                    productId = "com.audio.9.9yuan";
                } else {
                    productId = "com.audio.50yuan";
                }
                break;
            case 1:
                if (isWelfareUser) {
                    productId = "com.audio.50yuan";
                } else {
                    productId = "com.audio.30yuan";
                }
                break;
            case 2:
                if (isWelfareUser) {
                    productId = "com.audio.30yuan";
                } else {
                    productId = "com.audio.100yuan";
                }
                break;
            case 3:
                productId = "com.audio.100yuan";
                break;
        }
    }

    /**
     * Forwards SUCCESS with the bean's amount, order number and key to the callback held by
     * ListenerManager. When no callback is registered, nothing happens.
     */
    public void notifyHuaweiPay(HuaWeiResponse.DataBean bean) {
        if (bean == null) return;
        if (ListenerManager.getInstance().getHuaWeiPayCallBack() != null) {
            ListenerManager.getInstance().getHuaWeiPayCallBack().info(VipOpenResult.SUCCESS, bean.getAmount(), bean.getOrder_no(), bean.getPrivate_key());
        }
    }

    /** 微信支付部分 */
    private void requestWechatOrder() {
        // Clears the shared map as the other requests do. The reply tag payv2_appwechat leads to
        // startWechatPayment.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "3");
        params.put("product_id", productId);
        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", params);
    }

    /**
     * Stores the order number first so queryOrder can use it. payV2 returns its result map only
     * when it finishes, so it runs on a new thread, and payHandler carries the result back.
     */
    private void startAlipayPayment(AliPayBean aliPayBean) {
        final String payInfo = aliPayBean.getData().getPay_str();
        orderNo = aliPayBean.getData().getOrder_no();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * When WeChat is not installed, only a toast is shown and orderNo is not changed. Otherwise
     * the server's fields are copied into PayReq one to one and the request is sent.
     */
    private void startWechatPayment(WeChatPayBean weChatRecharge) {
        WeChatPayBean.DataBean bean = weChatRecharge.getData();
        if (MyApplication.wxApiSecond.isWXAppInstalled()) {
            orderNo = bean.getPrepay_id();
            PayReq payReq = new PayReq();
            payReq.appId = bean.getAppid();
            payReq.prepayId = bean.getPrepay_id();
            payReq.partnerId = bean.getMch_id();
            payReq.packageValue = bean.getPackageX();
            payReq.nonceStr = bean.getNoncestr();
            payReq.timeStamp = bean.getTimestamp();
            payReq.sign = bean.getSign();
            MyApplication.wxApiSecond.sendReq(payReq);
        } else {
            ToastUtil.showShort("请先安装微信");
        }
    }

    /**************************************    谷歌支付   *******************************************/
    // 购买结果回调
    @Override
    public void b(com.android.billingclient.api.g_2 billingResult, @Nullable List<n> purchases) {
        // Purchases are handed on one by one only when b() is 0 and the list is not null.
        if (billingResult.b() == 0 && purchases != null) {
            for (n purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            billingResult.b();
        }
    }

    /**
     * 处理单个购买记录
     */
    private void handlePurchase(n purchase) {
        if (purchase.e() != 1) {
            purchase.e();
        }
    }

    /**
     * The list passed in is only checked to log the empty case, and the method carries on either
     * way. The product given to the flow is built from a fixed JSON string. Any exception is
     * printed.
     */
    private void launchBillingFlow(List<u> skuDetailsList) {
        try {
            if (skuDetailsList == null || skuDetailsList.size() == 0) {
                // 商品列表为空
                Log.d("google_pay", "商品列表为空");
            }
            u skuDetails; // 要启动购买流程的产品。
            skuDetails = new u("{\"sku\": \"1\",\"price\": \"0.99\"}");

            Log.d("google_pay", "商品列表不为空,继续操作");
            f_2 flowParams = f_2.k()
                    .a(skuDetails)
                    .a();
            billingClient.a(this, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs updatePriceViews again. That resets the tier to index 0, reapplies the stored Alipay
     * preference and runs configurePayMethods again.
     */
    public void onEvent(SuccessResult successResult){
        if(successResult == SuccessResult.SUCCESS){
            // 刷新支持充值方式页面
            updatePriceViews();
        }
    }

    /**
     * Needs productId to be set, which updatePriceViews does through selectPriceItem(0). The
     * prefix is removed before the pattern runs, because its dots would otherwise survive and
     * break parseFloat. For example, com.audio.9.9yuan becomes 9.9yuan, then 9.9, and about 990 is
     * added. com.audio.50yuan adds 5000.
     */
    public void updateUserMoney() {
        Pattern p = Pattern.compile("[^0-9.]");
        // 去掉商品id前缀，保留金额中的小数点
        Matcher m = p.matcher(productId.replace("com.audio.", ""));

        String money = m.replaceAll("").trim();
        //更新账号余额
        UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money()+(Float.parseFloat(money)*100));
    }
}
