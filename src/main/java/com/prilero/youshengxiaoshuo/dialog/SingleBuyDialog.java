/*
 * Offers to buy a whole book with the user's balance, or to open VIP or recharge when the balance
 * is short. init() registers the dialog on EventBus, fills the price and balance views, and shows
 * it. A buy tap sends a subscribe request and posts a SingleBuyBean carrying the list position.
 * When a VIP or payment success event arrives after a button tap, the dialog polls the user-info
 * endpoint once a second until VIP is active, which posts a bean with position -1 and closes. The
 * polling also stops when the balance reaches the threshold, which refreshes the prices and buys
 * if affordable.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 单本购买弹窗
 */
public class SingleBuyDialog extends BaseDialog {
    private Activity context;
    private TextView buyBookName, bookPrice, balance;
    private TextView buy, openVip, recharge;
    private ImageView closeImg;
    private ListBean bookBean;
    /**
     * The list position copied into each posted SingleBuyBean; refreshData overwrites it with -1.
     */
    private int pos;
    /**
     * One map is reused by buyBook and getUserInfo, and each clears it before filling, so keys
     * from one request never reach the other.
     */
    private Map<String, String> params;
    private OKhttpRequest request;
    /**
     * Created lazily and reused, so later posts send the same object with an updated position.
     */
    private SingleBuyBean singleBuyBean;

    public SingleBuyDialog(Activity context, ListBean bookBean, int pos) {
        this.context = context;
        this.bookBean = bookBean;
        this.pos = pos;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected state of buy is the affordability flag set by initData. When it is not
     * selected, the tap opens the recharge screen instead of sending a request.
     */
    private void buyBook() {
        try {
            if (!buy.isSelected()) {
                ActivityUtil.toRechargeActivity(context);
                return;
            }
            if (request == null) {
                request = new OKhttpRequest();
            }
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }
            params.put("book_id", bookBean.getId() + "");
            params.put("is_single", "1");
            // The book id is sent as a string, so id 42 becomes "42", alongside is_single "1".
            request.get(BaseResponse.class, "voicedbook_subscribeBook", "voicedbook_subscribeBook", params, new CallBack() {
                @Override
                public void success(String msg, Object data) {
                    dismissDialog();
                    BaseResponse response = (BaseResponse) data;
                    if (singleBuyBean == null) {
                        singleBuyBean = new SingleBuyBean();
                    }
                    singleBuyBean.setPos(pos);
                    Log.d("singleBuyBean", "单本购买成功发广播top");
                    // The event is posted before dismiss(), so listeners receive the position even
                    // though the dialog closes right after.
                    EventBus.getDefault().post(singleBuyBean);
                    dismiss();
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtil.showShort(response.getMessage() + "");
                    }
                    Log.d("singleBuyBean", "单本购买成功发广播bottom");

                }

                @Override
                public void fail(String msg, Object data) {
                    dismissDialog();
                    BaseResponse response = (BaseResponse) data;
                    // A failure without a message ends here with no toast.
                    if (TextUtils.isEmpty(response.getMessage())) {
                        return;
                    }
                    ToastUtil.showShort(response.getMessage() + "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("format", "json");
        // Each success either stops polling or schedules the next call one second later through
        // handler. A failure schedules nothing, so the loop ends there.
        request.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", params, new CallBack() {
            @Override
            public void success(String msg, Object data) {
                UserAuthorBean userAuthorBean = (UserAuthorBean) data;
                // commit() runs before the UserInfo checks below read the VIP flag and the
                // balance.
                userAuthorBean.getData().commit();
                Log.d("singleBuyBean", "单本购买循环查询接口回调");
                // VIP is checked first, so a user who both opened VIP and recharged takes the VIP
                // path, and no purchase request is sent.
                if (UserInfo.getInstance().getVip_end_time()) {
                    //vip开通成功,刷新界面，停止循环
                    Log.d("singleBuyBean", "单本购买循环查询接口回调,vip开通成功，停止循环");
                    // Clears every pending message on handler, including any queued poll.
                    handler.removeCallbacksAndMessages(null);
                    refreshData();
                } else if (UserInfo.getInstance().getUser_money() >= 3000.0) {
                    //充值听币成功,刷新界面，停止循环
                    Log.d("singleBuyBean", "单本购买循环查询接口回调,充值听币成功，停止循环");
                    handler.removeCallbacksAndMessages(null);
                    // Passing true asks initData to buy at once if the refreshed balance now
                    // covers the price.
                    initData(true);
                } else {
                    //其他条件，继续循环
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void fail(String msg, Object data) {

            }
        });
    }

    /**
     * Price and balance are stored in hundredths and shown divided by 100, so a price of 1500
     * shows as "¥ 15.0".
     */
    private void initData(boolean isBuy) {
        double price = bookBean.getPrice() / 100d;
        double balances = UserInfo.getInstance().getUser_money() / 100d;
        bookPrice.setText("¥ " + price);
        balance.setText("¥ " + balances);
        buyBookName.setText("购买" + bookBean.getTitle() + "全本");
        // The test is strictly greater. With price 3000 and balance 3000, both become 30.0, the
        // comparison is false, and the recharge path is shown.
        if (balances > price) {
            recharge.setVisibility(View.GONE);
            buy.setSelected(true);
            buy.setText("立即购买");
            if (isBuy) {
                //跳入购买流程
                Log.d("singleBuyBean", "dialog得到充值成功并自动购买");
                buyBook();
            }
        } else {
            recharge.setVisibility(View.VISIBLE);
            buy.setSelected(false);
            buy.setText("余额不足，请充值");
        }
    }

    /**
     * Guards onEvent so that only the first success event after a tap starts a polling chain. It
     * starts as true, so an event that arrives before any tap also counts.
     */
    private boolean rechargeType = true;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Each of the three action buttons re-arms rechargeType, so a later payment event
                // starts a new round of polling.
                case R.id.buy:
                    //购买
                    rechargeType = true;
                    buyBook();
                    break;
                case R.id.openVip:
                    //开通vip
                    rechargeType = true;
                    ActivityUtil.toVipActivity(context);
                    break;
                case R.id.recharge:
                    //充值
                    rechargeType = true;
                    ActivityUtil.toRechargeActivity(context);
                    break;
                case R.id.closeImg:
                    dismiss();
                    break;
            }
        }
    };

    private void listener() {
        closeImg.setOnClickListener(onClickListener);
        recharge.setOnClickListener(onClickListener);
        buy.setOnClickListener(onClickListener);
        openVip.setOnClickListener(onClickListener);
        // Unregistering here pairs with the register call in init(), so the dialog stops receiving
        // payment events once it is closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissDialog();
                EventBus.getDefault().unregister(SingleBuyDialog.this);
            }
        });
    }


    /**
     * dialog初始化并展示
     */
    public void init() throws Exception {
        initDialog(context, null, R.layout.single_buy_dialog_layout,
                1, true);
        // Turns on dimming behind the dialog by setting the flag bit directly in its window's
        // layout attributes.
        mDialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // EventBus finds onEvent through its method name; registration lasts until the dismiss
        // listener unregisters.
        EventBus.getDefault().register(this);
        buyBookName = mDialog.findViewById(R.id.buyBookName);
        bookPrice = mDialog.findViewById(R.id.bookPrice);
        balance = mDialog.findViewById(R.id.balance);
        buy = mDialog.findViewById(R.id.buy);
        openVip = mDialog.findViewById(R.id.openVip);
        recharge = mDialog.findViewById(R.id.recharge);
        closeImg = mDialog.findViewById(R.id.closeImg);
        // Passing false means the first display only shows prices and never buys on its own.
        initData(false);
        listener();
        mDialog.show();
    }


    /**
     * event事件监听
     *
     * @param vipOpenResult
     */
    public void onEvent(VipOpenResult vipOpenResult) {
        //支付成功通知
        if (vipOpenResult == VipOpenResult.OPEN_VIP_SUCCESS || vipOpenResult == VipOpenResult.SUCCESS) {
            // rechargeType is cleared before the loading dialog and the first poll, so repeated
            // success events are ignored until the next button tap.
            if (rechargeType) {
                rechargeType = false;
                Log.d("singleBuyBean", "dialog得到充值成功通知");
                /**
                 * 支付成功后进行回调，调用查询用户信息接口
                 */
                showLoadingDialog("");
                getUserInfo();
            }
        }
    }

    /**
     * A message with what 0 triggers one user-info poll; the no-argument Handler is bound to the
     * looper of the thread that constructs the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getUserInfo();
                    break;
            }
        }
    };

    private void refreshData() {
        Log.d("singleBuyBean", "单本购买循环查询接口回调,vip开通成功，刷新数据并关闭弹窗");
        // Receivers of this post get -1 instead of the book's position.
        pos = -1;
        if (singleBuyBean == null) {
            singleBuyBean = new SingleBuyBean();
        }
        singleBuyBean.setPos(pos);
        EventBus.getDefault().post(singleBuyBean);
        dismissDialog();
        dismiss();
    }

}
