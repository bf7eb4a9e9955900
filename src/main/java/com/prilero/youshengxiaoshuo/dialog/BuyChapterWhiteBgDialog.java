/*
 * Totals the selected chapters that are VIP and not yet bought, and remembers the first one's id.
 * It then shows the count, the total price and the balance, and opens itself. Buying passes that
 * first id and the count to PlayerUtils.buyChapter with the download screen's callback, and a
 * short balance leads to recharge instead. The balance text is set once in the constructor, but
 * enoughMoney reads the balance again on each click.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.DownLoadActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;

import java.util.List;

/**
 * 下载页的章节购买弹窗 (white background): buys the unpaid VIP chapters among the ones selected
 * for download, starting at the chapter at index. The download screen hears of the purchase
 * through its CallBack.
 */
public class BuyChapterWhiteBgDialog extends BaseDialog implements View.OnClickListener {
    private DownLoadActivity activity;
    private DetailBean detail;
    private int index;
    private CallBack callBack;
    private int buyCount;
    /**
     * Chapter id of the first qualifying chapter in selectedList order, sent together with
     * buyCount.
     */
    private long firstChapterId;
    /**
     * Sum of the qualifying prices in hundredths, so 50 + 75 gives 125, shown as ¥ 1.25.
     */
    private float totalPrice;
    private TextView titleText, priceText, balanceText, buyText, vipText;
    private ImageView closeImg;

    public BuyChapterWhiteBgDialog(DownLoadActivity activity, DetailBean detail, int index, int requestType,
                                   List<ChapterListBean> selectedList, CallBack callBack) {
        this.activity = activity;
        this.detail = detail;
        this.index = index;
        this.callBack = callBack;
        for (ChapterListBean chapter : selectedList) {
            // Free chapters and bought ones are skipped: of three selected VIP chapters with
            // is_pay 0, 1 and 0, two are counted.
            if (chapter.getIs_vipB() && !chapter.getIs_payB()) {
                // buyCount is 0 only before the first match, so firstChapterId keeps the earliest
                // one.
                if (buyCount == 0) {
                    firstChapterId = chapter.getChapter_id();
                }
                buyCount++;
                totalPrice += chapter.getPrice();
            }
        }
        try {
            initDialog(activity, null, R.layout.dialog_buy_chapter_white_layout, 1, true);
            titleText = mDialog.findViewById(R.id.buy_chapter_title);
            priceText = mDialog.findViewById(R.id.buy_chapter_price);
            balanceText = mDialog.findViewById(R.id.buy_chapter_balance);
            buyText = mDialog.findViewById(R.id.buy_chapter_buy);
            vipText = mDialog.findViewById(R.id.buy_chapter_vip);
            closeImg = mDialog.findViewById(R.id.buy_chapter_close);
            titleText.setText("购买" + buyCount + "个付费章节");
            priceText.setText("¥ " + totalPrice / 100d);
            balanceText.setText("¥ " + UserInfo.getInstance().getUser_money() / 100d);
            if (enoughMoney()) {
                buyText.setSelected(true);
                buyText.setText("立即购买");
            } else {
                buyText.setSelected(false);
                buyText.setText("余额不足，请充值");
            }
            buyText.setOnClickListener(this);
            vipText.setOnClickListener(this);
            closeImg.setOnClickListener(this);
            // Unlike BuyChapterDialog, this dialog shows itself at the end of the constructor.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean enoughMoney() {
        // With nothing to buy, totalPrice is 0 and any non-negative balance counts as enough.
        return UserInfo.getInstance().getUser_money() >= totalPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_chapter_buy:
                if (enoughMoney()) {
                    // Without a selected paid chapter the chapter at index is bought alone.
                    long chapterId = buyCount > 0 ? firstChapterId : detail.getChapterList().get(index).getChapter_id();
                    // Math.max keeps the count at least 1, which matches the single chapter at
                    // index when nothing qualified.
                    PlayerUtils.buyChapter(detail.getBook_id(), chapterId, Math.max(buyCount, 1), true, callBack);
                    dismiss();
                } else {
                    ActivityUtil.toRechargeActivity(activity);
                }
                break;
            case R.id.buy_chapter_vip:
                ActivityUtil.toVipActivity(activity);
                break;
            case R.id.buy_chapter_close:
                dismiss();
                break;
        }
    }
}
