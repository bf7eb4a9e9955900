/*
 * Splits a book's chapter count into groups of 50 and shows one selectable row per group, labelled
 * with its first and last chapter number. getItemCount computes the group count and the size of
 * the last group, and onBindViewHolder then reads both fields, so binding depends on getItemCount
 * having run first. The chosen group is read from a per-book preference. A click reports the group
 * and its zero-based start offset to a RangeClickListener.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

public class ChapterRangeAdapter extends RecyclerView.Adapter<ChapterRangeAdapter.RangeItemHolder> {

    private Context context;
    private RangeClickListener listener;
    private int totalCount;         //总数   总共有多少章
    private int lastPageCount = 0;  //最后一组有多少章
    private final int PAGE_SIZE = 50;  //每组多少章
    private int pageCount = 0;      //总共有多少组

    private int bookId;

    public ChapterRangeAdapter(Context context, int bookId, int totalCount, RangeClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.totalCount = totalCount;
        this.bookId = bookId;
    }


    @Override
    public int getItemCount() {
        // E.g. 123 chapters give a last group of 23 and 3 groups; 100 chapters give 0 and 2
        // groups, so every group is full.
        lastPageCount = totalCount % PAGE_SIZE;
        if (lastPageCount != 0)
            pageCount = totalCount / PAGE_SIZE + 1;
        else
            pageCount = totalCount / PAGE_SIZE;
        return pageCount;
    }

    @Override
    public void onBindViewHolder(final RangeItemHolder holder, final int position) {
        final int count = position + 1;
        final int start = position * PAGE_SIZE + 1;
        final int end;
        // For 123 chapters, position 2 starts at 101 and ends at 101 + 23 - 1 = 123; full groups
        // span 50, like 51-100.
        if (count == pageCount && lastPageCount != 0) {     //最后一组  的最后一章
            end = start + lastPageCount - 1;
        } else {
            end = start - 1 + PAGE_SIZE;//其他组 的最后一章
        }

        holder.rangeText.setText(start + "-" + end);

        // -1 when nothing was saved for this book, so no row is marked.
        int pos = PreferenceHelper.getInt( "select_chapter_pos" + bookId , -1);  //提取选中位置

        holder.hornImage.setVisibility( pos == position ? View.VISIBLE : View.GONE );

        holder.rangeText.setSelected(pos == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    holder.hornImage.setVisibility( View.VISIBLE );
                    // offset is the zero-based index of the group's first chapter, e.g. 100 for
                    // the group 101-123.
                    listener.onRangeSelected(holder.itemView, position, start-1);
                }
            }
        });
    }

    @Override
    public RangeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.classification_content_layout, parent, false);
        return new RangeItemHolder(view);
    }


    public class RangeItemHolder extends RecyclerView.ViewHolder {

        private ImageView hornImage;
        private TextView rangeText; //例如   50-63

        public RangeItemHolder(View view) {
            super(view);
            hornImage = view.findViewById(R.id.horn_img);
            rangeText = view.findViewById(R.id.content);
        }
    }

    //点击分组时回调
    public interface RangeClickListener {
        void onRangeSelected(View view, int position, int offset);
    }

}
