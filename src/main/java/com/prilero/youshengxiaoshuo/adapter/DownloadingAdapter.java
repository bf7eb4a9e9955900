/*
 * Lists chapters waiting to be downloaded in a RecyclerView, binding title, size, duration, edit
 * date and the book cover read from the local DAO session. Every bind resets a row to the waiting
 * state, and live progress reaches a row only through DownloadingChapterHolder.updateProgress.
 * Deleting goes through a confirmation dialog that removes the chapter from the database, cancels
 * its download, drops it from the shared list and then calls OnDeleteListener.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.fragment.DownloadingFragment;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingChapterHolder> {
    private Activity activity;
    /**
     * The caller's own list, stored without a copy; the delete dialog removes entries from it
     * directly.
     */
    private List<ChapterListBean> chapters;
    private OnDeleteListener listener;

    public DownloadingAdapter(Activity activity, List<ChapterListBean> chapters, OnDeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.chapters = chapters;
    }

    @Override
    public int getItemCount() {
        if (chapters == null) {
            return 0;
        }
        return chapters.size();
    }

    @Override
    public DownloadingChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloading_chapter_item, parent, false);
        return new DownloadingChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadingChapterHolder holder, int position) {
        try {
            final ChapterListBean chapter = chapters.get(position);
            try {
                holder.title.setText(chapter.getTitle());//章节名
                // The size is multiplied by 1024 before formatting, so a stored 2 is passed on as
                // 2048.0; appending the empty string turns the result into a String.
                holder.fileSize.setText(Util.getFormatSize(chapter.getFile_size() * 1024.0F) + "");
                holder.mediaTime.setText(TimeUtil.getRunningTime(chapter.getDuration()));
                // The L suffix makes the product a long, so a large edit time multiplied by 1000
                // cannot overflow an int.
                holder.editTime.setText(TimeUtil.getTimeDay(chapter.getEdit_time() * 1000L));
                // The cover comes from the locally stored book detail; with no record or no image
                // the cover view is cleared.
                DetailBean detail = MyApplication.getDaoSession().getDetailBeanDao().load(chapter.getBook_id());
                if (detail != null && !TextUtils.isEmpty(detail.getBook_image())) {
                    //获取封面
                    GlideUtil.loadImage(holder.bookCover, detail.getBook_image());
                } else {
                    holder.bookCover.setImageDrawable(null);
                }
                // Every bind resets the row to the waiting icon, an empty ring and the waiting
                // label, so a recycled row shows no progress until updateProgress is called on its
                // holder again.
                holder.download_status.setImageResource(R.mipmap.download_wait);
                holder.progressBar.setProgress(0);
                holder.downloadingText.setText("待下载");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The holder is stored as the item view's tag, so code holding only the row view can
            // reach updateProgress.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chapter object captured at bind time is passed, so the dialog acts on
                    // this row's bean rather than on a position that may shift after removals.
                    showDeleteDialog(chapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(final ChapterListBean chapter) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.book_reader_prompt))
                .setMessage(activity.getResources().getString(R.string.book_reader_sure_to_del))
                .setNegativeButton(activity.getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                try {
                    // Order matters: the database row goes first, then the download is cancelled
                    // by URL against DownloadingFragment.downloading, then the entry leaves the
                    // list and every row redraws. If any step throws, the later steps, including
                    // the dismiss, are skipped.
                    MyApplication.getDaoSession().getChapterListBeanDao().delete(chapter);
                    DownLoadService.cancelDownload(chapter.getUrl(), DownloadingFragment.downloading);
                    chapters.remove(chapter);
                    notifyDataSetChanged();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when the deletion above threw, and the count passed is always 0.
                if (listener != null) {
                    listener.onItemClick(0);//回调
                }
            }
        }).create().show();
    }

    public class DownloadingChapterHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView downloadingText;
        TextView editTime;
        TextView fileSize;
        TextView mediaTime;
        RoundedImageView bookCover;
        ImageView download_status;
        CircleProgressBar progressBar;
        ImageView delButton;

        public DownloadingChapterHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content);
            fileSize = itemView.findViewById(R.id.file_size);
            mediaTime = itemView.findViewById(R.id.media_time);
            editTime = itemView.findViewById(R.id.edit_time);
            downloadingText = itemView.findViewById(R.id.is_downloading);
            download_status = itemView.findViewById(R.id.download_status);
            bookCover = itemView.findViewById(R.id.book_cover);
            progressBar = itemView.findViewById(R.id.progress);
            delButton = itemView.findViewById(R.id.del);
        }

        /**
         * Progress is a percentage from 0 to 100.
         */
        public void updateProgress(float progress) {
            download_status.setImageResource(R.mipmap.download_ing);
            // The label truncates the percentage, so 49.9 shows as 49%; the ring gets the
            // percentage times 3.6, so 50% becomes 180.
            downloadingText.setText("正在下载" + (int) progress + "%");
            // 百分比换算为角度
            progressBar.setProgress((int) (progress * 3.6));
        }
    }

    /**
     * Implemented by the host to react after a chapter has been deleted; this adapter always
     * passes 0 as downloadSize.
     */
    public interface OnDeleteListener {
        /**
         * 删除后回调
         */
        void onItemClick(int downloadSize);
    }

}
