/*
 * Flattens a list of SyBean sections into one RecyclerView. Each section contributes at most one
 * horizontal row for its top books, followed by one row per book in its list. Rows are rebuilt in
 * getItemCount, and the view type, binding and rank all read that rebuilt list. Top rows host a
 * TopBookAdapter under the adapter-wide title. Book rows show cover and name, open book details on
 * tap and, for listType 2, show a running rank number.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.SyBean;
import com.prilero.youshengxiaoshuo.home.adapter.TopBookAdapter;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表：每个 SyBean 一段，先是标题和横向的 top 书，再是 list 中的书。listType 2（排行）时书前显示名次。
 */
public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_BOOK = 1;
    private FragmentActivity activity;
    private List<SyBean> sections;
    private String title;
    private int listType;
    /**
     * sections 展开后的行（top 列表或单本书），每次 getItemCount 重建
     */
    private List<Object> rows = new ArrayList<>();

    public HomeRecommendAdapter(FragmentActivity activity, List<SyBean> sections, String title, int listType) {
        this.activity = activity;
        this.sections = sections;
        this.title = title;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // Clearing first makes each call reflect the sections as they are now; getItemViewType and
        // onBindViewHolder rely on this having run after any change. Example: section A with 3 top
        // books and 2 list books, plus section B with an empty top and 3 books, yields [topA, a1,
        // a2, b1, b2, b3], which is 6 rows.
        rows.clear();
        if (sections != null) {
            for (SyBean section : sections) {
                // Null sections are skipped, and a top list is added only when it is non-empty, so
                // no blank horizontal rows appear.
                if (section == null) continue;
                if (section.getTop() != null && section.getTop().size() > 0) rows.add(section.getTop());
                if (section.getList() != null) rows.addAll(section.getList());
            }
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A top row is the List object itself, so instanceof List separates it from single
        // SyBean.ListBean book rows.
        return rows.get(position) instanceof List ? TYPE_TOP : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_TOP) {
            return new TopViewHolder(inflater.inflate(R.layout.home_recommend_top_layout, parent, false));
        }
        return new BookViewHolder(inflater.inflate(R.layout.home_recommend_book_item_layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Object row = rows.get(position);
            if (holder instanceof TopViewHolder) {
                TopViewHolder topHolder = (TopViewHolder) holder;
                topHolder.titleText.setText(title);
                // A new TopBookAdapter is set on every bind, and every top row shows the same
                // title passed to the constructor.
                topHolder.recyclerView.setAdapter(new TopBookAdapter(activity, (List<SyBean.TopBean>) row));
                return;
            }
            BookViewHolder bookHolder = (BookViewHolder) holder;
            final SyBean.ListBean book = (SyBean.ListBean) row;
            GlideUtil.loadImage(bookHolder.bookCover, book.getPic());
            bookHolder.bookName.setText(book.getTitle());
            if (listType == 2) {
                bookHolder.rankText.setVisibility(View.VISIBLE);
                // With the example rows, position 3 (b1) has book rows at positions 1 to 3, so its
                // rank is 3: ranking continues across sections.
                bookHolder.rankText.setText(rankOf(position) + "");
            } else {
                bookHolder.rankText.setVisibility(View.GONE);
            }
            bookHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(activity, book.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 名次按书的行数计，不算 top 行
     */
    private int rankOf(int position) {
        // Walks rows from 0 up to and including position, so the cost grows with position.
        int rank = 0;
        for (int i = 0; i <= position; i++) {
            if (!(rows.get(i) instanceof List)) rank++;
        }
        return rank;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView recyclerView;

        public TopViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.itemTitle);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The layout manager is set once when the holder is created, so rebinding only swaps
            // the inner adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName, rankText;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookCover = itemView.findViewById(R.id.book_cover);
            bookName = itemView.findViewById(R.id.book_name);
            rankText = itemView.findViewById(R.id.rank_num);
        }
    }
}
