/*
 * Shows the remaining tags in SortActivity as plain titles, and a tap on one passes its index to
 * the activity's moveToMine. The list passed in is kept by reference, and the adapter does not
 * notify after a tap, so the rows are redrawn only when the caller asks for it.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SortActivity;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;

import java.util.List;

public class SortTwoAdapter extends RecyclerView.Adapter<SortTwoAdapter.SortTwoViewHolder> {
    private SortActivity activity;
    private List<NewHomePageBean.TagList> tags;

    public SortTwoAdapter(SortActivity activity, List<NewHomePageBean.TagList> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        } else {
            return tags.size();
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull SortTwoViewHolder sortTwoViewHolder, final int i) {
        // A null entry returns early, leaving whatever a recycled holder last showed.
        NewHomePageBean.TagList bean = tags.get(i);
        if (bean == null) {
            return;
        } else {
            sortTwoViewHolder.title.setText(bean.getTitle());
            // 监听点击事件
            sortTwoViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the index bound with this row, which matches the tags list as it was
                    // at bind time.
                    activity.moveToMine(i);
                }
            });
        }
    }

    @NonNull
    @Override
    public SortTwoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false; the RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_two_item_layout, viewGroup, false);
        return new SortTwoViewHolder(view);
    }

    // 设置itemBean的删除操作可用标志
    private void setDeletable(boolean isDelete) {
        // A null or empty list leaves nothing to change.
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Only entries from index 3 on get the flag, so with five tags only indexes 3 and 4
            // are updated.
            if (i > 2) { // 前3个不允许删除
                tags.get(i).setDel(isDelete);
            }
        }
    }

    public class SortTwoViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView delButton;

        public SortTwoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views come from sort_two_item_layout; binding here sets only the title.
            title = itemView.findViewById(R.id.sortItem);
            delButton = itemView.findViewById(R.id.sortDel);
        }
    }
}
