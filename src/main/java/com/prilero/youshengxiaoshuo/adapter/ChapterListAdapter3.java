/*
 * Lists a book's chapters in a grid, coloring the one whose is_play flag is set and sending taps
 * to an OnItemClickListener. markPlaying moves that flag and refreshes the whole list so the
 * highlight follows the player, and showPlayProgress formats listening progress into a TextView
 * the caller supplies. The constructor keeps the caller's list reference, so flag changes made by
 * markPlaying are visible to anyone holding the same list.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DetailBean detailBean;
    /**
     * The initial empty list is replaced by the constructor argument, so chapters must not be null
     * or getItemCount throws.
     */
    private List<ChapterListBean> chapters = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Receives the chapter id and position for taps on the chapter text, or 0 and 0 for taps
         * elsewhere on the item.
         */
        void itemClick(int chapterId, int position);
    }

    public ChapterListAdapter3(Activity activity, List<ChapterListBean> chapters, OnItemClickListener listener) {
        this.activity = activity;
        this.chapters = chapters;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.grid_chapter_content_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new ChapterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ChapterListBean chapter = chapters.get(position);
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            chapterViewHolder.contentText.setText(chapter.getTitle());

            // The playing chapter gets pink text and the play-now icon; the others use the line
            // color and hide the icon.
            if (chapter.isIs_play()) {
                chapterViewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.white_pink_color));
                chapterViewHolder.playNowIcon.setVisibility(View.VISIBLE);
            } else {
                chapterViewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.white_line_color));
                chapterViewHolder.playNowIcon.setVisibility(View.GONE);
            }

            chapterViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on VIP chapters are ignored when the user is not logged in.
                    if (chapter.getIs_vipB() && !AppUtils.isLogin(activity)) {
                        return;
                    }
                    if (null != listener) {
                        listener.itemClick((int) chapter.getChapter_id(), position);
                    }
                }
            });

            // The content text has its own listener and consumes its taps, so this fires only for
            // touches outside it.
            chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.itemClick(0, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView contentText, playNumText, mediaTimeText, editTimeText, isPayText, playProgressText;
        LinearLayout otherViewLayout;
        ImageView playNowIcon, needBuyIcon, downloadIcon;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content);
            otherViewLayout = (LinearLayout) itemView.findViewById(R.id.linear_other_view);
            playNumText = (TextView) itemView.findViewById(R.id.play_num);
            mediaTimeText = (TextView) itemView.findViewById(R.id.media_time);
            editTimeText = (TextView) itemView.findViewById(R.id.edit_time);
            isPayText = (TextView) itemView.findViewById(R.id.is_pay);
            playProgressText = (TextView) itemView.findViewById(R.id.play_pregress);
            playNowIcon = (ImageView) itemView.findViewById(R.id.play_now);
            needBuyIcon = (ImageView) itemView.findViewById(R.id.need_buy);
            downloadIcon = (ImageView) itemView.findViewById(R.id.downLoad_item);
        }
    }

    /**
     * With position -1 the index is looked up from chapterId through PlayerUtils, and the resolved
     * index is returned for reuse. When playing, all flags are cleared and only that chapter is
     * set; when stopped, only that chapter is cleared. E.g. markPlaying(true, id, -1) with a
     * lookup result of 3 flags only chapter 3 and returns 3; an out-of-range index changes no flag
     * but still refreshes.
     */
    public int markPlaying(boolean isPlaying, int chapterId, int position) {
        try {
            if (chapters != null && chapters.size() > 0) {
                if (position == -1) {
                    position = PlayerUtils.getChapterNameAndIndex(chapterId, chapters);
                }
                if (isPlaying) {
                    if (position >= 0 && position < chapters.size()) {
                        for (ChapterListBean chapter : chapters) {
                            chapter.setIs_play(false);
                        }
                        chapters.get(position).setIs_play(true);
                    }
                } else if (position >= 0 && position < chapters.size()) {
                    chapters.get(position).setIs_play(false);
                }
                // A full refresh is used because any number of rows may have changed their flag.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * With isShow the progress is the duration from PlayerUtils.QueryHistoryFirstDB() instead of
     * currentTime. E.g. 30 over 120 is 0.25, shown as 已播 plus the formatted 25 and % in yellow; 1
     * or more shows 已播完 in green; 0.01 or less clears the text. With totalTime 0 the double
     * division gives infinity for positive progress, shown as finished, or NaN for zero, which
     * clears the text.
     */
    public void showPlayProgress(boolean isShow, int currentTime, int totalTime, TextView playProgressText) {
        double progress = isShow ? PlayerUtils.QueryHistoryFirstDB().getDuration() : currentTime;
        double percent = progress / totalTime;
        int color = ContextCompat.getColor(activity, R.color.yellow_color);
        String text = "";
        if (percent > 0.01) {
            if (percent >= 1) {
                text = "已播完";
                color = ContextCompat.getColor(activity, R.color.green_color);
            } else {
                text = "已播" + Util.myPercentDecimal(percent * 100) + "%";
                color = ContextCompat.getColor(activity, R.color.yellow_color);
            }
        } else {
            text = "";
        }
        playProgressText.setText(text);
        playProgressText.setTextColor(color);
    }
}
