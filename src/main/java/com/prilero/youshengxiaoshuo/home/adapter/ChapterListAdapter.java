/*
 * Lists a book's chapters, marks recently edited ones as new, shows how much of each has been
 * played and starts playback on tap. The book id and page source given at construction go to the
 * player, together with the tapped chapter's id and its saved play position.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder> {
    private Context context;
    private List<ListBean.ChapterItem> chapters;
    private int bookId;
    /**
     * Passed unchanged to the player screen on every chapter tap.
     */
    private String pageSource;
    private DetailBean detail;

    public ChapterListAdapter(Context context, List<ListBean.ChapterItem> chapters, int bookId, String pageSource) {
        this.context = context;
        this.chapters = chapters;
        this.bookId = bookId;
        this.pageSource = pageSource;
    }

    @Override
    public int getItemCount() {
        if (chapters == null) {
            return 0;
        }
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        try {
            ListBean.ChapterItem chapter = chapters.get(position);
            if (chapter == null) {
                return;
            }
            holder.titleText.setText(chapter.getTitle());

            // edit_time is compared in seconds, because the current time is divided down from
            // milliseconds. A chapter whose edit time plus 259066 seconds has not yet passed shows
            // the new tag.
            if (chapter.getEdit_time() + 259066L >= System.currentTimeMillis() / 1000) {
                holder.newTag.setVisibility(View.VISIBLE);
            } else {
                holder.newTag.setVisibility(View.GONE);
            }

            // A zero read duration means unplayed, and an exact match with the full duration shows
            // fully played. Anything else shows a truncated percentage; for example, 90 of 300
            // gives 已播放30%.
            if (chapter.getRead_duration() != 0) {
                if (chapter.getDuration() == chapter.getRead_duration()) {
                    holder.progressText.setText("已播放");
                } else {
                    int percent = (int) ((double) chapter.getRead_duration() / (double) chapter.getDuration() * 100);
                    holder.progressText.setText("已播放" + percent + "%");
                }
            } else {
                holder.progressText.setText("未播放");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts from the saved read duration, narrowed to int.
                    ActivityUtil.toPlayerActivity(context, pageSource, bookId, chapter.getChapter_id(), (int) chapter.getRead_duration());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_chapter_item_layout, parent, false);
        return new ChapterViewHolder(view);
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView newTag;
        private TextView progressText;

        public ChapterViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.bookName);
            newTag = view.findViewById(R.id.isNew);
            progressText = view.findViewById(R.id.playProgress);
        }
    }
}
