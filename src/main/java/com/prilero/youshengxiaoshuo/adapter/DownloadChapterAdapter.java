/*
 * Lists a book's chapters for download selection: one row per ChapterListBean with title, size,
 * duration, edit date and a check box. A chapter already marked as downloaded that the user may
 * access appears checked and dimmed, with a download status. Other chapters take their checked
 * state from a position-keyed map shared with the caller. Row taps are passed to the
 * ChapterClickListener as adapter positions.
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
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private long bookId;
    private List<ChapterListBean> chapters = new ArrayList<>();
    /**
     * Keyed by adapter position. The constructor stores the caller's map reference, so changes the
     * caller makes appear at the next bind.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private int currentMode = 0;
    private ChapterClickListener chapterClickListener;
    /**
     * getItemViewType always returns TYPE_CHAPTER, so every row goes through the chapter branch.
     */
    public static final int TYPE_HEADER = 1, TYPE_CHAPTER = 2;

    public DownloadChapterAdapter(Context context, long bookId, List<ChapterListBean> chapters, HashMap<Integer, Boolean> checkedMap, ChapterClickListener listener){
        this.context = context;
        this.bookId = bookId;
        this.chapters = chapters;
        this.checkedMap = checkedMap;
        this.chapterClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_CHAPTER){
            final ChapterListBean chapter = chapters.get(position);
            DownloadChapterHolder chapterHolder = (DownloadChapterHolder) holder;
            try {
                chapterHolder.content.setText(chapter.getTitle());
                // The file size is multiplied by 1024 before formatting; for example, 2.5 becomes
                // 2560, which is passed to Util.getFormatSize.
                chapterHolder.fileSize.setText("" + Util.getFormatSize(chapter.getFile_size() * 1024.0f));
                chapterHolder.mediaTime.setText(TimeUtil.getRunningTime(chapter.getDuration()));
                // Text setting is wrapped in a try, so a formatting failure still lets the check
                // box and click handling below be bound.
                chapterHolder.editTime.setText(TimeUtil.getTimeDay(chapter.getEdit_time() * 1000L));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (chapter.getIs_downLoad()){
                // A downloaded chapter counts as available if the user is logged in and
                // getVip_end_time is true, or the chapter is not VIP-only, or it has been paid
                // for. Available rows are checked and faded to 30% opacity.
                if ((AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time()) || !chapter.getIs_vipB() || chapter.getIs_payB()){
                    // An empty path means the file is not on disk yet, so the row says downloading
                    // rather than downloaded.
                    chapterHolder.isPay.setText(TextUtils.isEmpty(chapter.getPath()) ? "正在下载" : "已下载");
                    chapterHolder.checkChapter.setChecked(true);
                    chapterHolder.checkChapter.setAlpha(0.3f);
                }else {
                    // A downloaded chapter that is not available is shown unchecked, at full
                    // opacity, with no status.
                    chapterHolder.isPay.setText("");
                    chapterHolder.checkChapter.setChecked(false);
                    chapterHolder.checkChapter.setAlpha(1.0f);
                }
            }else {
                chapterHolder.checkChapter.setAlpha(1.0f);
                chapterHolder.isPay.setText("");
                // A null map, or a position missing from it, counts as unchecked.
                if (checkedMap != null && checkedMap.get(position) != null) {
                    chapterHolder.checkChapter.setChecked(checkedMap.get(position));
                } else{
                    chapterHolder.checkChapter.setChecked(false);
                }
            }

            chapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterClickListener != null){
                        // position is the value captured when the row was bound.
                        chapterClickListener.onChapterClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHAPTER) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.download_chapter_item_layout, parent, false);
            DownloadChapterHolder holder = new DownloadChapterHolder(inflate);
            return holder;
        }
        // Reached only for a view type other than TYPE_CHAPTER, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CHAPTER;
    }

    public interface ChapterClickListener{
        public void onChapterClick(int position);
    }

    class DownloadChapterHolder extends RecyclerView.ViewHolder {
        TextView content, fileSize;
        TextView mediaTime, editTime, isPay;
        CheckBox checkChapter;
        ImageView playNow, needBuy;

        public DownloadChapterHolder(View itemView) {
            super(itemView);
            content = (TextView)itemView.findViewById(R.id.content);
            fileSize = (TextView)itemView.findViewById(R.id.file_size);
            mediaTime = (TextView)itemView.findViewById(R.id.media_time);
            editTime = (TextView)itemView.findViewById(R.id.edit_time);
            isPay = (TextView)itemView.findViewById(R.id.is_pay);
            checkChapter = (CheckBox)itemView.findViewById(R.id.check_chapter);
            playNow = (ImageView)itemView.findViewById(R.id.play_now);
            needBuy = (ImageView)itemView.findViewById(R.id.need_buy);
        }
    }
}
