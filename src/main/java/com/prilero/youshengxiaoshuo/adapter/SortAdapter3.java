/*
 * Lists categories for SortActivity2 and runs an edit mode for them. A long press on any title
 * turns edit mode on, which also relabels the activity's button and hint, and then rebinds every
 * row. While edit mode is on, rows from position 3 onward show a delete icon and a selected title.
 * Tapping the icon hands the row position to the activity's moveToOther.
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

public class SortAdapter3 extends RecyclerView.Adapter<SortAdapter3.SortViewHolder> {

    private SortActivity2 activity;
    private List<HomePageBean2.CategoryListBean> categories;
    /**
     * Starts false; change it through setEditMode so that the activity's button and hint stay in
     * step with it.
     */
    private boolean editMode = false;

    public SortAdapter3(SortActivity2 activity, List<HomePageBean2.CategoryListBean> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Both texts are rewritten on each call, so calling it twice with the same value is
        // harmless.
        activity.getOneButton().setText(editMode?"完成":"编辑");
        activity.getOneHintView().setText(editMode?"拖拽可以排序":"长按可以编辑");
    }

    @Override
    public void onBindViewHolder(@NonNull SortAdapter3.SortViewHolder holder, int position) {
        final HomePageBean2.CategoryListBean categoryListBean = categories.get(position);
        if(categoryListBean == null){
            return;
        }
        //设置标题
        holder.titleView.setText(categoryListBean.getTitle());
        //设置删除图标
        if(position > 2){
            holder.deleteView.setVisibility(editMode?View.VISIBLE:View.GONE);
            holder.titleView.setSelected(editMode);
        }else{
            holder.deleteView.setVisibility(View.GONE);
            holder.titleView.setSelected(false);
        }
        //长按监听
        holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode) {
                    setEditMode(true);
                    // A full rebind is needed so that the delete icons appear on every row past
                    // position 2, not only on the row that was pressed.
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        //点击监听
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                activity.moveToOther(position);
            }
        });
    }

    @NonNull
    @Override
    public SortAdapter3.SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_one_item_layout, parent, false);
        return new SortAdapter3.SortViewHolder(view);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView; //标题
        private ImageView deleteView; //删除图标

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sortItem);
            deleteView = itemView.findViewById(R.id.sortDel);
        }
    }
}
