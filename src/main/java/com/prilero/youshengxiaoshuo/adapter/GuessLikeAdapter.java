/*
 * Binds book entries into "guess you like" cells, each showing a square cover, an intro, a play
 * count and a chapter count, and opens the book's detail screen when a cell is tapped. Cells are
 * laid out three to a row. The view holder sizes each cover to a third of the screen width less
 * 40dp, and binding sets each cell's margins from its position modulo 3. Only one view type is
 * ever produced, so every position goes through the same holder.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

/**
 * 猜你喜欢条目适配器
 *
 */
public class GuessLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private Context context;
    private List<ListBean> books;

    public GuessLikeAdapter(Context context, List<ListBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns GuessLikeViewHolder, so this check guards the cast and
        // matches every position.
        if (holder instanceof GuessLikeAdapter.GuessLikeViewHolder) {
            // Declared final so the click listener created below can capture this position's book.
            final ListBean book = books.get(position);
            GuessLikeViewHolder guessLikeViewHolder = (GuessLikeViewHolder) holder;
            GlideUtil.loadImage(guessLikeViewHolder.coverView, book.getImg());
            guessLikeViewHolder.introView.setText(book.getIntro());
            // Counts are formatted by Util.getFloat and suffixed with 次 (plays) or 集 (episodes).
            guessLikeViewHolder.playNumView.setText(Util.getFloat(book.getPlay_num()) + "次");
            guessLikeViewHolder.chapterNumView.setText(Util.getFloat(book.getChapter_num()) + "集");
            //按所在列设置边距
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(guessLikeViewHolder.rootLayout.getLayoutParams());
            // Column 0 (positions 0, 3, 6…) gets no margin, column 1 a 10dp right margin and
            // column 2 a 5dp right margin. Copying the current params keeps the width and height.
            if (position % 3 == 0) {
                ll.setMargins(0, 0, 0, 0);
            } else if (position % 3 == 1) {
                ll.setMargins(0, 0, Util.dp2px(context, 10), 0);
            } else if (position % 3 == 2) {
                ll.setMargins(0, 0, Util.dp2px(context, 5), 0);
            } else {
                ll.setMargins(Util.dp2px(context, 10), 0, Util.dp2px(context, 10), 0);
            }
            // Replacing the params on every bind means a recycled holder picks up the margins for
            // its new position instead of keeping the old ones.
            guessLikeViewHolder.rootLayout.setLayoutParams(ll);

            // The listener is set again on every bind so that a recycled view opens the book it
            // now shows. The numeric id is passed on as a string.
            guessLikeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到对应的书籍详情界面
                    ActivityUtil.toBookDetailsActivity(context, book.getId() + "");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView attach the view
        // and still applies the layout's own params.
        View view = LayoutInflater.from(context).inflate(R.layout.guess_you_like_item_layout, parent, false);
        GuessLikeViewHolder guessLikeViewHolder = new GuessLikeViewHolder(view);
        return guessLikeViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns the item type, so positions never get a separate header view.
        return TYPE_ITEM;
    }

    private class GuessLikeViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView introView;
        private TextView playNumView;
        private TextView chapterNumView;
        private LinearLayout rootLayout;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.big_layout);
            coverView = (ImageView) itemView.findViewById(R.id.book_cover);
            introView = (TextView) itemView.findViewById(R.id.book_detail);
            playNumView = (TextView) itemView.findViewById(R.id.listen_num);
            chapterNumView = (TextView) itemView.findViewById(R.id.chapter_num);
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            // Example: a screenWidth of 1080px at density 3 gives (1080 − 120) / 3 = 320px for
            // both sides. BaseActivity.screenWidth must already be set when holders are created.
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(context, 40)) / 3;
            layoutParams.height = layoutParams.width;
            coverView.setLayoutParams(layoutParams);
        }
    }
}
