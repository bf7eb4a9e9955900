/*
 * Shows a list of selectable age tags, each row displaying the item's value and a checked or
 * unchecked look taken from the item's own checked flag. Callers replace the whole list through
 * setItems and receive taps and long presses through the ItemClickListener given to setListener.
 * The adapter never changes a checked flag itself, so a caller that toggles an item from getItem
 * or getItems must ask for a rebind before the row's look changes.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.SelectBean;

import java.util.ArrayList;
import java.util.List;

public class AgeSelectAdapter extends RecyclerView.Adapter<AgeSelectAdapter.AgeViewHolder> {

    /**
     * Owned list that starts empty, so getItemCount is 0 before setItems; setItems copies elements
     * into it instead of keeping the caller's list.
     */
    private List<SelectBean.SelectCommBean> items = new ArrayList<>();

    private ItemClickListener listener;
    /**
     * Used only to resolve the selected and unselected background drawables during binding.
     */
    private Context context;

    public AgeSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Hands out the adapter's own backing list, not a copy; edits made through it show on screen
     * only after a notify call.
     */
    public List<SelectBean.SelectCommBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder ageViewHolder, int position) {
        ageViewHolder.title.setText(items.get(position).getVal());
        Log.e("a", "-----onBindViewHolder-------->" + items.get(position).isChecked());
        // Both branches set the check icon's visibility and the background, so a recycled holder
        // never keeps the previous row's look.
        if (items.get(position).isChecked()) {
            ageViewHolder.checkIcon.setVisibility(View.VISIBLE);
            ageViewHolder.bgIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.age_tag_bg_selected));
        } else {
            ageViewHolder.checkIcon.setVisibility(View.GONE);
            ageViewHolder.bgIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.age_tag_bg_unselected));
        }

        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still receives events.
        ageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        ageViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(view, position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }
    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so layout params come from the RecyclerView while the
        // RecyclerView itself adds the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.age_select_item,
                        viewGroup, false);
        return new AgeViewHolder(view);
    }

    public class AgeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bgIcon, checkIcon;
        private final TextView title;

        public AgeViewHolder(@NonNull View itemView) {
            super(itemView);
            bgIcon = itemView.findViewById(R.id.age_bg_ic);
            checkIcon = itemView.findViewById(R.id.age_check_ic);
            title = itemView.findViewById(R.id.age_title);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public void setItems(List<SelectBean.SelectCommBean> items) {
        // Clearing first means passing the list returned by getItems would leave it empty; a null
        // argument throws from addAll after the old items are already gone.
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, since any number of items may have changed.
        notifyDataSetChanged();
    }

    public SelectBean.SelectCommBean getItem(int position) {
        return items.get(position);
    }

    /**
     * Both methods receive the position the row had when it was bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
