/*
 * Runs the recharge screen: it loads a price list into a two-column grid, lets the user pick a
 * product and WeChat or Alipay, asks the server for an order, then launches that payment SDK.
 * Server replies come back through handleActionSuccess or handleActionError, routed by action
 * string. The Alipay outcome travels from a worker thread to payHandler, which posts a
 * VipOpenResult on EventBus, and onEvent then closes the activity. Two selection paths coexist:
 * selectRechargeOption sets productId and highlights the four fixed layouts, while
 * selectRechargeItem sets selectedProduct from the server list. Order requests send
 * selectedProduct.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.RechargePriceAdapter;
import com.prilero.youshengxiaoshuo.bean.AliPayBean;
import com.prilero.youshengxiaoshuo.bean.PayResult;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.VipPriceBean;
import com.prilero.youshengxiaoshuo.bean.WeChatPayBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AmountUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 充值支付Fragment
 */
public class VipRechargeFragment extends BaseFragment {

    private ImageView option2Img, option3Img, option4Img, option5Img; // 充值金额选中的按钮
    private RelativeLayout option2Layout, option3Layout, option4Layout, option5Layout;
    private TextView wechatPayView, alipayView, rechargeBtn; //微信支付 支付宝支付 立即充值
    private TextView firstLogo, rechargeMoney, tipView; //第一次充值标识
    private boolean isWechatSelected; //微信选中
    private List<RelativeLayout> optionLayouts; // 充值项布局列表
    private LinearLayout rechargeLayout; //立即充值按钮
    private boolean promoActive = false;// 是否优惠期间
    private int selectedOption = 0; // 当前选中的充值项

    /**
     * Set only by selectRechargeItem from the server price list. It is the product_id sent with
     * each order, and the recharge button does nothing while it is empty.
     */
    private String selectedProduct = null; // 当前选择的商品
    private boolean isPlayActivity = false; //是否由播放页打开
    private static final int REQUEST_CODE = 991;
    public static final int PAY_CODE_SUCCESS = 1;
    private OKhttpRequest request;
    private Map<String, String> params;
    /**
     * Set by selectRechargeOption from the four fixed options; creditUserMoney reads its digits.
     */
    private String productId; // 当前选择的产品标识
    private int payType = 0;//0微信支付 1支付宝
    /**
     * Holds the Alipay order number or the WeChat prepay id of the latest order started.
     */
    private String orderNo = null;//订单号
    private RecyclerView recyclerView;
    private RechargePriceAdapter adapter;
    private List<VipPriceBean.RechargeBean> rechargeList;
    private View rootView;

    /**
     * The flag travels in the arguments and is read back in initViews. When it is true, a
     * successful payment credits the balance locally and the activity returns RESULT_OK.
     */
    public static VipRechargeFragment newInstance(boolean isPlayActivity) {
        VipRechargeFragment fragment = new VipRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_playActivity", isPlayActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_recharge, null);
        return rootView;
    }

    private void resetState() {

    }

    /**
     * Position 0 selects WeChat and 1 selects Alipay, keeping the two views' selected states
     * opposite. Any other value is stored in payType but leaves the views and isWechatSelected
     * unchanged.
     */
    private void selectPayType(int position) {
        payType = position;
        if (position == 0) {
            alipayView.setSelected(false);
            wechatPayView.setSelected(true);
            isWechatSelected = true;
        } else if (position == 1) {
            alipayView.setSelected(true);
            wechatPayView.setSelected(false);
            isWechatSelected = false;
        }
    }

    /**
     * 选择充值选项
     */
    private void selectRechargeOption(int selectedPos) {
        // optionLayouts is built in initViews, so a call made before that returns here.
        if (optionLayouts == null) {
            return;
        }
        // With four layouts, a position of 4 still passes this check. The loop then deselects
        // every layout and the switch matches no case, so productId keeps its old value.
        if (optionLayouts.size() < selectedPos) {
            return;
        }
        for (int i = 0; i < optionLayouts.size(); i++) {
            if (i == selectedPos) {
                optionLayouts.get(i).setSelected(true);
            } else {
                optionLayouts.get(i).setSelected(false);
            }
        }
        // The label shows the listed price, while productId can differ when promoActive is true.
        // For example, position 1 with promoActive false gives com.audio.30yuan and the label ¥
        // 30.
        switch (selectedPos) {
            case 0:
                productId = promoActive ? "com.audio.9.9yuan" : "com.audio.50yuan";
                rechargeMoney.setText("¥ 50");
                selectedOption = 0;
                break;
            case 1:
                productId = promoActive ? "com.audio.50yuan" : "com.audio.30yuan";
                rechargeMoney.setText("¥ 30");
                selectedOption = 1;
                break;
            case 2:
                productId = promoActive ? "com.audio.30yuan" : "com.audio.100yuan";
                rechargeMoney.setText("¥ 100");
                selectedOption = 2;
                break;
            case 3:
                productId = "com.audio.600yuan";
                rechargeMoney.setText("¥ 600");
                selectedOption = 3;
                break;
        }
    }

    @Override
    public void initListeners() {
        // The fragment itself handles every click, and onClick dispatches on the view id.
        option2Img.setOnClickListener(this);
        option3Img.setOnClickListener(this);
        option4Img.setOnClickListener(this);
        option5Img.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        // Registered before anything else so the onEvent handlers can receive events; this pairs
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        isPlayActivity = getArguments().getBoolean("is_playActivity", false);
        option2Img = rootView.findViewById(R.id.twoImg);
        option3Img = rootView.findViewById(R.id.threeImg);
        option4Img = rootView.findViewById(R.id.fourImg);
        option5Img = rootView.findViewById(R.id.fiveImg);
        option2Layout = rootView.findViewById(R.id.twoLayout);
        option3Layout = rootView.findViewById(R.id.threeLayout);
        option4Layout = rootView.findViewById(R.id.fourLayout);
        option5Layout = rootView.findViewById(R.id.fiveLayout);
        wechatPayView = rootView.findViewById(R.id.wechatPay);
        alipayView = rootView.findViewById(R.id.alipay);
        rechargeBtn = rootView.findViewById(R.id.rechargeBtn);
        firstLogo = rootView.findViewById(R.id.firstLogo);
        rechargeMoney = rootView.findViewById(R.id.rechargeMoney);
        rechargeLayout = rootView.findViewById(R.id.rechargeLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        rechargeList = new ArrayList<VipPriceBean.RechargeBean>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new RechargePriceAdapter(getActivity(), rechargeList, this);
        recyclerView.setAdapter(adapter);
        // List order must match the indexes 0 to 3 that selectRechargeOption uses.
        optionLayouts = new ArrayList<>();
        optionLayouts.add(option2Layout);
        optionLayouts.add(option3Layout);
        optionLayouts.add(option4Layout);
        optionLayouts.add(option5Layout);
        request = new OKhttpRequest(this);
        params = new ArrayMap<>();
        // WeChat is the default. restoreSelection below may switch to Alipay from the saved
        // preference, and the price-list response may switch again if the server default is ali.
        selectPayType(0);
        if (!AppUtils.isLogin()) {
            rechargeBtn.setText("请登录后,充值");
        }
        restoreSelection();
        requestPriceList();
    }

    /**
     * 支付成功后将金额计算到用户账户当中
     */
    public void creditUserMoney() {
        // Strips every non-digit from productId and adds that number times 100 to the stored
        // balance. For example, com.audio.30yuan gives 30 and adds 3000. productId is first set by
        // restoreSelection during initViews, and a string with no digits makes parseFloat throw.
        String all = productId;
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(all);
        String str = matcher.replaceAll("").trim();
        UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() + Float.parseFloat(str) * 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightText:
                ActivityUtil.toWebViewActivity(getActivity(), ApiConstants.BASE_URL + "voiceduser_trade");
                break;
            case R.id.twoImg: //充值50
                selectRechargeOption(0);
                break;
            case R.id.threeImg: //充值30
                selectRechargeOption(1);
                break;
            case R.id.fourImg: //充值100
                selectRechargeOption(2);
                break;
            case R.id.fiveImg: //充值600
                selectRechargeOption(3);
                break;
            case R.id.wechatPay:
                selectPayType(0);
                break;
            case R.id.alipay:
                selectPayType(1);
                break;
            case R.id.rechargeLayout:
                // An empty selectedProduct means no server price item has been selected yet, for
                // example when the list failed to load or came back empty.
                if (TextUtils.isEmpty(selectedProduct)){
                    return;
                }
                // Stops here when AppUtils.isLoginDialog reports that no user is logged in.
                if (!AppUtils.isLoginDialog(getActivity())) {
                    return;
                }
                Util.eventMethod(getActivity(), "recharge_btn");
                // Only payType 0 and 1 start an order request, and the reply then arrives in
                // handleActionSuccess.
                if (payType == 0) {
                    requestWeChatOrder();
                } else if (payType == 1) {
                    requestAliPayOrder();
                } else if (payType == 2) {
                } else if (payType == 3) {
                    showLoadingDialog("");
                }
                break;
        }
    }

    private void requestAliPayOrder() {
        // params is shared by both order requests and the price request, so it is cleared first to
        // avoid carrying old entries.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "3");
        params.put("product_id", selectedProduct);
        request.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", params);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and sends the result map
     * to payHandler. The PAY_CODE_SUCCESS code only tags the message; the real outcome is read
     * from the map.
     */
    private void startAliPay(AliPayBean data) {
        String appData = data.getData().getPay_str();
        orderNo = data.getData().getOrder_no();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(getActivity());
                Map<String, String> result = aliPay.payV2(appData, true);
                Message msg = new Message();
                msg.what = PAY_CODE_SUCCESS;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void requestWeChatOrder() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("recharge_type", "3");
        params.put("product_id", selectedProduct);
        request.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", params);
    }

    /**
     * Created with no Looper argument, so its messages are handled on the thread that constructed
     * the fragment. Alipay status 9000 means success and posts VipOpenResult.SUCCESS. Any other
     * status, including a cancel, posts FAILED, and both cases show a toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_CODE_SUCCESS) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(VipOpenResult.SUCCESS);
                } else {
                    Toast.makeText(getActivity(), "支付失败,请重试", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(VipOpenResult.FAILED);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles both SUCCESS and OPEN_VIP_SUCCESS and ignores FAILED. When the screen was opened
     * from the play screen, the local balance is credited before the activity finishes with
     * RESULT_OK. isPlayActivity is then cleared, so a repeated event in the same instance only
     * finishes the activity.
     */
    public void onEvent(VipOpenResult event) {
        if (event == VipOpenResult.SUCCESS || event == VipOpenResult.OPEN_VIP_SUCCESS) {
            if (isPlayActivity) {
                creditUserMoney();//计算金额到用户账户
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                isPlayActivity = false;
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void handleActionError(String action, Object obj) {
        super.handleActionError(action, obj);
        try {
            dismissLoadingDialog();
            // The error object's string form is parsed as JSON with a message field. A missing
            // field or non-JSON text throws, and the exception is only printed.
            JSONObject jo = new JSONObject(obj.toString());
            String message = jo.getString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionSuccess(String action, Object obj) {
        super.handleActionSuccess(action, obj);
        try {
            dismissLoadingDialog();
            // The action string given with each request routes its reply here. A null bean or null
            // data ends the flow without starting a payment.
            if (action.equals("payv2_appwechat")) { //微信支付
                WeChatPayBean bean = (WeChatPayBean) obj;
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                startWeChatPay(bean);
            } else if (action.equals("payv2_appalipay")) { //阿里支付
                AliPayBean bean = (AliPayBean) obj;
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                startAliPay(bean);
            } else if (action.equals(ApiConstants.PAY_PRODUCT)) { //支付列表商品
                VipPriceBean bean = (VipPriceBean) obj;
                List<VipPriceBean.RechargeBean> list = bean.getRecharge();
                if (list == null) {
                    return;
                }
                rechargeList.clear();
                for (int i=0;i<list.size();i++) {
                    // Each item's selected flag comes from its activate field, where 1 means
                    // selected.
                    list.get(i).setSelectPos(list.get(i).getActivate()==1);
                }
                rechargeList.addAll(list);
                // Index 1 makes the second item the default product and price label. With fewer
                // than two items, selectRechargeItem catches the index error and leaves the
                // selection as it was.
                selectRechargeItem(1);//选中第2个充值项
                String type = bean.getRecharge_default();
                // A null recharge_default throws here, and the outer catch then skips
                // notifyDataSetChanged.
                if (type.equals("ali")){
                    selectPayType(1);//默认支付宝支付
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startWeChatPay(WeChatPayBean bean) {
        WeChatPayBean.DataBean data = bean.getData();
        // Every PayReq field is copied from the server's order data, and sendReq hands the request
        // to the WeChat app. Nothing in this method waits for the payment outcome.
        if (MyApplication.wxApiSecond.isWXAppInstalled()) {
            orderNo = data.getPrepay_id();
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

    /**
     * After login, refreshes subscription data and restores the button text that initViews changes
     * for logged-out users.
     */
    public void onEvent(LoginResult event) {
        if (event == LoginResult.SUCCESS) {
            AppUtils.getSubscribeData(getActivity(), true);
            rechargeBtn.setText("立即充值");
        }
    }

    /**
     * Reapplies the stored choices and reloads prices from the server.
     */
    public void onEvent(SuccessResult result) {
        if (result == SuccessResult.SUCCESS) {
            restoreSelection();
            requestPriceList();
        }
    }

    private void restoreSelection() {
        // Only the saved value alipay switches to Alipay; any other or missing value keeps the
        // current pay type.
        selectRechargeOption(selectedOption);
        boolean isAlipay = PreferenceHelper.getString("alipay_or_wechatpay", "").equals("alipay");
        if (isAlipay) {
            selectPayType(1);
        }
        resetState();
    }

    private void requestPriceList() {
        // The reply returns under ApiConstants.PAY_PRODUCT and fills rechargeList in
        // handleActionSuccess. The null checks below create request and params only when they have
        // not been set yet.
        showEmptyLoading();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        request.get(VipPriceBean.class,ApiConstants.PAY_PRODUCT, ApiConstants.PAY_PRODUCT, null);
    }

    // 选中某个充值项
    public void selectRechargeItem(int pos) {
        try {
            if (rechargeList == null) {
                return;
            }
            if (rechargeList.size() == 0) {
                return;
            }
            VipPriceBean.RechargeBean bean = rechargeList.get(pos);
            selectedProduct = bean.getProduct();
            rechargeMoney.setText("¥ " + AmountUtil.getFloat2(bean.getAmount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
