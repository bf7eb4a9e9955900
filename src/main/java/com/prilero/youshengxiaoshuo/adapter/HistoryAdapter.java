/*
 * Lists the user's listening history, one row per HisToryItem, with cover, name, last heard
 * chapter and latest update. Items with duration 0 are treated as radio stations and open the
 * radio player from both the cover and the row. Other items open the player from the cover and the
 * book detail page from the row. The row does not delete anything itself: it posts a
 * ClearHistoryItem on EventBus carrying the item and its bound position. A top holder and type are
 * declared, but getItemViewType only returns the item type.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ClearHistoryItem;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 历史记录的 adapter
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list; positions index it directly, since no header row shifts them.
     */
    private List<HisToryItem> list;
    private final int TYPE_TOP = 0; //顶部item
    private final int TYPE_ITEM = 1;//历史记录item

    /**
     * Created on the first delete and then reused, so every post carries the same object with its
     * fields overwritten.
     */
    private ClearHistoryItem clearHistoryItem;

    public HistoryAdapter(Context context, List<HisToryItem> historyList) {
        this.context = context;
        this.list = historyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_TOP:
                View topView = inflater.inflate(R.layout.history_top_layout, parent, false);
                return new HistoryTopHolder(topView);

            case TYPE_ITEM:
                View itemView = inflater.inflate(R.layout.history_item_layout, parent, false);
                return new HistoryItemHolder(itemView);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only item holders are bound; nothing here binds the top holder.
        if (!(holder instanceof HistoryTopHolder) && holder instanceof HistoryItemHolder) {
            final HisToryItem item = list.get(position);
            HistoryItemHolder itemHolder = (HistoryItemHolder) holder;
            GlideUtil.loadImage(itemHolder.bookCover, item.getBook_image());//显示小说大图
            itemHolder.bookName.setText(item.getBook_name());
            // Each text is cleared when its value is empty, so a recycled row does not keep
            // another book's text.
            if (!TextUtils.isEmpty(item.getChapter_name()))
                itemHolder.bookDesc.setText("最近收听：" + item.getChapter_name());
            else
                itemHolder.bookDesc.setText("");

            if (!TextUtils.isEmpty(item.getRecent_time()))
                itemHolder.updateTime.setText(item.getRecent_time() + "更新");
            else
                itemHolder.updateTime.setText("");

            if (!TextUtils.isEmpty(item.getRecent_chapter_name()))
                itemHolder.lastUpdateChapter.setText(item.getRecent_chapter_name());
            else
                itemHolder.lastUpdateChapter.setText("");

            itemHolder.bookCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getDuration() == 0) { //用 duration 是否为0  判断是否是小说还是电台
                        //电台跳转
                        ActivityUtil.toPlayerActivity(context, "RadioStation", item.getRadio_id(), item.getRadio_type_id(), item.getRadio_type(), 0);
                    } else {
                        //小说
                        if (PreferenceHelper.getInt("now_book_id", 0) == item.getBook_id()) {  // 是否是当前正在播放的
                            // When this book is the current one and is playing, the player is
                            // opened with zeros instead of this book and chapter.
                            if (PreferenceHelper.getIsPlay()) {   // 是否正在播放
                                ActivityUtil.toPlayerActivity(context, 0, 0, false);
                            } else {
                                // Otherwise the player gets the saved chapter and duration from
                                // the history record.
                                ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                            }
                        } else {
                            ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                        }
                    }
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Radio items go to the radio player, as from the cover; books go to their
                    // detail page.
                    if (item.getDuration() == 0) {
                        ActivityUtil.toPlayerActivity(context, "RadioStation", item.getRadio_id(), item.getRadio_type_id(), item.getRadio_type(), 0);
                    } else {
                        ActivityUtil.toBookDetailsActivity(context, item.getBook_id() + "");
                    }
                }
            });

            itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearHistoryItem == null)
                        clearHistoryItem = new ClearHistoryItem();

                    // position is captured when this row was bound and is sent along with the
                    // item.
                    clearHistoryItem.setHisToryItem(item);
                    clearHistoryItem.setPos(position);
                    EventBus.getDefault().post(clearHistoryItem);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // No null check, so list must be non-null.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is an item; TYPE_TOP is never returned, so HistoryTopHolder is never created.
        return TYPE_ITEM;
    }

    /**
     * 顶部 viewholder
     */
    private class HistoryTopHolder extends RecyclerView.ViewHolder {

        private TextView itemTitle;
        private RecyclerView recyclerView;

        public HistoryTopHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            itemTitle = view.findViewById(R.id.itemTitle);
        }
    }

    /**
     * 历史记录 viewholder
     */
    private class HistoryItemHolder extends RecyclerView.ViewHolder {

        private ImageView bookCover;
        private CheckBox checkBox;
        private TextView bookName, bookDesc, updateTime, lastUpdateChapter, keepListen;
        private ImageView deleteButton;

        public HistoryItemHolder(View view) {
            super(view);

            bookCover = view.findViewById(R.id.book_cover);
            checkBox = view.findViewById(R.id.checkbox_history);
            bookName = view.findViewById(R.id.book_name);
            bookDesc = view.findViewById(R.id.book_desc);
            updateTime = view.findViewById(R.id.update_time);
            lastUpdateChapter = view.findViewById(R.id.last_update_chapter);
            keepListen = view.findViewById(R.id.keep_listen);
            deleteButton = view.findViewById(R.id.del);         //删除按钮
        }
    }
}
