/*
 * Shows category titles, one row each; tapping a title calls SortActivity2.moveToMine with that
 * row's position. A private setDeleteMode sets the del flag on every category after the first
 * three.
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
import com.prilero.youshengxiaoshuo.activity.SortActivity2;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortItemHolder> {

    private SortActivity2 activity;
    private List<HomePageBean2.CategoryListBean> categories;

    public SortAdapter(SortActivity2 activity, List<HomePageBean2.CategoryListBean> data) {
        this.activity = activity;
        this.categories = data;
    }

    @NonNull
    @Override
    public SortItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_two_item_layout, parent, false);
        return new SortItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortItemHolder holder, final int position) {
        HomePageBean2.CategoryListBean item = categories.get(position);
        // A null entry is skipped without binding.
        if (item == null) return;

        holder.sortText.setText(item.getTitle());
        holder.sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound.
                activity.moveToMine(position);
             }
        });
    }



    private void setDeleteMode(boolean isDelMode) {
        if (categories == null || categories.size() == 0) return;
        for (int i = 0; i < categories.size(); i++) {
            // Indices 0-2 are left unchanged, so with 5 categories only indices 3 and 4 get the
            // flag.
            if (i <= 2) continue;  //前三项不设置
            HomePageBean2.CategoryListBean item = categories.get(i);
            item.setDel(isDelMode);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return categories == null ? 0 : categories.size();
    }


    public class SortItemHolder extends RecyclerView.ViewHolder {

        private TextView sortText;
        private ImageView deleteIcon;

        public SortItemHolder(@NonNull View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.sortItem);
            deleteIcon = itemView.findViewById(R.id.sortDel);
        }
    }
}
