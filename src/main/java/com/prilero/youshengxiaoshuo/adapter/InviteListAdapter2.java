/*
 * Shows a list of users, each row with an avatar loaded through GlideUtil and a user name, using a
 * single row layout. Every position reports itemViewType, so onCreateViewHolder always inflates
 * the user item layout. Rows have no click handling.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.List;

public class InviteListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<InviteListBean.ListBean> beans;
    private final int headerViewType = 0;
    private final int itemViewType = 1;

    public InviteListAdapter2(Activity activity, List<InviteListBean.ListBean> beans){
        this.beans = beans;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. It is kept by reference, so the caller's changes appear after
        // the adapter is notified.
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this type, which is the one case onCreateViewHolder handles; any other
        // type would get null.
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The check is needed because onCreateViewHolder's declared return type is the base holder
        // class.
        if (holder instanceof InviteViewHolder) {
            final InviteListBean.ListBean item = beans.get(position);
            InviteViewHolder info = (InviteViewHolder) holder;
            GlideUtil.loadImage(info.avatarImage, item.getUser_avatar());
            info.nameText.setText(item.getUser_name());



        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (i) {

            case itemViewType:
                View itemLayout = inflater.inflate(R.layout.listen_user_item_layout, viewGroup, false);
                return new InviteListAdapter2.InviteViewHolder(itemLayout);
        }
        return null;
    }


    private class InviteViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nameText;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.user_avatar);
            nameText = itemView.findViewById(R.id.user_name);

        }
    }
}
