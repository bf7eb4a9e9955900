/*
 * Shows author search results in the search screen and tints the characters of the current search
 * text inside each author name. On every bind it reads the query from the SearchActivity and
 * splits it into single-character keywords, kept in a field. Util.setTextColor then colors the
 * name using those keywords. Tapping a row opens the recommend search for that author's name. A
 * mode value set from outside decides whether the first row also shows the recommendData block.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.search.AuthorListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AuthorSearchAdapter extends RecyclerView.Adapter<AuthorSearchAdapter.AuthorViewHolder> {
    /**
     * Backing list shared with the caller; the row count follows its current size, and a null list
     * gives zero rows.
     */
    private List<AuthorListBean.ListsBean> authors;
    private SearchActivity activity;
    private List<String> keywords;

    public int getMode() {
        return mode;
    }

    /**
     * Mode 2 reveals the recommendData block on row 0; any other value keeps it hidden on every
     * row.
     */
    private int mode = 1;

    public AuthorSearchAdapter(SearchActivity activity, List<AuthorListBean.ListsBean> authors) {
        this.activity = activity;
        this.authors = authors;
    }


    @Override
    public int getItemCount() {
        return authors == null ? 0 : authors.size();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public AuthorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_author_item_layout, parent, false);
        return new AuthorViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AuthorViewHolder holder, final int position) {

        try {
            // Reset first because holders are recycled; without it, a holder that once showed row
            // 0 in mode 2 would keep the block on later rows.
            holder.dataLayout.setVisibility(View.GONE);
            if (mode == 2 && position == 0) {
                holder.dataLayout.setVisibility(View.VISIBLE);
            }

            final AuthorListBean.ListsBean author = authors.get(position);
            if (author == null) {
                return;
            }
            holder.authorName.setTextColor(activity.getResources().getColor(R.color.white_font_color0));

            //匹配关键字
            if (activity != null && !TextUtils.isEmpty(activity.getSearchText())) {
                if (keywords == null) {
                    keywords = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getSearchText())) {
                    // A fresh list is built on each bind, so the keywords follow the latest search
                    // text instead of piling up.
                    keywords = new ArrayList<>();
                    // Each character becomes its own keyword, so a search for "ab" yields ["a",
                    // "b"] and each letter is tinted wherever it appears, not just the whole
                    // phrase.
                    for (int i = 0; i < activity.getSearchText().length(); i++) {
                        keywords.add(activity.getSearchText().substring(i, i + 1));
                    }
                }
            }
            holder.authorName.setText(author.getAuthor_name());
            // If no search text has been seen yet, keywords is still null and the plain name set
            // above stays.
            if (keywords != null && keywords.size() != 0) {
                holder.authorName.setText(Util.setTextColor(activity, holder.authorName.getText().toString().trim(),
                        R.color.white_pink_color, keywords));
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击 执行搜索
                    ActivityUtil.toRecommendSearchActivity(activity, author.getAuthor_name(), 1);
                }
            });
        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever was already set
            // on it.
            e.printStackTrace();
        }
    }


    public class AuthorViewHolder extends RecyclerView.ViewHolder {
        private TextView authorName;
        private LinearLayout dataLayout;

        public AuthorViewHolder(@NonNull View itemView) {
            super(itemView);
            authorName = itemView.findViewById(R.id.authorName);
            dataLayout = itemView.findViewById(R.id.recommendData);
        }
    }
}
