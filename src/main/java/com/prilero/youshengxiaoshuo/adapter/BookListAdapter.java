/*
 * Feeds a vertical list of books into a RecyclerView: each ListBean row shows cover, title, intro,
 * play count and chapter count, and a tap logs a module click event and then opens the book's
 * detail screen. When the area list given to the five-argument constructor is non-empty and there
 * are books, one extra row is added after the books. That row hides the book fields and fills a
 * nested horizontal list with the areas picked out by the index list.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookItemHolder>{
    private Activity activity;
    private List<ListBean> books;
    /**
     * Areas offered to the trailing row; getItemCount adds that row only when this list is
     * non-null and non-empty.
     */
    private ArrayList<HomePageBean2.AreaListBean> areaList;
    /**
     * Indexes into areaList that choose which areas the trailing row shows, and in what order; it
     * must be non-null whenever areaList is non-empty, because the trailing row iterates it.
     */
    private ArrayList<Integer> arrSelect;

    public BookListAdapter(Activity activity, List<ListBean> books){
        this.activity = activity;
        this.books = books;
    }

    public BookListAdapter(Activity activity, List<ListBean> books, String moduleName) {
        this.activity = activity;
        this.books = books;
        this.moduleName = moduleName;
    }

    public BookListAdapter(Activity activity, List<ListBean> books, ArrayList<HomePageBean2.AreaListBean> areaList, ArrayList<Integer> arrSelect, String moduleName) {
        this.activity = activity;
        this.books = books;
        this.areaList = areaList;
        this.arrSelect = arrSelect;
        this.moduleName = moduleName;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called against it.
        if (books == null)
            return 0;
        else if (areaList != null && areaList.size() != 0 && books.size() != 0){
            Log.d("specialAdapterCount", "size加一");
            return books.size() + 1;
        } else
            return books.size();
    }

    public class BookItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout bigLayout, itemLayout, shareLayout;
        private TextView bookName, bookDesc, listenNum, chapterNum;
        private ImageView blackBg, bookCover;
        private android.widget.RelativeLayout coverLayout;
        private RecyclerView recyclerView;
        public BookItemHolder(View view) {
            super(view);
            bigLayout = (LinearLayout)view.findViewById(R.id.bigLayout);
            itemLayout = (LinearLayout)view.findViewById(R.id.itemLayout);
            bookName = (TextView)view.findViewById(R.id.book_name);
            bookDesc = (TextView)view.findViewById(R.id.book_desc);
            listenNum = (TextView)view.findViewById(R.id.listen_num);
            chapterNum = (TextView)view.findViewById(R.id.chapter_num);
            bookCover = (ImageView)view.findViewById(R.id.book_cover);
            blackBg = (ImageView)view.findViewById(R.id.blackBg);

            //封面为正方形，边长为屏幕宽度减去60dp后的三分之一
            coverLayout = (android.widget.RelativeLayout)view.findViewById(R.id.cover_layout);
            // Worked example: on a 1080 px wide screen where 60dp converts to 180 px, the cover
            // side is (1080 - 180) / 3 = 300 px. The cast requires cover_layout to sit inside a
            // RelativeLayout in hb_vertical_item.
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(activity, 60.0F)) / 3;
            layoutParams.height = layoutParams.width;
            coverLayout.setLayoutParams(layoutParams);

            shareLayout = (LinearLayout) view.findViewById(R.id.shareLayout);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The nested list scrolls horizontally, and its adapter is set only when the holder is
            // bound as the trailing area row.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Label sent with the click event; only the three- and five-argument constructors set it, so
     * the two-argument form leaves it null.
     */
    private String moduleName;

    /**
     * Runs from each book row's click before navigation; with no label, nothing is reported.
     */
    private void trackModuleClick() {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        Util.eventMethod(activity, "home_page_module_click", moduleName);
    }

    @Override
    public void onBindViewHolder(BookItemHolder holder, final int position) {
        try {
            // position equals books.size() only for the extra row that getItemCount adds, so this
            // branch binds the area row.
            if (position == books.size()) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                // Holders are recycled between book rows and the area row, so the book fields and
                // the click listener are cleared here to stop a previous book's content or
                // navigation from showing through.
                holder.bookCover.setImageDrawable(null);
                holder.bookName.setText("");
                holder.bookDesc.setText("");
                holder.listenNum.setText("");
                holder.chapterNum.setText("");
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                ArrayList<HomePageBean2.AreaListBean> beans = new ArrayList<>();
                // Builds the shown areas from the indexes; for example, arrSelect [2, 0] gives
                // areaList[2] and then areaList[0].
                for (int i = 0; i < arrSelect.size(); i++) {
                    beans.add(areaList.get(arrSelect.get(i)));
                }
                holder.recyclerView.setAdapter(new TwoImageAdapter(activity, areaList, beans, moduleName, arrSelect));
                return;
            }

            // Book rows hide the area section that a recycled holder may still be showing.
            holder.shareLayout.setVisibility(View.GONE);
            final ListBean bookBean = books.get(position);
            if(bookBean == null)
                return;

            GlideUtil.loadImage(holder.bookCover, bookBean.getImg());
            holder.bookName.setText(bookBean.getTitle());
            holder.bookDesc.setText(bookBean.getIntro());
            // The play count is formatted by Util.getFloat and suffixed with 次; the chapter count
            // is suffixed with 集.
            holder.listenNum.setText(Util.getFloat(bookBean.getPlay_num()) + "次");
            holder.chapterNum.setText(bookBean.getChapter_num() + "集");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackModuleClick();
                    // The id is passed as a string, built by appending it to an empty string.
                    ActivityUtil.toBookDetailsActivity(activity, bookBean.getId() + "");
                }
            });
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, so the row may be left partly
            // bound but the list keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the area row included, uses the same layout; the area row differs only in
        // which views are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hb_vertical_item, parent, false);
        return new BookItemHolder(view);
    }
}
