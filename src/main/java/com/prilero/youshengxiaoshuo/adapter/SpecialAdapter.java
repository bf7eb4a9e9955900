/*
 * Lists books for a special page. Each row shows the cover, title, intro, play count and chapter
 * count. Tapping the cover starts playback through PlayerUtils, and tapping elsewhere opens the
 * book details. When built with area data, one extra last row hosts a horizontal RecyclerView
 * driven by TwoImageAdapter with the areas and the entries picked by selectedIndexes. Every row
 * inflates the same layout, and onBindViewHolder switches between the book section and the area
 * section by position.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.home.adapter.TwoImageAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialViewHolder> {
    private Activity activity;
    private List<ListBean> beans;
    private ArrayList<HomePageBean2.AreaListBean> areas;
    /**
     * These index into areas; each one must be within areas' range for the area row to bind.
     */
    private ArrayList<Integer> selectedIndexes;
    private String title;
    /**
     * Created on the first cover tap and reused for later ones, with the book id, image and title
     * overwritten each time.
     */
    private DetailBean detailBean;

    public SpecialAdapter(Activity mActivity, List<ListBean> list){
        activity = mActivity;
        beans = list;
    }

    public SpecialAdapter(Activity mActivity, List<ListBean> list, ArrayList<HomePageBean2.AreaListBean> areas,ArrayList<Integer> selectedIndexes,String title){
        activity = mActivity;
        beans = list;
        this.areas = areas;
        this.selectedIndexes = selectedIndexes;
        this.title = title;
    }
    @Override
    public int getItemCount() {
        if(beans ==null){
            return 0;
        }
        // one extra last row for the area list
        if(areas !=null && areas.size()!=0 && beans.size()!=0){
            Log.d("specialAdapterCount","size加一");
            return beans.size()+1;

        }
        return beans.size();
    }

    @NonNull
    @Override
    public SpecialViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.special_vertical_item,viewGroup,false);
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialViewHolder holder, int i) {


        // Any exception while binding is printed, and the row keeps whatever state it had reached.
        try {
        // Only the extra area row can reach beans.size(), since without areas the count equals
        // beans.size().
        if(i == beans.size()){
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            ArrayList<HomePageBean2.AreaListBean> areaLists = new ArrayList<>();
            // Example: selectedIndexes [2, 0] pick areas.get(2) and then areas.get(0), in that
            // order.
            for(int j =0;j<selectedIndexes.size();j++){
                areaLists.add(areas.get(selectedIndexes.get(j)));
            }
            TwoImageAdapter twoImageAdapter = new TwoImageAdapter(activity,areas,areaLists,title,selectedIndexes);
            holder.recyclerView.setAdapter(twoImageAdapter);
            return;
        }

        // Both sections are reset on every bind because holders are recycled between book rows and
        // the area row.
        holder.shareLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.VISIBLE);
        final ListBean bean = beans.get(i);
        if(bean == null){
            return;
        }

        GlideUtil.loadImage(holder.coverImage,bean.getImg());
        holder.nameText.setText(bean.getTitle());
        holder.descText.setText(bean.getIntro());
        // Util.getFloat formats the play count, followed by "次" (times); the chapter count is
        // followed by "集" (episodes).
        holder.listenNumText.setText(Util.getFloat(bean.getPlay_num())+ "次");
        holder.chapterNumText.setText(bean.getChapter_num()+ "集");

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailBean == null){
                    detailBean = new DetailBean();
                }
                detailBean.setBook_id(bean.getId());
                detailBean.setBook_image(bean.getImg());
                detailBean.setBook_title(bean.getTitle());

                PlayerUtils.startListener(activity,detailBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toBookDetailsActivity(activity, bean.getId()+"");
            }
        });
        }catch (Exception e){
            e.printStackTrace();;
        }

    }

    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout bigLayout;
        private LinearLayout itemLayout;
        private ImageView coverImage;
        private TextView nameText,descText,listenNumText,chapterNumText;

        private LinearLayout shareLayout;
        private RecyclerView recyclerView;

        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);
            bigLayout = itemView.findViewById(R.id.bigLayout);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            nameText = itemView.findViewById(R.id.book_name);
            descText = itemView.findViewById(R.id.book_desc);
            listenNumText = itemView.findViewById(R.id.listen_num);
            chapterNumText = itemView.findViewById(R.id.chapter_num);
            coverImage = itemView.findViewById(R.id.book_cover);

            shareLayout = itemView.findViewById(R.id.shareLayout);
            recyclerView = itemView.findViewById(R.id.recyclerView);

            // Each holder gets its own horizontal layout manager, which matters only when that
            // holder is bound as the area row.
            LinearLayoutManager manager2 = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(manager2);

        }
    }
}
