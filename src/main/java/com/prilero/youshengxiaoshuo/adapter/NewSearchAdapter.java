/*
 * Renders combined search results with one outer row per result page. Each row holds up to four
 * nested vertical lists: books, tags, announcers and radio stations. On bind, show checks each
 * section and hides its container when the section's list is null or empty, otherwise making it
 * visible. Only visible sections get a fresh child adapter built from that page's data. The holder
 * sets up the nested RecyclerViews once, with their own scrolling turned off so the outer list
 * does the scrolling.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.NewSearchListBean;
import com.prilero.youshengxiaoshuo.bean.search.RadioListBean;
import com.prilero.youshengxiaoshuo.bean.search.VoiceListBean;

import java.util.List;

/**
 * 综合搜索：每一页结果一行，分书籍、标签、主播、电台四段，各段交给对应的搜索 adapter，空段隐藏。
 */
public class NewSearchAdapter extends RecyclerView.Adapter<NewSearchAdapter.SearchViewHolder> {
    private SearchActivity activity;
    private List<NewSearchListBean> items;

    public NewSearchAdapter(SearchActivity activity, List<NewSearchListBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.new_search_combined_item_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        try {
            NewSearchListBean bean = items.get(position);
            List<ListBean> books = bean.getLists();
            List<NewSearchListBean.TagListBean> tags = bean.getTag_list();
            List<VoiceListBean.ListsBean> announcers = bean.getAnnouncer_list();
            List<RadioListBean.ListsBean> radios = bean.getRadio_list();
            // A new child adapter is created on every bind rather than updated, so scrolling back
            // to a row rebuilds its sections.
            if (show(holder.bookLayout, books)) {
                holder.bookList.setAdapter(new BookListAdapter2(activity, books));
            }
            if (show(holder.tagLayout, tags)) {
                // Besides the list, the tag adapter receives the tag count, which here is the
                // whole list's size.
                holder.tagList.setAdapter(new SearchTagAdapter(activity, tags, tags.size()));
            }
            if (show(holder.announcerLayout, announcers)) {
                holder.announcerList.setAdapter(new SearchVoiceAdapter(activity, announcers));
            }
            if (show(holder.radioLayout, radios)) {
                holder.radioList.setAdapter(new SearchRadioAdapter(activity, radios));
            }
        } catch (Exception e) {
            // Bind failures are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-null, non-empty list. For example, an empty announcer list sets
     * announcerLayout to GONE and returns false, so no adapter is set. That RecyclerView keeps
     * whatever adapter an earlier bind gave it, but stays hidden.
     */
    private boolean show(View layout, List<?> list) {
        boolean visible = list != null && list.size() > 0;
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return visible;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bookLayout, tagLayout, announcerLayout, radioLayout;
        RecyclerView bookList, tagList, announcerList, radioList;

        public SearchViewHolder(View itemView) {
            super(itemView);
            bookLayout = itemView.findViewById(R.id.book_layout);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            announcerLayout = itemView.findViewById(R.id.announcer_layout);
            radioLayout = itemView.findViewById(R.id.radio_layout);
            bookList = list(itemView, R.id.book_list);
            tagList = list(itemView, R.id.tag_list);
            announcerList = list(itemView, R.id.announcer_list);
            radioList = list(itemView, R.id.radio_list);
        }

        /**
         * Each nested list gets its own LinearLayoutManager because a layout manager can belong to
         * only one RecyclerView. The activity serves as its context.
         */
        private RecyclerView list(View itemView, int id) {
            RecyclerView recyclerView = itemView.findViewById(id);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // With nested scrolling off, flings inside a child list are not handled separately
            // from the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            return recyclerView;
        }
    }
}
