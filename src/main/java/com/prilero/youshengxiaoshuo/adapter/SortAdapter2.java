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

/**
 * describe: 编辑标签列表
 */
public class SortAdapter2 extends RecyclerView.Adapter<SortAdapter2.SortViewHolder> {

    private SortActivity activity;
    private List<NewHomePageBean.TagList> tagList;

    private boolean editMode = false;

    public SortAdapter2(SortActivity activity, List<NewHomePageBean.TagList> data) {
        this.activity = activity;
        this.tagList = data;
    }

    @Override
    public int getItemCount() {
        if (tagList == null) {
            return 0;
        }
        return tagList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, final int position) {
        final NewHomePageBean.TagList bean = tagList.get(position);
        if (bean == null) {
            return;
        }

        holder.titleText.setText(bean.getTitle());

        // Positions 0 to 2 never show the delete icon or the selected state, even in edit mode.
        if (position > 2) {
            holder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.titleText.setSelected(editMode);

        } else {

            holder.deleteIcon.setVisibility(View.GONE);
            holder.titleText.setSelected(false);
        }

        // Long press only enters edit mode and never leaves it. Returning true consumes the event.
        holder.titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!editMode) {
                    setEditMode(true);
                    notifyDataSetChanged();
                }

                return true;
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position this row had when it was bound.
                activity.moveToOther(position);
            }
        });


    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_one_item_layout, parent, false);
        return new SortViewHolder(view);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView deleteIcon;

        public SortViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.sortItem);
            this.deleteIcon = itemView.findViewById(R.id.sortDel);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Updates the activity's button and hint text only. Rows change only after a notify call, as
     * the long-press path does.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        activity.getOneButton().setText(editMode ? "完成" : "编辑");
        activity.getOneHintView().setText(editMode ? "拖拽可以排序" : "长按可以编辑");
    }

}
