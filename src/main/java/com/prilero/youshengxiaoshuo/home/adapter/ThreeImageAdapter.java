/*
 * Binds a list of ListBean items into RecyclerView rows that show a cover, a title, an author line
 * and a rank number that starts at 1. onCreateViewHolder inflates each row, and the holder sizes
 * the cover box from BaseActivity.screenWidth. onBindViewHolder then fills the views, sets per-row
 * margins and attaches a click handler. A click reports a module-click event when a module id was
 * given, then opens either a web page for the item's link or the book details screen for its id.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class ThreeImageAdapter extends RecyclerView.Adapter<ThreeImageAdapter.ThreeImageViewHolder> {

    private Context context;
    private List<ListBean> beans;
    /**
     * Stays null when the two-argument constructor is used, in which case trackModuleClick does
     * nothing.
     */
    private String moduleId;

    public ThreeImageAdapter(Context context, List<ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public ThreeImageAdapter(Context context, List<ListBean> beans, String moduleId) {
        this.context = context;
        this.beans = beans;
        this.moduleId = moduleId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return beans == null ? 0 : beans.size();
    }

    private void trackModuleClick() {
        // Skips both the log line and the analytics call when no module id is set.
        if (TextUtils.isEmpty(moduleId)) return;
        Log.d("home_page_module_click", moduleId);
        Util.eventMethod(context, "home_page_module_click", moduleId);
    }

    @Override
    public void onBindViewHolder(ThreeImageViewHolder holder, int position) {
        try {
            final ListBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.cover, bean.getImg());
            holder.name.setText(bean.getTitle());
            // The rank shown is position plus one, so the first row reads "1" and the fifth reads
            // "5".
            holder.crown.setText("" + (position + 1));
            holder.desc.setText(bean.getOriginal_name() + "/著");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty link takes priority. Only items without one fall back to the
                    // details screen, which receives the numeric id turned into a string.
                    if (!TextUtils.isEmpty(bean.getLink())) {
                        trackModuleClick();
                        ActivityUtil.toWebViewActivity(context, bean.getLink());
                    } else {
                        trackModuleClick();
                        ActivityUtil.toBookDetailsActivity(context, "" + bean.getId());
                    }
                }
            });
            // Builds fresh params from the current width and height on every bind, so margins left
            // over from a recycled row's earlier position don't carry over.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
            layoutParams.setMargins(Util.dp2px(context, 15), 0, 0, 0);
            // Only the last row also gets a right margin. With 5 items, position 4 gets 15 on both
            // sides and positions 0 to 3 get 15 on the left only.
            if (position + 1 == beans.size()) {
                layoutParams.setMargins(Util.dp2px(context, 15), 0, Util.dp2px(context, 15), 0);
            } else {
                layoutParams.setMargins(Util.dp2px(context, 15), 0, 0, 0);
            }
            holder.bigLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Any failure during binding is printed and swallowed, so a recycled row can keep
            // parts of what it showed before.
            e.printStackTrace();
        }

    }

    @Override
    public ThreeImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.select_three_image_item_layout, parent, false);
        return new ThreeImageViewHolder(v);
    }

    /**
     * Inner, non-static class because its constructor reads the adapter's context for Util.dp2px.
     */
    public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView crown;
        private TextView desc;
        private ImageView cover;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.book_name);
            desc = (TextView) itemView.findViewById(R.id.book_desc);
            cover = (ImageView) itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            bigLayout = itemView.findViewById(R.id.big_layout);
            crown = itemView.findViewById(R.id.crownText);
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            // Splits the screen width, less dp2px(context, 60), into three equal cover boxes with
            // a height of 1.4 times the width. For example, screenWidth 1080 with dp2px returning
            // 180 gives (1080 - 180) / 3 = 300 wide and 420 tall.
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3;
            layoutParams.height = (int) (layoutParams.width * 1.4);
            coverLayout.setLayoutParams(layoutParams);


        }
    }
}
