/*
 * Shows radio-station listening history. Each row loads a cover through GlideUtil and shows a
 * name. Tapping the row opens the player for that station, and tapping the delete icon posts a
 * ClearHistoryRadioItem with the entry and its position on the default EventBus. Every position
 * reports itemViewType, so each row is built as a HistoryItemHolder. The list is held by
 * reference, so changing it and notifying the adapter are up to the caller.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ClearHistoryRadioItem;
import com.prilero.youshengxiaoshuo.bean.RadioBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HistoryRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RadioBean.ListsBean> lists;
    private final int headerViewType = 0;
    private final int itemViewType = 1;
    /**
     * One event object is reused across delete taps. Each post overwrites its item and position,
     * so a subscriber that holds on to it sees the latest values.
     */
    private ClearHistoryRadioItem clickedItem;



    public HistoryRadioAdapter(Context mContext, List<RadioBean.ListsBean> listsBeans) {
        context = mContext;
        lists = listsBeans;


    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HistoryTopHolder) {
            HistoryTopHolder headerHolder = (HistoryTopHolder) holder;


        } else if (holder instanceof HistoryItemHolder) {
            final RadioBean.ListsBean item = lists.get(position);
            HistoryItemHolder info = (HistoryItemHolder) holder;
            GlideUtil.loadImage(info.coverImage, item.getImage());
            info.nameText.setText(item.getName());



            info.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with the fixed label "RadioStation" and the entry's id,
                    // type id and type, passing 0 as the last argument.
                    ActivityUtil.toPlayerActivity(context,"RadioStation",item.getId(),item.getType_id(),item.getType(),0);
                }
            });

            info.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickedItem ==null){
                        clickedItem = new ClearHistoryRadioItem();
                    }
                    clickedItem.setHisToryItem(item);
                    // This is the position passed to this bind; the receiver gets it together with
                    // the entry itself.
                    clickedItem.setPos(position);
                    EventBus.getDefault().post(clickedItem);
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (i) {
            case headerViewType:
                View headerLayout = inflater.inflate(R.layout.history_top_layout, viewGroup, false);
                return new HistoryRadioAdapter.HistoryTopHolder(headerLayout);
            case itemViewType:
                View itemLayout = inflater.inflate(R.layout.history_item_layout, viewGroup, false);
                return new HistoryRadioAdapter.HistoryItemHolder(itemLayout);
        }
        return null;
    }

    private class HistoryTopHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView titleText;

        public HistoryTopHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleText = itemView.findViewById(R.id.itemTitle);
        }
    }

    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private CheckBox checkBox;
        private TextView nameText;
        private TextView descText;
        private TextView lastChapterText;
        private TextView updateTimeText;
        private TextView keepListenText;
        private ImageView deleteImage;

        public HistoryItemHolder(@NonNull View itemView) {
            super(itemView);
            coverImage =itemView.findViewById(R.id.book_cover);
            checkBox = itemView.findViewById(R.id.checkbox_history);
            nameText = itemView.findViewById(R.id.book_name);
            descText = itemView.findViewById(R.id.book_desc);
            updateTimeText = itemView.findViewById(R.id.update_time);
            lastChapterText = itemView.findViewById(R.id.last_update_chapter);
            keepListenText = itemView.findViewById(R.id.keep_listen);
            deleteImage = itemView.findViewById(R.id.del);

            // The shared history row layout also has description, chapter, update-time and
            // keep-listen views. Radio rows hide them, so only the cover, checkbox, name and
            // delete icon remain as laid out.
            keepListenText.setVisibility(View.GONE);
            updateTimeText.setVisibility(View.GONE);
            lastChapterText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);



        }
    }


}
