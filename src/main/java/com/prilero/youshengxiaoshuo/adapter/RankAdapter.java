/*
 * Shows a ranking list in which the first row packs entries 0 to 2 into one three-cover header and
 * each later row shows a single entry from index 3 on. getItemCount, getItemViewType and
 * onBindViewHolder share one offset: row 0 is view type 2, and row p of the default type binds
 * entry p + 2 and shows rank p + 3. Tapping a cover or a row opens the book detail page by the
 * entry's id. Header cover heights are computed from the screen width when the header holder is
 * built.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListBean> beans;
    private Context context;
    private int mode;

    public RankAdapter(Context context, List<ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public RankAdapter(Context context, List<ListBean> beans, int mode) {
        this.context = context;
        this.beans = beans;
        this.mode = mode;
    }

    public RankAdapter(List<ListBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        if (beans == null || beans.isEmpty()) {
            return 0;
        }
        // 前三名共用第一个条目
        if (beans.size() <= 3) {
            // With one to three entries only the header row exists, and it stops binding at the
            // last entry present.
            return 1;
        }
        // Entries 0 to 2 collapse into row 0, so n entries give n - 2 rows: 10 entries make 8
        // rows, with rows 1 to 7 showing entries 3 to 9.
        return beans.size() - 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 gets type 2; every other row keeps the default type, for which
        // onCreateViewHolder builds a RankItemHolder.
        if (position == 0) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, which follows from the view type chosen in
        // getItemViewType.
        if (holder instanceof TopThreeHolder) {
            TopThreeHolder topThreeHolder = (TopThreeHolder) holder;
            ListBean bean = beans.get(0);
            if (bean == null) {
                return;
            }
            topThreeHolder.bookName1.setText(bean.getTitle());
            topThreeHolder.playNum1.setText(Util.getFloat(bean.getPlay_num()));
            GlideUtil.loadImage(topThreeHolder.bookCover1, bean.getImg());
            topThreeHolder.layout1.setOnClickListener(v -> ActivityUtil.toBookDetailsActivity(context, bean.getId() + ""));

            // Each later slot is filled only when its entry exists and is non-null; binding stops
            // at the first missing one and leaves the remaining slots untouched.
            if (beans.size() < 2) {
                return;
            }
            ListBean bean1 = beans.get(1);
            if (bean1 == null) {
                return;
            }
            topThreeHolder.bookName2.setText(bean1.getTitle());
            topThreeHolder.playNum2.setText(Util.getFloat(bean1.getPlay_num()));
            GlideUtil.loadImage(topThreeHolder.bookCover2, bean1.getImg());
            topThreeHolder.layout2.setOnClickListener(v -> ActivityUtil.toBookDetailsActivity(context, bean1.getId() + ""));

            if (beans.size() < 3) {
                return;
            }
            ListBean bean2 = beans.get(2);
            if (bean2 == null) {
                return;
            }
            topThreeHolder.bookName3.setText(bean2.getTitle());
            topThreeHolder.playNum3.setText(Util.getFloat(bean2.getPlay_num()));
            GlideUtil.loadImage(topThreeHolder.bookCover3, bean2.getImg());
            topThreeHolder.layout3.setOnClickListener(v -> ActivityUtil.toBookDetailsActivity(context, bean2.getId() + ""));
        } else if (holder instanceof RankItemHolder) {
            RankItemHolder itemHolder = (RankItemHolder) holder;
            // Adding 2 skips the extra entries folded into row 0, so row 1 binds entry 3.
            final ListBean bean = beans.get(position + 2);
            itemHolder.bookName.setText(bean.getTitle());
            itemHolder.bookDesc.setText(bean.getIntro());
            itemHolder.playNum.setText(Util.getFloat(bean.getPlay_num()));
            // The shown rank is the entry index plus one, so row 1 (entry 3) shows 4.
            itemHolder.index.setText((position + 3) + "");
            GlideUtil.loadImage(itemHolder.bookCover, bean.getImg());
            // True only on the last row: with 10 entries row 7 gives 7 + 3 = 10, so the spacer
            // shows there; it is set both ways because holders are recycled.
            if ((position + 3) >= beans.size()) {
                itemHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.emptyView.setVisibility(View.GONE);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(context, bean.getId() + "");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes only from position 0 in getItemViewType.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_three_item_layout, parent, false);
            return new TopThreeHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_other_item_layout, parent, false);
            return new RankItemHolder(view);
        }
    }

    /**
     * Declared as a non-static inner class because its constructor reads the adapter's context to
     * convert dp to pixels.
     */
    public class TopThreeHolder extends RecyclerView.ViewHolder {
        private ImageView bookCover1;
        private TextView bookName1;
        private TextView playNum1;
        private ImageView bookCover2;
        private TextView bookName2;
        private TextView playNum2;
        private ImageView bookCover3;
        private TextView bookName3;
        private TextView playNum3;
        private LinearLayout layout1;
        private LinearLayout layout2;
        private LinearLayout layout3;

        public TopThreeHolder(View itemView) {
            super(itemView);
            bookCover1 = itemView.findViewById(R.id.bookCover1);
            bookCover2 = itemView.findViewById(R.id.bookCover2);
            bookCover3 = itemView.findViewById(R.id.bookCover3);

            bookName1 = itemView.findViewById(R.id.bookName1);
            bookName2 = itemView.findViewById(R.id.bookName2);
            bookName3 = itemView.findViewById(R.id.bookName3);

            playNum1 = itemView.findViewById(R.id.playNum1);
            playNum2 = itemView.findViewById(R.id.playNum2);
            playNum3 = itemView.findViewById(R.id.playNum3);

            layout1 = itemView.findViewById(R.id.layout1);
            layout2 = itemView.findViewById(R.id.layout2);
            layout3 = itemView.findViewById(R.id.layout3);

            // Covers 2 and 3 get a third of the screen width left after 60dp, minus 30dp; cover 1
            // below subtracts only 20dp, so it is 10dp taller. At 3 px per dp on a 1080 px screen:
            // (1080 - 180) / 3 - 90 = 210 px, and 240 px for cover 1.
            int height = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3 - Util.dp2px(context, 30);
            ViewGroup.LayoutParams params = bookCover2.getLayoutParams();
            params.height = height;
            bookCover2.setLayoutParams(params);
            // bookCover3 receives the same LayoutParams object taken from bookCover2, so the two
            // covers share it.
            bookCover3.setLayoutParams(params);

            height = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3 - Util.dp2px(context, 20);
            params = bookCover1.getLayoutParams();
            params.height = height;
            bookCover1.setLayoutParams(params);
        }
    }

    public class RankItemHolder extends RecyclerView.ViewHolder {
        private ImageView bookCover;
        private TextView index;
        private TextView bookName;
        private TextView bookDesc;
        private TextView playNum;
        private View emptyView;

        public RankItemHolder(View itemView) {
            super(itemView);
            bookCover = itemView.findViewById(R.id.bookCover);
            index = itemView.findViewById(R.id.index);
            bookName = itemView.findViewById(R.id.bookName);
            bookDesc = itemView.findViewById(R.id.bookDesc);
            playNum = itemView.findViewById(R.id.playNum);
            emptyView = itemView.findViewById(R.id.emptyView);
        }
    }
}
