/*
 * Shows the user's own tags in SortActivity3 and supports an edit mode. A long press on any title
 * turns edit mode on, revealing delete buttons and selected styling on items from index 3 onward,
 * while the first three never get either. setEditing also relabels the activity's button and hint,
 * a tap on a title opens the label screen for that tag, and a tap on delete hands the index to the
 * activity's moveMyToOther. The list passed in is kept by reference, so changes to it appear after
 * a notify call.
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
import com.prilero.youshengxiaoshuo.activity.SortActivity3;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.util.List;

public class SortOneAdapter extends RecyclerView.Adapter<SortOneAdapter.SortOneViewHolder> {
    private SortActivity3 activity;
    private List<HomePageBean2.TagListBean> tags;
    /**
     * Starts false and changes only through setEditing.
     */
    private boolean editing = false;

    public SortOneAdapter(SortActivity3 activity, List<HomePageBean2.TagListBean> tags) {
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
    public void onBindViewHolder(@NonNull SortOneViewHolder sortOneViewHolder, int i) {
        HomePageBean2.TagListBean bean = tags.get(i);
        if (bean == null) {
            return;
        } else {
            sortOneViewHolder.title.setText(bean.getTitle());
            // Indexes 0 to 2 are fixed and ignore editing; index 3 onward follows it. Example:
            // with editing on, index 2 stays plain while index 3 shows its delete button.
            if (i <= 2) {
                sortOneViewHolder.delButton.setVisibility(View.GONE);
                sortOneViewHolder.title.setSelected(false);
            } else {
                sortOneViewHolder.delButton.setVisibility(editing ? View.VISIBLE : View.GONE);
                sortOneViewHolder.title.setSelected(editing);
            }
            // 监听点击和长按事件
            sortOneViewHolder.title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only turns edit mode on; nothing in this adapter calls setEditing(false),
                    // and an already-editing long press changes nothing.
                    if (!editing) {
                        setEditing(true);
                        notifyDataSetChanged();
                    }
                    // Returning true consumes the long press, so the title's click does not also
                    // fire.
                    return true;
                }
            });
            sortOneViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toLabelActivity(activity, bean.getId(), bean.getTitle());
                }
            });
            sortOneViewHolder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the index the row had when bound; the adapter does not redraw
                    // afterward, so that is left to the activity.
                    activity.moveMyToOther(i);
                }
            });
        }
    }

    @NonNull
    @Override
    public SortOneViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_one_item_layout, viewGroup, false);
        return new SortOneViewHolder(view);
    }

    // 获取编辑状态
    public boolean isEditing() {
        // Lets the activity read the current mode, for example when its button is tapped.
        return editing;
    }

    // 设置编辑状态，改变UI
    public void setEditing(boolean isEdit) {
        // Updates only the flag and the activity's two labels, without redrawing rows, so callers
        // follow it with notifyDataSetChanged as the long-press handler does; getSortOneBtn and
        // getSortOneHint must return views by then.
        editing = isEdit;
        activity.getSortOneBtn().setText(editing ? "完成" : "编辑");
        activity.getSortOneHint().setText(editing ? "拖拽可以排序" : "长按可以编辑");
    }

    public class SortOneViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView delButton;

        public SortOneViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sortItem);
            delButton = itemView.findViewById(R.id.sortDel);

        }
    }
}
