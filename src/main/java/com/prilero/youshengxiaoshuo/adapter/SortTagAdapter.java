/*
 * Shows tags for SortActivity3 as tappable text. While the activity reports editing mode, a tap
 * asks it to move the tag into the user's own tags. Otherwise a tap opens the label screen for
 * that tag's id and title. The activity owns the editing state, and the adapter reads it at tap
 * time.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SortActivity3;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.util.List;

public class SortTagAdapter extends RecyclerView.Adapter<SortTagAdapter.SortItemHolder> {
    private List<HomePageBean2.TagListBean> tags;
    private SortActivity3 activity;

    public SortTagAdapter(SortActivity3 sortActivity, List<HomePageBean2.TagListBean> tagListBeans){
        activity = sortActivity;
        tags = tagListBeans;
    }

    @Override
    public int getItemCount() {
        if(tags == null){
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SortItemHolder holder, final int i) {
         final HomePageBean2.TagListBean tag = tags.get(i);
         // A null entry leaves the recycled row unchanged.
         if(tag == null){
             return;
         }

         holder.sortText.setText(tag.getTitle());



         holder.sortText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(activity.isEditing()){
                     // Passes the bound position; the activity decides what moving means for that
                     // index.
                     activity.moveOtherToMy(i);
                 }else {


                   ActivityUtil.toLabelActivity(activity,tag.getId(),tag.getTitle());


                 }

             }
         });


    }

    @NonNull
    @Override
    public SortItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_two_item_layout, viewGroup,false);
        return new SortItemHolder(view);
    }

    /**
     * Example: with five tags, indexes 3 and 4 get setDel(isDeletable) and 0–2 keep their flag.
     * The adapter is not notified, so the change shows only after rebinding.
     */
    private void setItemsDeletable(boolean isDeletable){
        if(tags == null || tags.size() ==0){
           return;
        }
        // the first three tags are never deletable
        for(int i =0;i<tags.size();i++){
          if(i>2){
              tags.get(i).setDel(isDeletable);
          }

        }
    }




    public class SortItemHolder extends RecyclerView.ViewHolder{
        private TextView sortText;
        private ImageView deleteImage;

        public SortItemHolder(@NonNull View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.sortItem);
            deleteImage = itemView.findViewById(R.id.sortDel);


        }
    }
}
