/*
 * Lists featured audiobooks vertically and, when topic areas are supplied, appends one extra row
 * with a horizontal strip of topics. getItemCount adds that row only when both areas and books are
 * non-empty. onBindViewHolder recognizes it by a position equal to books.size(), clears the book
 * fields, collects the areas picked by areaIndexes and hands them to a TwoImageAdapter. Every
 * other row shows cover, category, original author, announcer, title, intro, play count and
 * chapter count, and opens the book detail screen on tap. The cover size is computed once per
 * holder from the screen width.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.home.adapter.TwoImageAdapter;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品听书
 */
public class FineWorksAdapter extends RecyclerView.Adapter<FineWorksAdapter.FineWorksViewHolder> {

    /**
     * Book rows in display order; the trailing topic row sits at index books.size(), one past the
     * last book.
     */
    private List<ListBean> books;

    /**
     * Positions into areas that choose which topics the trailing row shows; each must be a valid
     * index into areas.
     */
    private ArrayList<Integer> areaIndexes;

    private ArrayList<HomePageBean2.AreaListBean> areas;

    private Activity activity;

    private String areaTitle;

    public FineWorksAdapter(Activity activity, List<ListBean> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        // Without areas, as after the two-argument constructor, no extra row is added; an empty
        // book list also suppresses it, so nothing is shown.
        if (areas == null || areas.size() == 0 || books.size() == 0) {
            return books.size();
        }
        Log.d("specialAdapterCount", "size加一");
        // One extra slot for the topic row: 5 books plus areas gives 6 rows, with positions 0–4
        // for books and 5 for the topic row.
        return books.size() + 1;
    }

    @Override
    public void onBindViewHolder(FineWorksViewHolder holder, int position) {
        try {
            //最后一个 展示分享
            if (position == books.size()) {
                // Every book field and the click listener are cleared because holders are shared
                // between book rows and the topic row; otherwise a recycled holder would show
                // stale book data beside the topics.
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(null);
                holder.bookCover.setImageDrawable(null);
                holder.sortText.setText("");
                holder.bookAuthorText.setText("");
                holder.bookAnnouncerText.setText("");
                holder.bookNameText.setText("");
                holder.bookDescText.setText("");
                holder.listenNumText.setText("");
                holder.chapterNumText.setText("");
                //通过areaIndex 找到展示的专题
                ArrayList<HomePageBean2.AreaListBean> twoSpecial = new ArrayList<>();
                // For indexes [2, 0] the strip gets areas.get(2) and then areas.get(0), in that
                // order.
                for (int i = 0; i < areaIndexes.size(); i++) {
                    twoSpecial.add(areas.get(areaIndexes.get(i)));
                }
                // A new TwoImageAdapter is built on every bind of this row and receives both the
                // full area list and the chosen subset.
                TwoImageAdapter twoImageAdapter = new TwoImageAdapter(activity, areas, twoSpecial, areaTitle, areaIndexes);
                holder.areaList.setAdapter(twoImageAdapter);
                return;
            } else {
                // Hidden on book rows, so a holder reused after showing the topic row drops the
                // strip.
                holder.shareLayout.setVisibility(View.GONE);
            }

            final ListBean bean = books.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.bookCover, bean.getImg());

            holder.sortText.setText(bean.getCategory_name());
            holder.bookAuthorText.setText("原著:" + bean.getOriginal_name());
            holder.bookAnnouncerText.setText("播音:" + bean.getAnnouncer());
            holder.bookNameText.setText(bean.getTitle());
            holder.bookDescText.setText(bean.getIntro());
            // The play-count text is Util.getFloat's result followed by the 次 suffix.
            holder.listenNumText.setText(Util.getFloat(bean.getPlay_num()) + "次");

            holder.chapterNumText.setText(bean.getChapter_num() + "集");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The numeric book id is turned into a string for the detail screen.
                    ActivityUtil.toBookDetailsActivity(activity, bean.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public FineWorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fine_works_vertical_item, parent, false);
        return new FineWorksViewHolder(itemView);
    }

    /**
     * Constructor that enables the trailing topic row; the two-argument one leaves areas,
     * areaIndexes and areaTitle null.
     */
    public FineWorksAdapter(Activity activity, List<ListBean> books, ArrayList<HomePageBean2.AreaListBean> areas,
                            ArrayList<Integer> areaIndexes, String areaTitle) {
        this.activity = activity;
        this.books = books;
        this.areas = areas;
        this.areaIndexes = areaIndexes;
        this.areaTitle = areaTitle;
    }

    public class FineWorksViewHolder extends RecyclerView.ViewHolder {

        private ImageView bookCover, blackBg;

        private TextView bookNameText, bookDescText, listenNumText, chapterNumText, bookAuthorText,
                bookAnnouncerText, sortText;
        private LinearLayout bigLayout, itemLayout, shareLayout;

        private RelativeLayout coverLayout;

        private RecyclerView areaList;

        /**
         * Declared as an inner class, so it reads the adapter's activity for sizing and for the
         * layout manager.
         */
        public FineWorksViewHolder(@NonNull View itemView) {
            super(itemView);

            bigLayout = (LinearLayout) itemView.findViewById(R.id.bigLayout);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            bookNameText = (TextView) itemView.findViewById(R.id.book_name);
            bookDescText = (TextView) itemView.findViewById(R.id.book_desc);
            listenNumText = (TextView) itemView.findViewById(R.id.listen_num);
            chapterNumText = (TextView) itemView.findViewById(R.id.chapter_num);

            bookCover = (ImageView) itemView.findViewById(R.id.book_cover);
            blackBg = (ImageView) itemView.findViewById(R.id.blackBg);

            coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_layout);

            bookAuthorText = itemView.findViewById(R.id.book_author);
            bookAnnouncerText = itemView.findViewById(R.id.book_announcer);
            sortText = itemView.findViewById(R.id.sort);

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            // The square cover side is the screen width minus Util.dp2px(activity, 60f), divided
            // by three; with a width of 1080 and 180 from dp2px, each side is 300.
            int size = (BaseActivity.screenWidth - Util.dp2px(activity, 60f)) / 3;
            layoutParams.width = size;
            layoutParams.height = size;
            coverLayout.setLayoutParams(layoutParams);

            shareLayout = itemView.findViewById(R.id.shareLayout);
            areaList = itemView.findViewById(R.id.recyclerView);
            // The horizontal manager is set once per holder, so each topic strip scrolls sideways.
            areaList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }
    }
}
