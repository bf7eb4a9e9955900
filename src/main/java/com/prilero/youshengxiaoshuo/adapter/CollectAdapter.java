/*
 * Shows the user's collected books with cover, name, collect time and top/delete buttons. A row
 * tap opens the book detail screen. Top and delete do no work here: they wrap the item, its bound
 * position and a top flag in a ClearCollectItem posted on the default EventBus, for whichever
 * subscriber handles the request.
 */
package com.prilero.youshengxiaoshuo.adapter;

import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ClearCollectItem;
import com.prilero.youshengxiaoshuo.bean.CollectItem;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收藏列表。置顶和删除都以 ClearCollectItem 事件交给 CollectFragment 去请求。
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> {
    private FragmentActivity activity;
    private List<CollectItem> items;

    public CollectAdapter(FragmentActivity activity, List<CollectItem> items) {
        this.activity = activity;
        // The list is held by reference, so changes made by the owner appear after a notify call;
        // a null list shows no rows.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.collect_item_layout, parent, false);
        return new CollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        try {
            final CollectItem item = items.get(position);
            GlideUtil.loadImage(holder.bookCover, item.getBook_image());
            holder.bookName.setText(item.getBook_name());
            // 秒转毫秒
            holder.collectTime.setText(TimeUtil.getTimeFormatText(item.getCollect_time() * 1000L));
            // 第一条已在顶部，不显示置顶
            holder.topButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book id is passed as a string by concatenating it with an empty string.
                    ActivityUtil.toBookDetailsActivity(activity, item.getBook_id() + "");
                }
            });
            holder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post(item, position, true);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post(item, position, false);
                }
            });
        } catch (Exception e) {
            // Binding errors are only logged; the row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Shared by both buttons: top is true for pin-to-top and false for delete. Position is the one
     * captured at bind time, so subscribers receive the row index as it was when the row was
     * bound.
     */
    private void post(CollectItem item, int position, boolean top) {
        ClearCollectItem clearItem = new ClearCollectItem();
        clearItem.setCollectItem(item);
        clearItem.setPos(position);
        clearItem.setTop(top);
        EventBus.getDefault().post(clearItem);
    }

    public class CollectViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName, collectTime, topButton;
        ImageView deleteButton;

        public CollectViewHolder(View itemView) {
            super(itemView);
            bookCover = itemView.findViewById(R.id.book_cover);
            bookName = itemView.findViewById(R.id.book_name);
            collectTime = itemView.findViewById(R.id.collect_time);
            topButton = itemView.findViewById(R.id.set_top);
            deleteButton = itemView.findViewById(R.id.del);
        }
    }
}
