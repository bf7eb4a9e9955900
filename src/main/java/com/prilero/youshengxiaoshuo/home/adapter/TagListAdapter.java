/*
 * Shows a list of tags as colored chips, each opening the label page when tapped. At construction
 * each tag bean is given a color picked at random from five, and the color is stored on the bean
 * itself. Each bind then paints the chip's background with that stored color. The last row also
 * shows a spacer view beneath its chip.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagItemViewHolder> {

    private Context context; // 上下文
    private List<HomePageBean2.TagListBean> tags; //标签列表
    /**
     * Holds five hex color strings filled by initColors; the random index covers exactly these
     * five.
     */
    private List<String> colors;

    public TagListAdapter(Context context, List<HomePageBean2.TagListBean> tags) {
        this.context = context;
        this.tags = tags;
        // Colors are assigned once, here, by writing into the beans of the list that was passed
        // in. Rebinds therefore keep the same color, and beans added to the list later are not
        // assigned one.
        initColors();
    }

    private int randomColorIndex(){
        Random random = new Random();
        // nextInt(5) returns 0 to 4, matching the five entries in colors; a new Random is made on
        // each call.
        return random.nextInt(5);
    }

    /**
     * 初始化颜色
     */
    private void initColors(){
        colors = new ArrayList<>();
        colors.add("#EE78B4");
        colors.add("#65CA4F");
        colors.add("#57A6F4");
        colors.add("#747EF7");
        colors.add("#FDA239");

        // With a null or empty list the palette is still built, but no color is assigned.
        if(tags == null){
            return;
        }
        if(tags.size() == 0){
            return;
        }
        //设置颜色
        for(int i = 0; i<tags.size(); i++){
            // Each tag draws independently, so neighbouring tags can share a color.
            tags.get(i).setColor(colors.get(randomColorIndex()));
        }
    }

    @Override
    public int getItemCount() {
        if(tags == null){
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagItemViewHolder holder, int position) {
        // Any exception, including one from parsing a color, is printed and ends the bind.
        try{
            final HomePageBean2.TagListBean tag = tags.get(position);
            if(tag == null){
                return;
            }
            // This is the last row when position + 1 equals the size; for example, with 4 tags
            // that is position 3.
            if(position+1 == tags.size()){ //如果是最后一个item
                //显示底部空view
                holder.emptyView.setVisibility(View.VISIBLE);
            }else{
                // Hidden for every other row because holders are recycled from the last position.
                holder.emptyView.setVisibility(View.GONE);
            }
            //标签
            holder.titleView.setText(tag.getTitle());
            //配色
            applyColor(tag.getColor(), holder.titleView);
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toLabelActivity(context,tag.getId(),tag.getTitle());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public TagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.label_type_item_layout, parent, false);
        return new TagItemViewHolder(view);
    }

    public class TagItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View emptyView;

        public TagItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bookType);
            emptyView = itemView.findViewById(R.id.emptyView);
        }
    }

    /**
     * 设置颜色
     * @param colorStr 颜色
     */
    private void applyColor(String colorStr, View targetView) {
        // The cast requires the title view's background to be a GradientDrawable; the color is set
        // on a mutated copy, so the views that share the drawable keep their own colors.
        GradientDrawable myGrad = (GradientDrawable)targetView.getBackground().mutate();
        // Color.parseColor reads strings such as "#EE78B4" as opaque colors, and it throws on text
        // it cannot parse.
        myGrad.setColor(Color.parseColor(colorStr));
    }
}
