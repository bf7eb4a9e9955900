/*
 * Backs a horizontal shelf row whose items are one of four bean types, each shown as a cover plus
 * a name through a shared bind helper. Whichever set*List call ran last decides the list.
 * onBindViewHolder checks each item's runtime type to pick the click target: download management
 * for DetailBean, book details for CollectItem and ListBean, and the player for HisToryItem.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.DownLoadDetailActivity;
import com.prilero.youshengxiaoshuo.bean.CollectItem;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.List;

/**
 * 个人中心的横向书架（下载、收藏、历史、已购），每个实例只显示用 set*List 设进来的那一种。
 */
public class HistoryCollectAdapter extends RecyclerView.Adapter<HistoryCollectAdapter.ShelfViewHolder> {
    private FragmentActivity activity;
    /**
     * A wildcard list lets one field hold any of the four list types; no type check happens until
     * binding.
     */
    private List<?> items;

    public HistoryCollectAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The set*List methods only swap the reference without notifying, so the caller refreshes the
     * view afterwards.
     */
    public void setDownloadList(List<DetailBean> list) {
        items = list;
    }

    public void setCollectList(List<CollectItem> list) {
        items = list;
    }

    public void setHistoryList(List<HisToryItem> list) {
        items = list;
    }

    public void setPayList(List<ListBean> list) {
        items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.history_collect_item_layout, parent, false);
        return new ShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        try {
            Object item = items.get(position);
            View.OnClickListener click;
            // Branches are chosen by runtime class. The final else assumes ListBean, so any other
            // element type throws ClassCastException, which the catch below only logs.
            if (item instanceof DetailBean) {
                final DetailBean bean = (DetailBean) item;
                bind(holder, bean.getBook_image(), bean.getBook_title());
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DownLoadDetailActivity.class);
                        intent.putExtra("book_id", bean.getBook_id());
                        activity.startActivity(intent);
                    }
                };
            } else if (item instanceof CollectItem) {
                final CollectItem bean = (CollectItem) item;
                bind(holder, bean.getBook_image(), bean.getBook_name());
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toBookDetailsActivity(activity, bean.getBook_id() + "");
                    }
                };
            } else if (item instanceof HisToryItem) {
                final HisToryItem bean = (HisToryItem) item;
                bind(holder, bean.getBook_image(), bean.getBook_name());
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // duration 为 0 的是电台
                        if (bean.getDuration() == 0) {
                            // Radio entries open the player with the fixed name RadioStation, the
                            // radio id, type id and type, and 0 as the last argument.
                            ActivityUtil.toPlayerActivity(activity, "RadioStation", bean.getRadio_id(), bean.getRadio_type_id(), bean.getRadio_type(), 0);
                        } else {
                            // Book entries open the player at the saved chapter, passing the
                            // stored duration.
                            ActivityUtil.toPlayerActivity(activity, bean.getBook_name(), bean.getBook_id(), bean.getChapter_id(), bean.getDuration());
                        }
                    }
                };
            } else {
                final ListBean bean = (ListBean) item;
                bind(holder, bean.getImg(), bean.getTitle());
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toBookDetailsActivity(activity, bean.getId() + "");
                    }
                };
            }
            // The listener is replaced on every bind, so a recycled holder never keeps a previous
            // item's click target.
            holder.itemView.setOnClickListener(click);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all four branches, so every row shows only a cover and a name.
     */
    private void bind(ShelfViewHolder holder, String image, String name) {
        GlideUtil.loadImage(holder.bookCover, image);
        holder.bookName.setText(name);
    }

    public class ShelfViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;

        public ShelfViewHolder(View itemView) {
            super(itemView);
            bookCover = itemView.findViewById(R.id.book_cover);
            bookName = itemView.findViewById(R.id.book_name);
        }
    }
}
