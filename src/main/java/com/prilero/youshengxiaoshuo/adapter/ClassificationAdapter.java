/*
 * Shows book categories as one flat list in which each category title row is followed by rows for
 * its sub-types. addClassifications fills the shared items list, and getItemViewType tells rows
 * apart by the class of each element. onCreateViewHolder picks a layout from that type, and
 * onBindViewHolder casts the element back to the same class. Tapping a sub-type row opens the
 * second-level classification screen with that type's title and id.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.Classification.BookClassif;
import com.prilero.youshengxiaoshuo.bean.Classification.BookClassif.Types;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    // titles and their types, flattened into one list
    private List<Object> items = new ArrayList<>();

    public ClassificationAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
       return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof BookClassif){
            return TYPE_TITLE;
        }
        if(items.get(position) instanceof Types){
            return TYPE_CONTENT;
        }

        // An element that is neither class yields -1, for which onCreateViewHolder has no layout.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Uses the holder's own view type, which matches the element class at i because both come
        // from getItemViewType.
        final int type = holder.getItemViewType();

        switch (type){

            case TYPE_TITLE:
                BookClassif classif = (BookClassif) items.get(i);

                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                titleViewHolder.titleText.setText(classif.getContent());

                break;
            case TYPE_CONTENT:
                final Types type1 = (Types) items.get(i);
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.contentText.setText(type1.getTitle());

                contentViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toClassificationSecondActivity(context,type1.getTitle(),type1.getId());
                    }
                });

                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {

            case TYPE_TITLE:
                View titleView = LayoutInflater.from(context).inflate(R.layout.classification_title_layout, viewGroup,false);
                return new TitleViewHolder(titleView);
            case TYPE_CONTENT:
                View contentView = LayoutInflater.from(context).inflate(R.layout.classification_content_layout, viewGroup,false);
                return new ContentViewHolder(contentView);

        }
        // Reached only for a view type other than TYPE_TITLE or TYPE_CONTENT.
        return null;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Appends after any existing items and does not call notifyDataSetChanged itself, so the view
     * refreshes only when the adapter is notified.
     */
    public void addClassifications(List<BookClassif> bookClassifs){
        for(BookClassif classif:bookClassifs){
            items.add(classif);
            // A category whose getTypes() returns null makes the inner loop throw a
            // NullPointerException. An empty list adds the title alone.
            List<Types> types = classif.getTypes();
            for(Types type:types){
                items.add(type);
            }
        }
    }
}
