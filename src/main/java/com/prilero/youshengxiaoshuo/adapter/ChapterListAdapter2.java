/*
 * Binds the downloaded chapters of one book into rows that show title, running time, scaled file
 * size and listening progress, and routes taps to a ChapterItemListener. Selection lives in the
 * caller's position-to-Boolean map, which the adapter only reads. In edit mode each row shows a
 * checkbox and a tap reports the opposite of its bound state; otherwise a tap asks to play and the
 * delete icon is shown. The title is tinted when the stored now_book_id and now_chapter_id
 * preferences match this book and chapter.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 已下载章节列表。编辑状态下点击勾选（选中状态存在调用方传入的 map 里），否则点击播放。
 */
public class ChapterListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private int bookId;
    private List<ChapterListBean> chapters;
    /**
     * Keyed by adapter position; a missing key or a null map counts as unchecked.
     */
    private HashMap<Integer, Boolean> checkedPositions;
    private ChapterItemListener listener;
    private boolean editMode;

    public ChapterListAdapter2(Activity activity, int bookId, List<ChapterListBean> chapters,
                               HashMap<Integer, Boolean> checkedPositions, ChapterItemListener listener) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapters = chapters;
        this.checkedPositions = checkedPositions;
        this.listener = listener;
    }

    /**
     * Only stores the flag. Visible rows pick up the new checkbox and delete-icon visibility when
     * they are rebound, so callers refresh the list after changing it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.chapter_list_item2_layout, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            final ChapterListBean chapter = chapters.get(position);
            ChapterViewHolder holder = (ChapterViewHolder) viewHolder;
            holder.titleText.setText(chapter.getTitle());
            holder.mediaTimeText.setText(TimeUtil.getRunningTime(chapter.getDuration()));
            // file_size is multiplied by 1024 before formatting, e.g. 2048 becomes 2097152.0 for
            // Util.getFormatSize. Concatenating with an empty string turns the result into text.
            holder.fileSizeText.setText(Util.getFormatSize(chapter.getFile_size() * 1024.0F) + "");

            // 播放进度：听到末尾为已播完
            if (chapter.getDuration() > 0 && chapter.getRead_duration() >= chapter.getDuration()) {
                holder.playProgressText.setText("已播完");
            } else if (chapter.getDuration() > 0 && chapter.getRead_duration() > 0) {
                // Partial progress is read_duration times 100 over duration, e.g. 90 of 300 gives
                // 30. A zero duration skips both percentage branches, so no division by zero
                // occurs and the text is cleared instead.
                holder.playProgressText.setText("已播" + (chapter.getRead_duration() * 100 / chapter.getDuration()) + "%");
            } else {
                holder.playProgressText.setText("");
            }

            // checked is captured when the row is bound, so both click handlers send the state
            // inverted from that moment. The map is not changed here; a row shows a new tick only
            // after the listener side updates the map and the row is rebound.
            final boolean checked = checkedPositions != null && Boolean.TRUE.equals(checkedPositions.get(position));
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(checked);
            holder.delButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemChecked(position, !checked);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    // The same row tap toggles selection in edit mode and plays outside it, with
                    // editMode read at click time rather than bind time.
                    if (editMode) {
                        listener.onItemChecked(position, !checked);
                    } else {
                        listener.onItemPlay(position);
                    }
                }
            });
            holder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemDelete(position);
                }
            });

            // 当前正在播放的章节
            boolean playing = PreferenceHelper.getInt("now_book_id", 0) == bookId
                    && PreferenceHelper.getInt("now_chapter_id", 0) == chapter.getChapter_id();
            // Both preference ids default to 0 when unset. The colour is set on every bind, so a
            // recycled row never keeps another chapter's highlight.
            holder.titleText.setTextColor(ContextCompat.getColor(activity, playing ? R.color.white_pink_color : R.color.white_font_color0));
        } catch (Exception e) {
            // A failure while binding is only logged, leaving the row with whatever it had been
            // given up to that point.
            e.printStackTrace();
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView titleText, mediaTimeText, fileSizeText, playProgressText;
        ImageView delButton;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            titleText = itemView.findViewById(R.id.content);
            mediaTimeText = itemView.findViewById(R.id.media_time);
            fileSizeText = itemView.findViewById(R.id.file_size);
            playProgressText = itemView.findViewById(R.id.play_pregress);
            delButton = itemView.findViewById(R.id.del);
        }
    }

    /**
     * 章节点击回调：播放、勾选、删除
     */
    public interface ChapterItemListener {
        void onItemPlay(int position);

        void onItemChecked(int position, boolean checked);

        void onItemDelete(int position);
    }
}
