/*
 * Shows saved radio stations with a cover, name, pin-to-top button and delete button. A row tap
 * opens the player for the station. Pin and delete do not change the list here; they post a
 * ClearCollectRadioItem on the default EventBus carrying the station, its row position and a top
 * flag. The subscriber must update the list and notify this adapter for the change to show.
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
import com.prilero.youshengxiaoshuo.bean.ClearCollectRadioItem;
import com.prilero.youshengxiaoshuo.bean.RadioBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收藏的电台。置顶和删除以 ClearCollectRadioItem 事件交给 RadioCollectFragment。
 */
public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.RadioViewHolder> {
    private FragmentActivity activity;
    /**
     * Held by reference, so changes the event subscriber makes show only after a notify call on
     * this adapter.
     */
    private List<RadioBean.ListsBean> items;

    public RadioListAdapter(FragmentActivity activity, List<RadioBean.ListsBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.radio_collect_item_layout, parent, false);
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, final int position) {
        try {
            final RadioBean.ListsBean item = items.get(position);
            GlideUtil.loadImage(holder.coverImage, item.getImage());
            holder.nameText.setText(item.getName());
            // The first row is already on top, so its pin button is hidden; every other row shows
            // it.
            holder.topButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes "RadioStation" together with the station's id, type id and type, and
                    // the trailing 0 unchanged.
                    ActivityUtil.toPlayerActivity(activity, "RadioStation", item.getId(), item.getType_id(), item.getType(), 0);
                }
            });
            holder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true marks a pin request.
                    post(item, position, true);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false marks a delete request for the same station and position.
                    post(item, position, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one event per tap. The position is the index captured when the row was last bound.
     */
    private void post(RadioBean.ListsBean item, int position, boolean top) {
        ClearCollectRadioItem clearItem = new ClearCollectRadioItem();
        clearItem.setListsBean(item);
        clearItem.setPos(position);
        clearItem.setTop(top);
        EventBus.getDefault().post(clearItem);
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText, topButton;
        ImageView deleteButton;

        public RadioViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.radio_cover);
            nameText = itemView.findViewById(R.id.radio_name);
            topButton = itemView.findViewById(R.id.set_top);
            deleteButton = itemView.findViewById(R.id.del);
        }
    }
}
