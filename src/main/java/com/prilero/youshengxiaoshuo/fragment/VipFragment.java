/*
 * Shows VIP purchase options: four fixed price cards, whose labels depend on a timed promotion, an
 * invite-friends half-price status and per-account one-year and two-year flags, plus a product
 * list loaded from the server into a horizontal RecyclerView. initViews binds the views, starts
 * the product request and picks the default card and pay method. initPresenter redraws the user
 * header and then calls updatePriceLabels and queryFirstRecharge, so most state changes end by
 * rerunning it. All requests share one OKhttpRequest and one reused parameter map, and
 * handleActionSuccess routes each reply by the name passed as its url. Paying needs login, the
 * ticked agreement box and a productId from selectVipBean; the order reply launches the WeChat or
 * Alipay SDK, and EventBus results close the host activity.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.VipPriceAdapter;
import com.prilero.youshengxiaoshuo.bean.AliPayBean;
import com.prilero.youshengxiaoshuo.bean.FirstRechargeBean;
import com.prilero.youshengxiaoshuo.bean.PayResult;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.VipPriceBean;
import com.prilero.youshengxiaoshuo.bean.WeChatPayBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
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

/**
 * Acts as the click listener for its own views, which are wired in initListeners, and receives
 * network replies through the handleActionSuccess and handleActionError overrides.
 */
public class VipFragment extends BaseFragment {
    private View rootView;
    private ImageView userHeadImage, reduceButton, addButton,bannerImage;
    private TextView userNameText, vipStateText, yearCountText, wechatText,ruleText,topOpenButton,openHalfButton,countDownText;
    private TextView monthActText, yearActText,threeMonthActText,twoYearActText;
    private TextView sqOneText,sqTwoText,sqThreeText,sqFourText;
    private RelativeLayout priceOneLayout, priceTwoLayout, priceThreeLayout, priceFourLayout,actLayout;
    private RelativeLayout priceOneInnerLayout, priceTwoInnerLayout, priceThreeInnerLayout, priceFourInnerLayout;
    private LinearLayout sqOneLayout, sqTwoLayout, sqThreeLayout, sqFourLayout,countDownLayout;
    private TextView moneySymbolOne,moneySymbolTwo,moneySymbolThree,moneySymbolFour;
    private ImageView oneYearImage,twoYearImage;
    private LinearLayout oneYearLayout,twoYearLayout;
    private HorizontalScrollView priceScrollView;
    private TextView twoYearOriginalPriceText,oneYearOriginalPriceText,oneMonthOriginalPriceText,threeMonthOriginalPriceText;


    /**
     * Only yearPrice feeds the header total in initPresenter. selectPrice changes currentPrice but
     * not yearPrice, so the header shows 365 per year whichever card is chosen.
     */
    private double yearPrice = 365, currentPrice = 365; //年价格和总价格
    /**
     * integralPrice is the points cost per year in exchange mode. The minus button never takes
     * yearCount below 1.
     */
    private int integralPrice = 3650, yearCount = 1; //积分需要的价格和年限
    /**
     * Set from the chosen VipBean in selectVipBean. While it is null or empty, startPay returns
     * without placing an order.
     */
    private String productId = null;
    /**
     * startPay also accepts 3 and 5. The value 5 puts initPresenter and the plus and minus buttons
     * into points-exchange mode.
     */
    private int payMethodIndex = 0; //微信0,支付宝1
    /**
     * Filled from the Alipay order reply just before the SDK is launched.
     */
    private String orderNo = null;


    /**
     * The price-card lists are parallel and share one index order: 0 two years, 1 one year, 2 one
     * month, 3 three months. selectPrice and updateDiscountView index into them with the same
     * value.
     */
    private List<TextView> priceTexts, logoTexts, originalPriceTexts, payMethodTexts, discountTexts, moneySymbols;
    private List<RelativeLayout> priceLayouts, priceInnerLayouts;
    private TextView logoOneText, logoTwoText, logoThreeText, logoFourText, yuanOneText, yuanTwoText, yuanThreeText, yuanFourText;
    private TextView halfButton, priceText, actualPriceText, discountText, openButton, inviteText1, inviteText2,alipayText;
    private LinearLayout openLayout;
    private TextView agreeHintText;
    private ImageView agreeCheckBox;
    private boolean isYearProduct = false;
    /**
     * selectPrice sets priceType to -1, 0, 1 or 3 for cards 0 to 3. vipActType comes from the
     * "vip_act" argument, and only 1 enables the promotion checks.
     */
    private int priceType = 0, vipActType = 0;
    /**
     * Both flags come from the voiceduser_pay reply. A value of 1 shows that card's badge layout
     * and swaps in the lower one-year or two-year price.
     */
    private int oneYearStatus = 0, twoYearStatus = 0;
    private WebViewDialog webViewDialog;
    /**
     * Scratch value used by the loop at the end of updatePriceLabels to hold the bare number that
     * gets bolded.
     */
    String boldText;
    private RecyclerView recyclerView;
    private VipPriceAdapter vipAdapter;
    private List<VipPriceBean.VipBean> vipBeans;
    private OKhttpRequest httpRequest;
    /**
     * The same map is reused by every POST request, so each builder clears it before adding its
     * own keys.
     */
    private Map<String, String> requestParams;
    /**
     * True only while the stored promotion end time lies in the future. VipCountDown.onFinish sets
     * it back to false.
     */
    private boolean isActivityActive=false;
    /**
     * Created only when the promotion is running and the countdown preference is 1, so it stays
     * null in every other case. onDestroy cancels it when it is set.
     */
    public VipCountDown countDownTimer;
    /**
     * Index of the chosen price card. updateDiscountView reads the price text at this index, and
     * before the first selectPrice call it is 0.
     */
    private int selectedPriceIndex;
    /**
     * Both values are in hundredths of a yuan, matching the price × 100 figure in
     * updateDiscountView. If either one is 0, the plain open button is shown.
     */
    private  int discountThreshold;
    private int discountAmount;


    /**
     * The Handler is built on the thread that creates the fragment. The Alipay result computed on
     * a worker thread in startAlipay is posted here so the toasts and events run on that thread.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj holds the map that PayTask.payV2 returned, and PayResult reads the
                    // status and result from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success. Every other status,
                    // including an empty one, posts FAILED, which onEvent ignores, so the page
                    // stays open for a retry.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                    } else {
                        Toast.makeText(getActivity(), "支付失败,请重试", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(VipOpenResult.FAILED);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks only the text at position type as selected. The list holds WeChat at 0 and Alipay at
     * 1, so any other type leaves both unselected but is still stored in payMethodIndex.
     */
    private void selectPayMethod(int type) {
        for (int index=0;index<payMethodTexts.size();index++){
            payMethodTexts.get(index).setSelected(index==type);
        }
        payMethodIndex = type;
    }


    @Override
    public void initViews() throws Exception {
        // The matching unregister is in onDestroy. Registration makes both onEvent overloads
        // receive posts.
        EventBus.getDefault().register(this);
        // The argument is put there by newInstance. A value of 1 turns on the promotion check
        // further down.
        vipActType = getArguments().getInt("vip_act", 0);
        userHeadImage = rootView.findViewById(R.id.userHead);
        reduceButton = rootView.findViewById(R.id.jian);
        addButton = rootView.findViewById(R.id.jia);
        userNameText = rootView.findViewById(R.id.userName);
        vipStateText = rootView.findViewById(R.id.vipState);
        yearCountText = rootView.findViewById(R.id.year);
        priceText = rootView.findViewById(R.id.money);
        wechatText = rootView.findViewById(R.id.wechat);
        alipayText = rootView.findViewById(R.id.alipay);
        openButton = rootView.findViewById(R.id.open);
        ruleText = rootView.findViewById(R.id.guize);
        priceOneLayout = rootView.findViewById(R.id.priceOne);
        priceTwoLayout = rootView.findViewById(R.id.priceTwo);
        priceThreeLayout = rootView.findViewById(R.id.priceThree);
        priceFourLayout = rootView.findViewById(R.id.priceFour);
        halfButton = rootView.findViewById(R.id.half);
        inviteText1 = rootView.findViewById(R.id.inviteText1);
        inviteText2 = rootView.findViewById(R.id.inviteText2);
        yuanOneText = rootView.findViewById(R.id.yuanOne);
        yuanTwoText = rootView.findViewById(R.id.yuanTwo);
        yuanThreeText = rootView.findViewById(R.id.yuanThree);
        yuanFourText = rootView.findViewById(R.id.yuanFour);

        topOpenButton=rootView.findViewById(R.id.topOpenBtn);
        openHalfButton = rootView.findViewById(R.id.openHalf);
        logoOneText = rootView.findViewById(R.id.logoOne);
        logoTwoText = rootView.findViewById(R.id.logoTwo);
        logoThreeText = rootView.findViewById(R.id.logoThree);
        logoFourText = rootView.findViewById(R.id.logoFour);
        yearActText = rootView.findViewById(R.id.yearAct);
        monthActText = rootView.findViewById(R.id.monthAct);
        threeMonthActText=rootView.findViewById(R.id.threeMonthAct);
        twoYearActText=rootView.findViewById(R.id.twoYearAct);
        sqOneText = rootView.findViewById(R.id.sqOne);
        sqTwoText = rootView.findViewById(R.id.sqTwo);
        sqThreeText = rootView.findViewById(R.id.sqThree);
        sqFourText = rootView.findViewById(R.id.sqFour);
        countDownText=rootView.findViewById(R.id.countDown);
        bannerImage=rootView.findViewById(R.id.bannerImage);
        actLayout=rootView.findViewById(R.id.actLayout);
        priceScrollView=rootView.findViewById(R.id.horizontalScrollView);

        oneYearImage=rootView.findViewById(R.id.oneYear);
        twoYearImage=rootView.findViewById(R.id.twoYear);

        oneYearLayout=rootView.findViewById(R.id.oneYearLayout);
        twoYearLayout=rootView.findViewById(R.id.twoYearLayout);

        sqOneLayout=rootView.findViewById(R.id.sqOneLayout);
        sqTwoLayout=rootView.findViewById(R.id.sqTwoLayout);
        sqThreeLayout=rootView.findViewById(R.id.sqThreeLayout);
        sqFourLayout=rootView.findViewById(R.id.sqFourLayout);
        priceOneInnerLayout=rootView.findViewById(R.id.priceOneIn);
        priceTwoInnerLayout=rootView.findViewById(R.id.priceTwoIn);
        priceThreeInnerLayout=rootView.findViewById(R.id.priceThreeIn);
        priceFourInnerLayout=rootView.findViewById(R.id.priceFourIn);

        moneySymbolOne=rootView.findViewById(R.id.moneySymbolOne);
        moneySymbolTwo=rootView.findViewById(R.id.moneySymbolTwo);
        moneySymbolThree=rootView.findViewById(R.id.moneySymbolThree);
        moneySymbolFour=rootView.findViewById(R.id.moneySymbolFour);

        twoYearOriginalPriceText=rootView.findViewById(R.id.twoYearOriginalPrice);
        oneYearOriginalPriceText=rootView.findViewById(R.id.oneYearOriginalPrice);
        oneMonthOriginalPriceText=rootView.findViewById(R.id.oneMonthOriginalPrice);
        threeMonthOriginalPriceText=rootView.findViewById(R.id.threeMonthOriginalPrice);



        openLayout = rootView.findViewById(R.id.openLayout);
        actualPriceText = rootView.findViewById(R.id.open1);
        discountText = rootView.findViewById(R.id.open2);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        countDownLayout=rootView.findViewById(R.id.countDownLayout);
        agreeCheckBox = rootView.findViewById(R.id.agreeBtn);
        agreeHintText = rootView.findViewById(R.id.agreeHint);

        // Restores the agreement tick. The pay buttons in onClick refuse to proceed while it is
        // unselected.
        agreeCheckBox.setSelected(AppUtils.isVipAgree());
        // Colors the agreement title inside the hint text using the community tab color.
        Util.vipSpannableTextColor(getActivity(), agreeHintText, agreeHintText.getText().toString(), "《听书大全VIP会员服务协议》", "《听书大全VIP会员服务协议》", R.color.community_tab_color);

        vipBeans = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));//水平
        // The adapter is given this fragment and shares the vipBeans list. Replies change that
        // list and then call notifyDataSetChanged.
        vipAdapter = new VipPriceAdapter(getActivity(), vipBeans, this);
        recyclerView.setAdapter(vipAdapter);
        // The product request starts before the view lists below are filled. Its reply arrives
        // later through handleActionSuccess, where it replaces vipBeans and calls
        // selectVipBean(1).
        loadVipPrices();


        // These lists must exist before updatePriceLabels and selectPrice run, because both loop
        // over them or index into them.
        payMethodTexts = new ArrayList<>();
        priceTexts = new ArrayList<>();
        priceLayouts = new ArrayList<>();
        logoTexts = new ArrayList<>();
        discountTexts=new ArrayList<>();
        priceInnerLayouts=new ArrayList<>();
        moneySymbols=new ArrayList<>();
        originalPriceTexts=new ArrayList<>();


        payMethodTexts.add(wechatText);
        payMethodTexts.add(alipayText);

        priceLayouts.add(priceOneLayout);
        priceLayouts.add(priceTwoLayout);
        priceLayouts.add(priceThreeLayout);
        priceLayouts.add(priceFourLayout);

        priceInnerLayouts.add(priceOneInnerLayout);
        priceInnerLayouts.add(priceTwoInnerLayout);
        priceInnerLayouts.add(priceThreeInnerLayout);
        priceInnerLayouts.add(priceFourInnerLayout);

        priceTexts.add(yuanOneText);
        priceTexts.add(yuanTwoText);
        priceTexts.add(yuanThreeText);
        priceTexts.add(yuanFourText);

        logoTexts.add(logoOneText);
        logoTexts.add(logoTwoText);
        logoTexts.add(logoThreeText);
        logoTexts.add(logoFourText);

        discountTexts.add(sqOneText);
        discountTexts.add(sqTwoText);
        discountTexts.add(sqThreeText);
        discountTexts.add(sqFourText);

        moneySymbols.add(moneySymbolOne);
        moneySymbols.add(moneySymbolTwo);
        moneySymbols.add(moneySymbolThree);
        moneySymbols.add(moneySymbolFour);

        // Added in card order (two years, one year, one month, three months), so index i matches
        // priceLayouts.get(i).
        originalPriceTexts.add(twoYearOriginalPriceText);
        originalPriceTexts.add((oneYearOriginalPriceText));
        originalPriceTexts.add(oneMonthOriginalPriceText);
        originalPriceTexts.add(threeMonthOriginalPriceText);
        // First pass, with isActivityActive still false, so the cards show the no-promotion
        // prices. It is repeated below if the promotion turns out to be running.
        updatePriceLabels();

        if (vipActType == 1) { //显示活动
            String activityDuration = PreferenceHelper.getString("vip_act_time", "");
            long timeStampNow = System.currentTimeMillis() / 1000;
            // The stored value is an end time in Unix seconds, compared with the current time also
            // in seconds. An empty value skips the promotion. A value that is not a number makes
            // parseLong throw out of initViews.
            if (!TextUtils.isEmpty(activityDuration)&&timeStampNow < Long.parseLong(activityDuration)) {
                isActivityActive = true;
                actLayout.setVisibility(View.VISIBLE);
                yearActText.setVisibility(View.VISIBLE);
                monthActText.setVisibility(View.VISIBLE);
                twoYearActText.setVisibility(View.VISIBLE);//显示两年活动
                threeMonthActText.setVisibility(View.VISIBLE);//显示3月
                // Redrawn now that isActivityActive is true, so the promotion price and saving
                // texts replace the defaults.
                updatePriceLabels(); //更新折扣


                // Remaining promotion time in seconds. For example, an end time 90,000 s away
                // gives a 90,000,000 ms timer that ticks every 1000 ms.
                long tenMonthAdvanceSeconds=Long.parseLong(activityDuration)-timeStampNow;
                Log.d("getBannerImage","图片地址="+PreferenceHelper.getString("vip_act_img",""));
                GlideUtil.loadImage(bannerImage, PreferenceHelper.getString("vip_act_img",""));
                // The countdown row appears only when this preference equals 1. Otherwise the
                // banner and promotion texts show without a timer.
                if (PreferenceHelper.getInt("vip_show_count_down",0) == 1) {
                    countDownLayout.setVisibility(View.VISIBLE);
                    countDownTimer =new VipCountDown(tenMonthAdvanceSeconds*1000,1000);
                    countDownTimer.start();
                } else {
                    countDownLayout.setVisibility(View.GONE);
                }
            }
        }


        // The one-month card (index 2) is hidden unless the "one_month" preference is nonzero. Its
        // price text is still set by updatePriceLabels.
        if (PreferenceHelper.getInt("one_month", 0)  == 0) {
            Log.d("one_month","隐藏40");
            priceThreeLayout.setVisibility(View.GONE);
        }else {
            Log.d("one_month","显示40");
            priceThreeLayout.setVisibility(View.VISIBLE);
        }

        // Sets the defaults: WeChat as the pay method and the one-year card (index 1).
        // selectPrice(1) also runs initPresenter and updateDiscountView.
        selectPayMethod(0);
        selectPrice(1);


        //默认支付宝
        if (PreferenceHelper.getString("alipay_or_wechatpay","").equals("alipay")) {
            // Switches to Alipay when that was saved as the preferred method. refreshPrice then
            // reruns initPresenter so the header matches.
            selectPayMethod(1);
            refreshPrice();
        }

    }

    /**
     * Stores vipAct in the arguments Bundle. initViews reads it back as vipActType, and 1 enables
     * the promotion display.
     */
    public static VipFragment newInstance(int vipAct) {
        VipFragment fragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vip_act", vipAct);
        fragment.setArguments(bundle);
        return fragment;
    }

    //根据活动和邀请状态更新价格与折扣
    private void updatePriceLabels() {
        // The one-year and two-year badge layouts keep their space when hidden (INVISIBLE), so the
        // card layout does not shift.
        oneYearLayout.setVisibility(oneYearStatus == 1 ? View.VISIBLE : View.INVISIBLE);
        twoYearLayout.setVisibility(twoYearStatus == 1 ? View.VISIBLE : View.INVISIBLE);

        //划线
        twoYearOriginalPriceText.setPaintFlags(twoYearOriginalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the other paint flags and draws a line through the
        // two original-price texts. Repeated calls leave them unchanged.
        oneYearOriginalPriceText.setPaintFlags(oneYearOriginalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Four price tables follow, chosen by promotion on or off and by invite half-price status
        // on or off. Within each table, a oneYearStatus or twoYearStatus of 1 overrides the year
        // or two-year price and saving.
        if (isActivityActive) {
            sqThreeLayout.setVisibility(View.VISIBLE); //活动打开
        // Half-price texts apply only when a user is logged in and the user's half-pay status is
        // 1. A logged-out user gets the full-price table.
        if (AppUtils.isLogin() && UserInfo.getInstance().getHalf_pay_status()==1 ) { //邀请好友活动打开
            sqOneText.setText("节省1570.5元"); //两年折扣力度
            sqTwoText.setText("节省777.5元"); //一年折扣力度
            sqThreeText.setText("节省60元"); //一个月折扣
            sqFourText.setText("节省191元"); //3个月折扣

            yuanOneText.setText("349.5元");//价格
            yuanTwoText.setText("182.5元");//价格
            yuanThreeText.setText("20元");//价格
            yuanFourText.setText("49元");//价格
            // These overrides run after the base texts, so the later setText wins. For example,
            // with the promotion on and half price active, oneYearStatus 1 turns "182.5元" into
            // "149元".
            if (oneYearStatus==1){
                yuanTwoText.setText("149元");//价格
                sqTwoText.setText("节省811元"); //一年折扣力度
            }
            if (twoYearStatus == 1) {
                yuanOneText.setText("199元");//价格
                sqOneText.setText("节省1721元"); //两年折扣力度
            }
        } else {//折扣力度
            sqOneText.setText("节省1221元");
            sqTwoText.setText("节省595元");

            sqThreeText.setText("节省40元");
            sqFourText.setText("节省142元");

            yuanOneText.setText("699元");//价格
            yuanTwoText.setText("365元");//价格
            yuanThreeText.setText("40元");//价格
            yuanFourText.setText("98元");//价格

            if (oneYearStatus==1){
                yuanTwoText.setText("298元");//价格
                sqTwoText.setText("节省662元"); //一年折扣力度
            }
            if (twoYearStatus == 1) {
                yuanOneText.setText("398元");//价格
                sqOneText.setText("节省1522元"); //两年折扣力度
            }
        }
        } else { //活动关闭
        // With the promotion off and half price on, the one-month saving text is made visible
        // again after the branch below may have hidden it.
        if (AppUtils.isLogin() && UserInfo.getInstance().getHalf_pay_status()==1 ) { //邀请好友活动打开
            sqThreeText.setVisibility(View.VISIBLE);

            sqOneText.setText("节省610.5元"); //两年折扣力度
            sqTwoText.setText("节省297.5元"); //一年折扣力度
            sqThreeText.setText("节省20元"); //一个月折扣
            sqFourText.setText("节省71元"); //3个月折扣

            yuanOneText.setText("349.5元");//价格
            yuanTwoText.setText("182.5元");//价格
            yuanThreeText.setText("20元");//价格
            yuanFourText.setText("49元");//价格
            if (oneYearStatus==1){
                yuanTwoText.setText("149元");//价格
                sqTwoText.setText("节省331元"); //一年折扣力度
            }
            if (twoYearStatus == 1) {
                yuanOneText.setText("199元");//价格
                sqOneText.setText("节省761元"); //两年折扣力度
            }
        } else {

            // The one-month saving text is hidden here, but it still gets a value, so it can be
            // shown later without another setText.
            sqThreeText.setVisibility(View.INVISIBLE);
            sqOneText.setText("节省261元");
            sqTwoText.setText("节省115元");

            sqThreeText.setText("节省40元");
            sqFourText.setText("节省22元");

            yuanOneText.setText("699元");//价格
            yuanTwoText.setText("365元");//价格
            yuanThreeText.setText("40元");//价格
            yuanFourText.setText("98元");//价格

            if (oneYearStatus==1){
                yuanTwoText.setText("298元");//价格
                sqTwoText.setText("节省182元"); //一年折扣力度
            }
            if (twoYearStatus == 1) {
                yuanOneText.setText("398元");//价格
                sqOneText.setText("节省562元"); //两年折扣力度
            }
        }
        }
        // Strips "节省" and "元" from each saving text to get the bare number and bolds it in place.
        // For example, "节省595元" yields "595". The log before reassignment shows the previous
        // card's value.
        for (int i = 0; i < discountTexts.size(); i++) {
            Log.d("boldText","boldText="+boldText);
            boldText=discountTexts.get(i).getText().toString().replace("节省","");
            boldText=boldText.replace("元","");
            Log.d("boldText","boldText="+boldText);
            discountTexts.get(i).setText(Util.setTextBold(getActivity(),discountTexts.get(i).getText().toString(),boldText));
        }
        // Must run after the price texts above are set, because it parses the selected card's
        // "<number>元" text.
        updateDiscountView();
    }



    /**
     * The empty-loading view is shown until the reply reaches handleActionSuccess. The request is
     * sent with null parameters, so the map created here is not used by it.
     */
    private void loadVipPrices() {
        showEmptyLoading();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        httpRequest.get(VipPriceBean.class, ApiConstants.PAY_PRODUCT, ApiConstants.PAY_PRODUCT, null);
    }

    /**
     * Posts a points exchange for yearCount years. A successful reply posts OPEN_VIP_SUCCESS,
     * which closes the page through onEvent.
     */
    private void exchangeIntegral() {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // Clears keys left by an earlier order request so that only the exchange fields are sent.
        if (requestParams.size() != 0)
            requestParams.clear();

        requestParams.put("actuon", "exchange");
        requestParams.put("format", "json");
        requestParams.put("year", yearCount + "");
        httpRequest.post(WeChatPayBean.class, "voiceduser_points", "voiceduser_points", requestParams);
    }

    /**
     * Fetches the user profile only when a user is logged in. The reply is saved through commit
     * and then redraws the page via initPresenter.
     */
    private void loadUserInfo() {
        if (!AppUtils.isLogin())
            return;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0)
            requestParams.clear();

        requestParams.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", requestParams);
    }

    /**
     * Redraws the header from the UserInfo singleton. A logged-out user gets the login label and
     * an early return, so the price refresh and first-recharge query are skipped. Otherwise it
     * ends with updatePriceLabels and queryFirstRecharge, so each call also sends a voiceduser_pay
     * request.
     */
    @Override
    public void initPresenter() throws Exception { //刷新数据
        // Reset first so that a renewal label from an earlier call does not remain when the VIP
        // check below fails.
        topOpenButton.setText("立即购买");
        if (!AppUtils.isLogin()) {
            openButton.setText("立即购买");
            topOpenButton.setText("立即登录");
            return;
        }

        // With half-pay status 1 the half-price button is shown with a click handler that does
        // nothing. Otherwise it is hidden but given a handler that opens the invite-friends
        // screen.
        if (UserInfo.getInstance().getHalf_pay_status()==1){
            halfButton.setVisibility(View.VISIBLE);
            halfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            halfButton.setVisibility(View.INVISIBLE);
            halfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toInviteFriendsActivity(getActivity());
                }
            });
        }
        GlideUtil.loadImage(userHeadImage, UserInfo.getInstance().getUser_avatar());//用户头像
        userNameText.setText(UserInfo.getInstance().getUsername());//用户名
        yearCountText.setText("" + yearCount);//购买数量
        // The total is a double concatenated with "元". For example, 365.0 × 2 shows "730.0元".
        priceText.setText((yearPrice * yearCount) + "元");//总金额数量

        // getVip_end_time returns a boolean. The expiry timestamp from getVip_end_TIME is in
        // seconds and is multiplied by 1000 for TimeUtil.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipStateText.setText("会员有效期至:" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_TIME() * 1000L));
            topOpenButton.setText("立即续费");
        } else {
            vipStateText.setText("还不是会员 :-( ");
        }
        // Points-exchange mode forces one year and shows the cost in points. For example, 3650 × 1
        // gives "3650积分".
        if (payMethodIndex == 5) {
            //积分兑换
            yearCount = 1;//一年
            openButton.setText("立即兑换");//按钮修改
            priceText.setText((integralPrice * yearCount) + "积分");//总金额
            yearCountText.setText("" + yearCount);//年
            if (halfButton.getVisibility() == View.VISIBLE) {
                halfButton.setVisibility(View.INVISIBLE);
            }
            // The exchange button is enabled only when the user has at least 3650 points.
            openButton.setEnabled(UserInfo.getInstance().getUser_integral() >= 3650);//按钮进行修改

        } else {
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                halfButton.setVisibility(View.VISIBLE);
            }
            openButton.setText("立即购买");
            openButton.setEnabled(true);
        }
        // The price labels are redrawn before the first-recharge request, whose reply redraws them
        // again with fresh one-year and two-year flags.
        updatePriceLabels();
        queryFirstRecharge();
    }


    /**
     * Routes the buttons, the four price cards and the agreement box to onClick. The invite1 and
     * invite2 cases there are not registered here.
     */
    @Override
    public void initListeners() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);

        openButton.setOnClickListener(this);

        wechatText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        ruleText.setOnClickListener(this);

        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        priceThreeLayout.setOnClickListener(this);
        priceFourLayout.setOnClickListener(this);

        topOpenButton.setOnClickListener(this);
        openHalfButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, and the view is kept in rootView, which initViews uses for
        // every findViewById.
        rootView = inflater.inflate(R.layout.activity_vip3, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        switch (id) {
            case R.id.jian:
                // In points-exchange mode the year count is fixed, so both the minus and plus
                // buttons return early.
                if (payMethodIndex == 5) return;
                // Keeps yearCount at 1 or more. The minus button does nothing at 1.
                if (yearCount > 1) {
                    yearCount--;
                    refreshPrice();
                }
                break;
            case R.id.jia:
                if (payMethodIndex == 5) return;
                yearCount++;
                refreshPrice();
                break;
            case R.id.wechat:
                selectPayMethod(0);
                refreshPrice();
                break;
            case R.id.alipay:
                selectPayMethod(1);
                refreshPrice();
                break;
            case R.id.priceOne:
                selectPrice(0);
                break;
            case R.id.priceTwo:
                selectPrice(1);
                break;
            case R.id.priceThree:
                selectPrice(2);
                break;
            case R.id.priceFour:
                selectPrice(3);
                break;

            // The three open controls share one path: the login check (which presumably shows a
            // dialog), then the agreement tick, then startPay.
            case R.id.open:
            case R.id.topOpenBtn:
            case R.id.openLayout:
                if (!AppUtils.isLoginDialog(getActivity())) return;
                if (!agreeCheckBox.isSelected()) {
                    ToastUtil.showShort("请先同意听书大全VIP会员服务协议");
                    return;
                }
                startPay();
                break;
            case R.id.openHalf:
                ActivityUtil.toInviteFriendsActivity(getActivity(),0);
                break;
            case R.id.agreeBtn:
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                break;
            case R.id.invite1:
                Util.eventMethod(getActivity(),"invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(getActivity(),1); //新人
                break;
            case R.id.invite2:
                Util.eventMethod(getActivity(),"invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(),0); //邀请好友
                break;
            case R.id.guize:
                // Builds a WebViewDialog for the rules page at BASE_URL plus the
                // "voiced_inviteuse" path.
                new WebViewDialog(getActivity(),ApiConstants.BASE_URL+"voiced_inviteuse");
                break;
        }
    }


    /**
     * Stops early until selectVipBean has set productId, which happens only after the product list
     * reply. On success it records the agreement and sends the order request for the current pay
     * method.
     */
    private void startPay() {
        if (TextUtils.isEmpty(productId)) {
            Log.d("toPay1", "product为空");
            return;
        }
        // Saves the agreement as accepted once a purchase is attempted, before any order request
        // is sent.
        PreferenceHelper.putBoolean("vip_agree",true);
        switch (payMethodIndex) {
            case 0: //微信
                // Both order requests send recharge type 4. Their replies come back through
                // handleActionSuccess and launch the matching pay SDK.
                startWechatOrder(4);
                break;
            case 1: //支付宝
                startAlipayOrder(4);
                break;
            case 3:
                showLoadingDialog("");
                break;
            case 5: //兑换会员
                exchangeIntegral();
                break;
        }
    }

    /**
     * Asks the server for the one-year and two-year flags, and only when a user is logged in. The
     * reply updates oneYearStatus and twoYearStatus and redraws the labels.
     */
    private void queryFirstRecharge() {
        if (!AppUtils.isLogin())
            return;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        httpRequest.get(FirstRechargeBean.class, "voiceduser_pay", "voiceduser_pay", null);
    }


    /**
     * Dismisses any loading dialog and then shows the "message" field of the error body as a
     * toast. A body that is not JSON, or that lacks the field, is caught and printed, so nothing
     * is shown.
     */
    @Override
    public void handleActionError(String url, Object result) {
        super.handleActionError(url, result);


        try {
            dismissLoadingDialog();

            JSONObject jsonObject = new JSONObject(result.toString());

            String message = jsonObject.getString("message");

            if (!TextUtils.isEmpty(message)) ToastUtil.showShort(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * Dismisses any loading dialog first, then branches on the request name, which is the same
     * string each sender passed as its url. Any exception, including a failed cast, is caught and
     * only printed.
     */
    @Override
    public void handleActionSuccess(String url, Object result) {

        super.handleActionSuccess(url, result);


        try {
            dismissLoadingDialog();
            // The WeChat order reply is used only when it and its data are present. The pay
            // request is then built from it in sendWechatPay.
            if (url.equals("payv2_appwechat")) { //发起微信支付
                WeChatPayBean bean = (WeChatPayBean) result;
                if (bean == null) return;
                if (bean.getData() == null) return;
                sendWechatPay(bean);
            } else if (url.equals("voiceduser_index")) { //用户信息
                UserAuthorBean bean= (UserAuthorBean) result;
                // Saves the fetched profile first, so that initPresenter redraws from the updated
                // UserInfo.
                bean.getData().commit(); //保存用户信息
                initPresenter(); //更新金额
            } else if (url.equals("payv2_appalipay")) { //支付宝支付页面
                AliPayBean bean = (AliPayBean) result;
                if (bean == null) return;
                if (bean.getData() == null) return;
                startAlipay(bean);
            } else if (url.equals("voiceduser_points")) { //积分兑换
                // Posts OPEN_VIP_SUCCESS, which onEvent receives and which finishes the host
                // activity with RESULT_OK.
                EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
                ToastUtil.showShort("兑换成功");
            } else if (url.equals("voiceduser_pay")) {
                FirstRechargeBean bean = (FirstRechargeBean) result;

                FirstRechargeBean.DataBean dataBean = bean.getData();
                if (dataBean == null) return;

                // The server flags replace the badge and price state, so a 1 here shows the lower
                // one-year or two-year price.
                oneYearStatus = dataBean.getOne_year();
                twoYearStatus = dataBean.getTwo_year();

                updatePriceLabels();
            } else if (url.equals(ApiConstants.PAY_PRODUCT)) { //会员价格
                VipPriceBean bean = (VipPriceBean) result;
                List<VipPriceBean.VipBean> vip = bean.getVip();
                if (vip == null) return;
                vipBeans.clear();
                for (int index = 0; index < vip.size(); index++) { //是否被选中
                    vip.get(index).setSelectPos(vip.get(index).getActivate() == 1);
                }
                vipBeans.addAll(vip);
                // Picks the second bean. With fewer than two beans, get throws inside
                // selectVipBean and is caught there, so productId stays unset.
                selectVipBean(1);
                if (bean.getVip_default().equals("ali")) {
                    selectPayMethod(1);
                }
                vipAdapter.notifyDataSetChanged();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Cancels any running countdown so onTick and onFinish stop touching views, then unregisters
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();

        EventBus.getDefault().unregister(this);
    }

    /**
     * SUCCESS is forwarded as OPEN_VIP_SUCCESS only while the fragment reports itself visible to
     * the user.
     */
    public void onEvent(VipOpenResult result) {
        if (result == VipOpenResult.SUCCESS) {
            Log.d("pay_success_open", "收到广播");
            if (getUserVisibleHint()) {
                Log.d("pay_success_open", "收到广播并且用户可见");
                EventBus.getDefault().post(VipOpenResult.OPEN_VIP_SUCCESS);
            }
        }
        // Any result other than FAILED, including SUCCESS and OPEN_VIP_SUCCESS, sets RESULT_OK and
        // finishes the host activity.
        if (result != VipOpenResult.FAILED) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * After a SUCCESS event, refreshes the subscription data, redraws the header and reloads the
     * product prices. Exceptions thrown by initPresenter are caught here.
     */
    public void onEvent(SuccessResult result) {
        try {
            if (result == SuccessResult.SUCCESS) {
                AppUtils.getSubscribeData(getActivity(),true);
                initPresenter();
                loadVipPrices();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Copies the server's pay fields into a PayReq and sends it through the shared WeChat API held
     * by MyApplication.
     */
    private void sendWechatPay(WeChatPayBean bean) {
        WeChatPayBean.DataBean dataBean = bean.getData();

        // If WeChat is not installed, only a toast is shown and no request is sent.
        if (MyApplication.wxApiSecond.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = dataBean.getAppid();
            payReq.prepayId = dataBean.getPrepay_id();
            payReq.partnerId = dataBean.getMch_id();
            payReq.packageValue = dataBean.getPackageX();
            payReq.nonceStr = dataBean.getNoncestr();
            payReq.timeStamp = dataBean.getTimestamp();
            payReq.sign = dataBean.getSign();

            MyApplication.wxApiSecond.sendReq(payReq);
        } else {
            ToastUtil.showShort("请先安装微信");
        }

    }

    /**
     * Keeps the order number, then runs the blocking payV2 call on a new thread and hands the
     * result map to payHandler as message 1.
     */
    private void startAlipay(AliPayBean bean) {
        final String payStr = bean.getData().getPay_str();
        orderNo = bean.getData().getOrder_no();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Passing true to payV2 lets the SDK show its loading UI. The call returns only
                // when the payment flow ends.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payStr, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // msg.what is 1 so that handleMessage's case 1 processes the result.
                payHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    /**
     * Sends recharge_type and product_id. The year field is added only for year products, so a
     * non-year product ignores yearCount.
     */
    private void startAlipayOrder(int type) {//支付宝下单
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0)
            requestParams.clear();

        requestParams.put("recharge_type", "" + type);
        requestParams.put("product_id", productId);
        // isYearProduct is set in selectVipBean from the product string.
        if (isYearProduct) requestParams.put("year", "" + yearCount);

        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", requestParams);
    }

    /**
     * Builds the same fields as the Alipay order. The reply comes back as "payv2_appwechat" and
     * goes to sendWechatPay.
     */
    private void startWechatOrder(int type) {

        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0)
            requestParams.clear();

        requestParams.put("recharge_type", "" + type);
        requestParams.put("product_id", productId);
        if (isYearProduct) requestParams.put("year", "" + yearCount);

        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", requestParams);

    }

    /**
     * Stores the index before anything else, because updateDiscountView reads selectedPriceIndex.
     * The chosen card gets enabled and selected set to false and the others true, so the card
     * styling keys off the false state.
     */
    private void selectPrice(int index) {
        selectedPriceIndex=index;
        try {
            for (int i = 0; i < priceLayouts.size(); i++) {
                priceLayouts.get(i).setEnabled(i!=index);
                priceInnerLayouts.get(i).setEnabled(i!=index);

                priceTexts.get(i).setSelected(i != index);
                discountTexts.get(i).setSelected(i != index);

                logoTexts.get(i).setSelected(i != index);
                moneySymbols.get(i).setSelected(i != index);
                originalPriceTexts.get(i).setSelected(i!=index);
            }
            // Sets the base price for the card: 699, 365, 40 and 98 yuan for indexes 0 to 3. An
            // index outside 0 to 3 leaves the previous values.
            switch (index) {
                case 0: //两年
                    currentPrice = 699;
                    priceType=-1; //两年
                    break;
                case 1: //一年
                    currentPrice = 365;
                    priceType=0; //一年
                    break;
                case 2: //一个月
                    currentPrice = 40;
                    priceType=1; //一个月
                    break;
                case 3: //3个月
                    currentPrice = 98;
                    priceType=3; //3个月
                    break;

            }
            // initPresenter can throw, and this method then skips updateDiscountView. The catch
            // below only prints the exception.
            initPresenter();
            updateDiscountView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Takes the product at pos from the server list as the purchase target and redraws. An empty
     * or null list is ignored, and an index out of range is caught and printed.
     */
    public void selectVipBean(int pos) {
        try {
            if (vipBeans == null) return;
            if (vipBeans.size() == 0) return;
            VipPriceBean.VipBean vipBean = vipBeans.get(pos);
            productId = vipBean.getProduct();
            // Any product string containing "12" is treated as a year product, which makes the
            // order requests send the year count.
            isYearProduct = vipBean.getProduct().contains("12"); //是否包含一年
            initPresenter();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void updateDiscountView(){
        // The selected card's text must have the form "<number>元". It is read in yuan and scaled
        // by 100. For example, "365元" becomes 36500.0.
        double v=Double.parseDouble(priceTexts.get(selectedPriceIndex).getText().toString().replace("元",""));
        v=v*100;
        Log.d("yesGet","v="+v);
        // For example, with a threshold of 10000 and an amount of 2000, 36500 shows "实际支付345.0元"
        // and "已优惠20.0元". A price equal to the threshold keeps the plain button.
        if (discountThreshold!=0&&discountAmount!=0&&v>discountThreshold){
            openButton.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            actualPriceText.setText("实际支付"+(v-discountAmount)/100+"元");//实际支付
            discountText.setText("已优惠"+discountAmount/100.0+"元");
        }else {
            openLayout.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps initPresenter to swallow its checked exception, so click and pay-method handlers can
     * call it directly.
     */
    private void refreshPrice() {
        try {
            initPresenter();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Counts down to the promotion end. Each tick shows the time left as days, hours, minutes and
     * seconds, and onFinish removes the promotion display.
     */
    class VipCountDown extends CountDownTimer { //倒计时
        long days=0,hours=0;
        public VipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Cancels through the fragment field, which holds this same timer because only
            // initViews creates one.
            countDownTimer.cancel();
            countDownText.setText("0天00时00分00秒");
            //活动
            actLayout.setVisibility(View.GONE);
            yearActText.setVisibility(View.INVISIBLE);
            monthActText.setVisibility(View.INVISIBLE);
            twoYearActText.setVisibility(View.INVISIBLE);//两年活动
            threeMonthActText.setVisibility(View.INVISIBLE);//3个月
            //价格
            isActivityActive=false;
            // Redrawn after isActivityActive has been cleared, so the cards return to the
            // non-promotion prices.
            updatePriceLabels(); //取消需要更改的价格
        }

        //每秒调用一次
        @Override
        public void onTick(long millisUntilFinished) {
            // Both values are reset on each tick so that an earlier tick's days and hours do not
            // carry over.
            days=0;
            hours=0;
            // Below one hour, days and hours stay 0. For example, 90,000,000 ms gives 25 hours,
            // which becomes 1 day and 1 hour.
            if (millisUntilFinished >= (60 * 60*1000)) { //大于一小时
                hours=(millisUntilFinished/(60 * 60*1000));//还有多少个小时
                if (hours>=24){
                    days=hours/24;//还有多少天
                    hours=hours%24;
                }
            }
            // Hours are padded to two digits, such as "01", while days are not padded. Minutes and
            // seconds come from TimeUtil.
            String hoursText = hours < 10 ? "0" + hours : hours + "";
            countDownText.setText(days+"天"+hoursText +"时"+ TimeUtil.getDateMinute(millisUntilFinished) + "分" + TimeUtil.getDateSecond(millisUntilFinished) + "秒");
        }
    }


}
