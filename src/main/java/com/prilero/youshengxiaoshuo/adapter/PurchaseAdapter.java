/*
 * Lists books the user has bought, showing a cover, title, announcer line and purchase summary. A
 * row tap opens the book's detail screen by id. Binding reads the held list by position, skips
 * null entries and swallows any exception.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.List;

/**
 * 已购书籍列表，点击进详情
 */
public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {
    private PurchaseListActivity activity;
    private List<ListBean> beans;

    public PurchaseAdapter(PurchaseListActivity activity, List<ListBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.purchase_item_layout, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        try {
            final ListBean bean = beans.get(position);
            // A null entry returns before any view or listener is set.
            if (bean == null) return;
            GlideUtil.loadImage(holder.coverImage, bean.getImg());
            holder.nameText.setText(bean.getTitle());
            // A null announcer gives "播音：" with nothing after it, instead of "播音：null".
            holder.announcerText.setText("播音：" + (bean.getAnnouncer() == null ? "" : bean.getAnnouncer()));
            // An is_buy of 1 means the whole book and any other value reads as partial. For
            // example, is_buy 0 and chapter_num 120 give "已购部分章节 共120集".
            holder.buyText.setText((bean.getIs_buy() == 1 ? "已购全本" : "已购部分章节") + " 共" + bean.getChapter_num() + "集");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a String by concatenating it with "".
                    ActivityUtil.toBookDetailsActivity(activity, bean.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText, announcerText, buyText;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.book_cover);
            nameText = itemView.findViewById(R.id.book_name);
            announcerText = itemView.findViewById(R.id.book_announcer);
            buyText = itemView.findViewById(R.id.buy_text);
        }
    }
}
