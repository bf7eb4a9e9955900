/*
 * Shows area banners from HomePageBean2 as wide cover images, leaving out the area whose title
 * equals moduleTitle. The constructor builds displayList once from areaList, and getItemCount and
 * onBindViewHolder read only that copy. Tapping a banner opens the special screen for that area,
 * passing along the full list and the id list. It then finishes the current activity.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2.AreaListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;

public class TwoImageAdapter extends RecyclerView.Adapter<TwoImageAdapter.TwoImageViewHolder> {

    private Activity activity;
    private ArrayList<AreaListBean> areaList;
    private String moduleTitle;
    private ArrayList<Integer> ids;
    /**
     * Passed unchanged, together with ids, to every special screen opened from a banner.
     */
    private ArrayList<AreaListBean> fullList;
    private ArrayList<AreaListBean> displayList;

    public TwoImageAdapter(Activity activity, ArrayList<AreaListBean> fullList, ArrayList<AreaListBean> areaList, String moduleTitle, ArrayList<Integer> ids) {
        this.activity = activity;
        this.areaList = areaList;
        this.moduleTitle = moduleTitle;
        this.ids = ids;
        this.fullList = fullList;
        // List shown without the entry titled moduleTitle
        displayList = new ArrayList<>();
        // The copy keeps areaList's order, so index i means the same item in both lists up to the
        // single removal. Breaking right after it means only the first entry with a matching title
        // is dropped; if none matches, every area is shown.
        displayList.addAll(areaList);
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getTitle().equals(moduleTitle)) {
                displayList.remove(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public void onBindViewHolder(TwoImageViewHolder holder, int position) {
        try {
            // Reads from displayList, not areaList, so positions match the filtered list that
            // getItemCount reports.
            final AreaListBean bean = displayList.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.cover, bean.getCover_url());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ActivityUtil.toSpecialActivity(activity, bean.getTitle(), bean.getId(), bean.getBg_color(), fullList, ids);
                // Finishing right after starting the special screen means going back from it does
                // not return to this activity.
                activity.finish();

            }
            });
            // Changes the cover's existing LinearLayout params in place. The cast requires
            // book_cover's parent to be a LinearLayout; otherwise the exception is caught and
            // printed below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
        float marginLeft = 15,marginRight = 15;
        // The first item gets 15 on the left and 7.5 on the right. Every later item gets 7.5 on
        // the left and 15 on the right.
        if (position==0){
            marginRight = 7.5f;
        }else {
            marginLeft = 7.5f;
        }

        layoutParams.setMargins(Util.dp2px(activity,marginLeft),0,Util.dp2px(activity,marginRight),0);
        holder.cover.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public TwoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.select_two_image_item_layout,parent,false);
        return new TwoImageViewHolder(v);
    }

    public class TwoImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private LinearLayout bigLayout;

        public TwoImageViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.book_cover);
            bigLayout = itemView.findViewById(R.id.bigLayout);
            // Forces the row container visible whatever state the layout file gives it.
            bigLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            // Splits the screen width, less dp2px(activity, 45), in two and sets the height to
            // 0.61 of the width. For example, 1080 with dp2px returning 135 gives 945 / 2 = 472 by
            // integer division, and (int)(472 * 0.61) = 287 tall.
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(activity,45)) / 2 ;
            layoutParams.height = (int) (layoutParams.width * 0.61);
            cover.setLayoutParams(layoutParams);
        }
    }
}
