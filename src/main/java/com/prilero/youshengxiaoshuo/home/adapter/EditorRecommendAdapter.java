/*
 * Shows every editor-recommended item, with no cap, as a card with a cover and title that opens
 * the book's detail page when tapped. Margins are chosen by absolute position rather than by
 * column. The first card gets a left edge, the second gets wide side gaps, and the last card gets
 * a right edge. The cards reuse the book-card layout and the same square cover sizing as the home
 * book list.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.HomePageBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class EditorRecommendAdapter extends RecyclerView.Adapter<EditorRecommendAdapter.EditorViewHolder> {

    private List<HomePageBean.EditorRecommendBean.ListBeanX> items;
    private Context context;

    public EditorRecommendAdapter(Context context,List<HomePageBean.EditorRecommendBean.ListBeanX> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EditorViewHolder holder, int position) {
        // There is no try block here, unlike BookListAdapter, so an exception from the item or its
        // views propagates.
        final HomePageBean.EditorRecommendBean.ListBeanX itemBean = items.get(position);
        if(itemBean == null){
            return;
        }
        //封面图片
        GlideUtil.loadImage(holder.coverView, itemBean.getImg());
        //名字
        holder.nameView.setText(itemBean.getTitle());
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured final item supplies the id; it is turned into a string by
                // concatenating it with a string literal.
                ActivityUtil.toBookDetailsActivity(context,itemBean.getId()+"");
            }
        });

        //设置边距
        LinearLayout.LayoutParams bigLayoutParams = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
        // With 4 items the margins are: position 0 gets 10dp left, positions 1 and 2 get 20dp on
        // both sides, and position 3 gets 10dp right. With only 2 items, the position 1 check runs
        // first, so the last card gets 20/20 rather than the right edge.
        if(position == 0){
            bigLayoutParams.setMargins(Util.dp2px(context,10),0,0,0);
        }else if(position == 1){
            bigLayoutParams.setMargins(Util.dp2px(context,20),0,Util.dp2px(context,20),0);
        }else{
            if(position == items.size()-1){ //最后一个
                bigLayoutParams.setMargins(0,0,Util.dp2px(context,10),0);
            }else{
                bigLayoutParams.setMargins(Util.dp2px(context,20),0,Util.dp2px(context,20),0);
            }
        }
        holder.bigLayout.setLayoutParams(bigLayoutParams);

    }

    @NonNull
    @Override
    public EditorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, while the holder's cover sizing converts 60dp with
        // the adapter's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.second_home_page_item, parent, false);
        return new EditorViewHolder(view);
    }


    public class EditorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView; //书名
        private ImageView coverView; //封面图
        private RelativeLayout coverLayout; //封面布局
        private LinearLayout bigLayout; //外层布局
        private ImageView crownView; //皇冠图标

        public EditorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.book_name);
            coverView = itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            bigLayout = itemView.findViewById(R.id.big_layout);
            crownView = itemView.findViewById(R.id.crownImg);

            //设置封面占比
            ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
            // The edge is a third of the screen width less 60dp, truncated by integer division;
            // this matches the book card in BookListAdapter.
            int size = (BaseActivity.screenWidth - Util.dp2px(context,60))/3;//屏幕宽度-两边的边距，平分
            coverLayoutParams.width = size; //宽度
            coverLayoutParams.height = size; //高度
            coverLayout.setLayoutParams(coverLayoutParams);
        }
    }
}
