/*
 * Lists downloaded books with cover, title, announcer, downloaded episode count and total
 * downloaded size. Tapping a book opens DownLoadDetailActivity, passing the book's id as the
 * book_id extra.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.DownLoadDetailActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

/**
 * 已下载的书，点击进入该书的下载管理 DownLoadDetailActivity
 */
public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.DownloadedViewHolder> {
    private FragmentActivity activity;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<DetailBean> books;

    public DownloadedAdapter(FragmentActivity activity, List<DetailBean> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public DownloadedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.downloaded_book_item_layout, parent, false);
        return new DownloadedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadedViewHolder holder, int position) {
        try {
            final DetailBean book = books.get(position);
            GlideUtil.loadImage(holder.bookCover, book.getBook_image());
            holder.bookName.setText(book.getBook_title());
            holder.announcer.setText("播音：" + book.getAnnouncer());
            // total_down_chapter is cast to int before display, so a value of 12.0 shows as 已下载12集
            // with no decimal part.
            holder.chapterNum.setText("已下载" + (int) book.getTotal_down_chapter() + "集");
            // 与章节 file_size 同一单位
            holder.fileSize.setText(Util.getFormatSize(book.getTotal_down_size() * 1024.0F) + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built at tap time from the book captured when the row was
                    // bound.
                    Intent intent = new Intent(activity, DownLoadDetailActivity.class);
                    intent.putExtra("book_id", book.getBook_id());
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Errors during binding are only logged.
            e.printStackTrace();
        }
    }

    public class DownloadedViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName, announcer, chapterNum, fileSize;

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            bookCover = itemView.findViewById(R.id.book_cover);
            bookName = itemView.findViewById(R.id.book_name);
            announcer = itemView.findViewById(R.id.book_announcer);
            chapterNum = itemView.findViewById(R.id.chapter_num);
            fileSize = itemView.findViewById(R.id.file_size);
        }
    }
}
