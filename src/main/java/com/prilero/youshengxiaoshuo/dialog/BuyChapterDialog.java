/*
 * Shows the chapter at index of detail's chapter list with its price, the stored balance and an
 * auto-buy checkbox kept in the is_subscribe preference, which defaults to true. The buy button
 * calls PlayerUtils.buyChapter for that one chapter with the player fragment as callback. When the
 * balance falls short it opens recharge instead, and the VIP button opens the VIP screen. The
 * constructor does not show the dialog, so the caller must call show().
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.fragment.PlayerFragment;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

/**
 * 章节购买弹窗 of the player: buys the chapter at index with the balance, or leads to recharge or
 * VIP. The player is told through its CallBack when the purchase went through.
 */
public class BuyChapterDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private DetailBean detail;
    private int index;
    private PlayerFragment playerFragment;
    private TextView titleText, priceText, balanceText, buyText, vipText;
    private ImageView closeImg;
    private CheckBox autoBuyBox;

    public BuyChapterDialog(Activity activity, DetailBean detail, int index, int rechargeFlag, PlayerFragment playerFragment) {
        this.activity = activity;
        this.detail = detail;
        this.index = index;
        this.playerFragment = playerFragment;
        try {
            initDialog(activity, null, R.layout.dialog_buy_chapter_layout, 1, true);
            titleText = mDialog.findViewById(R.id.buy_chapter_title);
            priceText = mDialog.findViewById(R.id.buy_chapter_price);
            balanceText = mDialog.findViewById(R.id.buy_chapter_balance);
            buyText = mDialog.findViewById(R.id.buy_chapter_buy);
            vipText = mDialog.findViewById(R.id.buy_chapter_vip);
            closeImg = mDialog.findViewById(R.id.buy_chapter_close);
            autoBuyBox = mDialog.findViewById(R.id.buy_chapter_auto);
            // index must be a valid position in the chapter list; otherwise getChapter throws and
            // the catch below leaves the dialog half built.
            titleText.setText("购买：" + getChapter().getTitle());
            // The checkbox writes the preference on every change, so the choice survives closing
            // the dialog.
            autoBuyBox.setChecked(PreferenceHelper.getBoolean("is_subscribe", true));
            autoBuyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PreferenceHelper.putBoolean("is_subscribe", checked);
                }
            });
            buyText.setOnClickListener(this);
            vipText.setOnClickListener(this);
            closeImg.setOnClickListener(this);
            // Called last, once every view has been looked up, because it writes to priceText,
            // balanceText and buyText.
            refreshUserMoney();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ChapterListBean getChapter() {
        return detail.getChapterList().get(index);
    }

    private boolean enoughMoney() {
        // Balance and price are both in hundredths, and an equal amount counts as enough, as with
        // 300 against 300.
        return UserInfo.getInstance().getUser_money() >= getChapter().getPrice();
    }

    /**
     * Shows the stored balance again, after a recharge has been committed to UserInfo. Prices and
     * balance are in hundredths.
     */
    public void refreshUserMoney() {
        // Dividing by 100d turns hundredths into yuan for display, so a price of 150 reads ¥ 1.5.
        priceText.setText("¥ " + getChapter().getPrice() / 100d);
        balanceText.setText("¥ " + UserInfo.getInstance().getUser_money() / 100d);
        if (enoughMoney()) {
            // The selected state only styles the button; a click still goes through onClick, which
            // checks the balance again.
            buyText.setSelected(true);
            buyText.setText("立即购买");
        } else {
            buyText.setSelected(false);
            buyText.setText("余额不足，请充值");
        }
    }

    private void buyChapter() {
        // A count of 1 buys only this chapter. The dialog closes at once, and the result reaches
        // the player through its callback.
        PlayerUtils.buyChapter(detail.getBook_id(), getChapter().getChapter_id(), 1, true, playerFragment);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_chapter_buy:
                if (enoughMoney()) {
                    buyChapter();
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
