/*
 * Lists recommended search terms as a numbered ranking of at most ten rows, colouring the first
 * three pink and the rest in a secondary font colour. Taps are reported back by position through
 * an OnItemClickListener that the owner installs with setListener; the adapter does not act on the
 * term itself.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;

import java.util.List;

/**
 * 搜索推荐页面适配器
 *
 */
public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.RecommendViewHolder> {

    private Activity activity;
    private List<String> items;
    private OnItemClickListener listener;

    public SearchRecommendAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        // Caps the row count: 25 terms show 10 rows, 4 terms show 4, and a null list shows none.
        return (items == null ? 0 : (items.size() > 10 ? 10 : items.size()));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.search_recommend_item_layout, parent, false);
        RecommendViewHolder viewHolder = new RecommendViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, final int position) {
        try{
            // The numbering is 1-based, so position 0 appears as "1. term".
            holder.titleView.setText((position + 1) + ". " + items.get(position));
            // Both branches set a colour, so a recycled holder never keeps the pink of a top-three
            // row.
            if (position < 3){
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.white_pink_color));
            }else {
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.white_font_color1));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. A listener must be set before any
                    // tap, or the call has no receiver.
                    listener.onItemClick(position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the 0-based position, which indexes the adapter's items list directly.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bookName);
        }
    }
}
