/*
 * Lists recently updated books and, when an invite icon is configured, appends one extra row that
 * shows only that icon. getItemCount decides whether the extra row exists, and onBindViewHolder
 * recognises it because its position equals the book count, so the two must agree. Book rows
 * report a fixed module name and then open book details. The invite image opens the invite friends
 * screen through a listener set once per holder.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class RecentlyAdapter extends RecyclerView.Adapter<RecentlyAdapter.RecentlyViewHolder> {
    private Context context;
    private List<ListBean> items;
    /**
     * Both the 2x and 3x icon URLs must be non-empty for the extra invite row to appear.
     */
    private HomePageBean2.IconListBean iconInfo;

    public RecentlyAdapter(Context context, List<ListBean> items, HomePageBean2.IconListBean iconInfo) {
        this.context = context;
        this.items = items;
        this.iconInfo = iconInfo;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // With no icon info or a missing icon URL, only the books are counted. Otherwise one more
        // slot is added; for example, five books give six rows, and the last one, position 5, is
        // the invite row.
        if (iconInfo == null || TextUtils.isEmpty(iconInfo.getIcon_2x()) || TextUtils.isEmpty(iconInfo.getIcon_3x())) {
            return items.size();
        }
        return items.size() + 1;
    }

    /**
     * 上报模块点击
     */
    private void reportRecentlyClick() {
        // Uses a fixed module name rather than one passed in.
        String moduleName = "最近更新";
        Log.d("home_page_module_click", moduleName);
        Util.eventMethod(context, "home_page_module_click", moduleName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentlyViewHolder holder, int position) {
        try {
            // Every bind first restores the book row state, because a holder last used for the
            // invite row would still have its book views hidden.
            holder.inviteButton.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
            holder.bookCover.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
            holder.bookNameLayout.setVisibility(View.VISIBLE);

            if (position == items.size()) {
                Log.d("recentlyImage", "pos=" + position);
                holder.inviteButton.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.GONE);
                holder.bookCover.setVisibility(View.GONE);
                holder.chapterLayout.setVisibility(View.GONE);
                holder.bookNameLayout.setVisibility(View.GONE);

                // Screens 1080px wide or more load the 3x icon; narrower ones load the 2x icon.
                GlideUtil.loadImage(holder.inviteButton, BaseActivity.screenWidth >= 1080 ? iconInfo.getIcon_3x() : iconInfo.getIcon_2x());
                // Returns before the book lookup, since items has no element at this position.
                return;
            }

            ListBean item = items.get(position);
            if (item == null) {
                return;
            }

            GlideUtil.loadImage(holder.bookCover, item.getImg());
            holder.bookNameText.setText(item.getTitle());
            holder.sortNameText.setText(item.getCategory_name());
            holder.chapterNameText.setText(item.getRecent_chapter_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportRecentlyClick();
                    ActivityUtil.toBookDetailsActivity(context, item.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecentlyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_recenly_item_layout, parent, false);
        return new RecentlyViewHolder(view);
    }

    public class RecentlyViewHolder extends RecyclerView.ViewHolder {
        private TextView bookNameText;
        private TextView sortNameText;
        private TextView chapterNameText;
        private ImageView bookCover;
        private ImageView inviteButton;
        private LinearLayout chapterLayout;
        private LinearLayout bookNameLayout;

        public RecentlyViewHolder(View view) {
            super(view);
            bookNameText = view.findViewById(R.id.bookName);
            sortNameText = view.findViewById(R.id.sortName);
            chapterNameText = view.findViewById(R.id.chapterName);
            bookCover = view.findViewById(R.id.bookCover);
            inviteButton = view.findViewById(R.id.imageView);
            chapterLayout = view.findViewById(R.id.chapterLayout);
            bookNameLayout = view.findViewById(R.id.bookNameLayout);

            // Set once when the holder is created. The image is only visible on the invite row, so
            // it receives taps only there.
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toInviteFriendsActivity(context, 1);
                }
            });
        }
    }
}
