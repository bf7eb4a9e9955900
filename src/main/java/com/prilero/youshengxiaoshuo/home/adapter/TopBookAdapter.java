/*
 * Shows SyBean.TopBean items as small cards, each with a cover image and a title. The holder fixes
 * each card's width at a quarter of the screen width less dp2px(context, 24). It then makes the
 * cover and title narrower by an amount picked from the screen width. onBindViewHolder only loads
 * the image and sets the title text, so every sizing decision happens once per holder, not per
 * bind.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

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
import com.prilero.youshengxiaoshuo.bean.SyBean;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class TopBookAdapter extends RecyclerView.Adapter<TopBookAdapter.TopBookViewHolder> {

    private Context context;
    private List<SyBean.TopBean> topBeans;

    public TopBookAdapter(Context context, List<SyBean.TopBean>topBeans) {
        this.context = context;
        this.topBeans = topBeans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs against a null list.
        return topBeans == null ? 0 : topBeans.size();
    }

    @Override
    public void onBindViewHolder(TopBookViewHolder holder, int position) {
        final SyBean.TopBean bookBean = topBeans.get(position);
        if (bookBean == null) {
            return;
        }
        GlideUtil.loadImage(holder.cover, bookBean.getPic());
        holder.title.setText(bookBean.getTitle());

    }

    @Override
    public TopBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context. The stored context is only read by the holder for
        // dp2px.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sy_second_layout,parent,false);
        return new TopBookViewHolder(v);
    }

    /**
     * Inner, non-static class because its constructor needs the adapter's context.
     */
    public class TopBookViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView cover;
        private LinearLayout container;

        public TopBookViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.book_name);
            cover = (ImageView) itemView.findViewById(R.id.book_cover);
            container = (LinearLayout) itemView.findViewById(R.id.free_item);
            ViewGroup.LayoutParams lp= container.getLayoutParams();
            // For example, screenWidth 1080 with dp2px returning 72 gives (1080 - 72) / 4 = 252.
            lp.width = (BaseActivity.screenWidth-Util.dp2px(context,24))/4;
            // scale is the number of pixels taken off the card width to get the cover width. The
            // branches test boundaries in order, so a width of exactly 1080 lands in the 720 to
            // 1080 branch and gets 45; 60 applies only above 1080.
            int scale = 30;
            //适配720
            if (BaseActivity.screenWidth <= 480) {
                scale = 20;
            } else if (BaseActivity.screenWidth> 480&&BaseActivity.screenWidth<=720) {
                scale = 30;
            } else if (BaseActivity.screenWidth>720&&BaseActivity.screenWidth<=1080) {
                scale = 45;
            }else if (BaseActivity.screenWidth>=1080){
                scale = 60;
            }
            int W = lp.width;

            container.setLayoutParams(lp);
            //图片宽高比例
            if (W>scale){
                ViewGroup.LayoutParams coverlp = cover.getLayoutParams();
                coverlp.width=W-scale;
                coverlp.height = (int)(1.32f*coverlp.width);
                cover.setLayoutParams(coverlp);
                ViewGroup.LayoutParams titlelp = title.getLayoutParams();
                // Limits the title to the cover's width so that long titles wrap or clip within
                // the cover's width.
                titlelp.width=coverlp.width;
                title.setLayoutParams(titlelp);
            }


        }
    }
}
