/*
 * Lists single-purchase books with cover, title, intro, price and a buy button whose label
 * reflects purchase and membership state. Tapping a row reports the module name when one is set
 * and then opens book details. Tapping the button requires login and sends members and owners to
 * details. Otherwise it replaces any open purchase dialog with a new one for that book and
 * position. The String constructor sets moduleName for click reporting and the int constructor
 * sets layoutType; none sets both.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.dialog.SingleBuyDialog;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class SingleBuyAdapter extends RecyclerView.Adapter<SingleBuyAdapter.SingleBuyViewHolder> {
    private Activity activity;
    private List<ListBean> books;
    /**
     * Zero picks the single layout and any other value the two-item layout; only the int
     * constructor changes it.
     */
    private int layoutType = 0;

    public SingleBuyAdapter(Activity activity, List<ListBean> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    /**
     * 上报模块点击
     */
    private void reportModuleClick() {
        // moduleName is null unless the String constructor was used; in that case no event is
        // reported.
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        Log.d("home_page_module_click", moduleName);
        Util.eventMethod(activity, "home_page_module_click", moduleName);
    }

    @NonNull
    @Override
    public SingleBuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen for the whole adapter, not per view type, so all rows share one
        // layout.
        View view = LayoutInflater.from(activity).inflate(layoutType == 0 ? R.layout.single_buy_item_layout : R.layout.two_single_buy_item_layout, parent, false);
        return new SingleBuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleBuyViewHolder holder, int position) {
        try {
            ListBean item = books.get(position);
            if (item == null) {
                return;
            }

            GlideUtil.loadImage(holder.bookCover, item.getImg());
            holder.titleText.setText(item.getTitle());
            holder.introText.setText(item.getIntro());
            // The price is stored in hundredths. For example, 1990 gives 19.9 and prints as ¥
            // 19.9, while 2000 prints as ¥ 20.0 because a double is concatenated.
            double price = (double) item.getPrice() / 100;
            holder.priceText.setText("¥ " + price);

            // Only an unbought book leaves the button selected with 购买; a bought one is deselected
            // and shows 已购买.
            if (item.getIs_buy() == 0) {
                holder.buyButton.setSelected(true);
                holder.buyButton.setText("购买");
            } else if (item.getIs_buy() == 1) {
                holder.buyButton.setSelected(false);
                holder.buyButton.setText("已购买");
            }

            // For logged-in members the label becomes 会员免费 whatever the purchase state. This check
            // comes after the purchase branch so that it wins.
            if (AppUtils.isLogin()) {
                if (UserInfo.getInstance().getVip_end_time()){
                    holder.buyButton.setSelected(false);
                    holder.buyButton.setText("会员免费");
                }
            }

            // Only the last row shows the empty view; for example, with four books only position 3
            // does.
            holder.emptyView.setVisibility(position + 1 == books.size() ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportModuleClick();
                    ActivityUtil.toBookDetailsActivity(activity, item.getId() + "");
                }
            });

            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap ends here.
                    if (!AppUtils.isLogin(activity)) {
                        return;
                    }
                    // Members and buyers have nothing to buy, so they go to the details screen
                    // instead.
                    if (UserInfo.getInstance().getVip_end_time() || item.getIs_buy() == 1){
                        ActivityUtil.toBookDetailsActivity(activity, item.getId() + "");
                        return;
                    }
                    Log.d("buy_btn", "执行处理逻辑");
                    // Only one dialog is kept for all rows; an earlier one is dismissed and
                    // dropped before the new one is created.
                    if (buyDialog != null) {
                        buyDialog.dismiss();
                        buyDialog = null;
                    }
                    buyDialog = new SingleBuyDialog(activity, item, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every row's buy button; holds the most recently created purchase dialog.
     */
    private SingleBuyDialog buyDialog;

    public SingleBuyAdapter(Activity activity, List<ListBean> books, String moduleName) {
        this.activity = activity;
        this.books = books;
        this.moduleName = moduleName;
    }

    public SingleBuyAdapter(Activity activity, List<ListBean> books, int layoutType) {
        this.activity = activity;
        this.books = books;
        this.layoutType = layoutType;
    }

    /**
     * Read by reportModuleClick and set only by the String constructor.
     */
    private String moduleName;

    public class SingleBuyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView introText;
        private TextView priceText;
        private TextView buyButton;
        private ImageView bookCover;
        private View emptyView;

        public SingleBuyViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.book_name);
            introText = view.findViewById(R.id.book_desc);
            priceText = view.findViewById(R.id.book_price);
            buyButton = view.findViewById(R.id.buy_btn);
            bookCover = view.findViewById(R.id.book_cover);
            emptyView = view.findViewById(R.id.empty_view);
        }
    }
}
