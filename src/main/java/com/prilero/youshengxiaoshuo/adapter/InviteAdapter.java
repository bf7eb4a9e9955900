package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {

    private Activity activity;

    private List<InviteListBean.ListBean> inviteList;
    private int listMode;

    public InviteAdapter(Activity activity, List<InviteListBean.ListBean> res) {
        this.activity = activity;
        inviteList = res;
    }


    public InviteAdapter(Activity activity, List<InviteListBean.ListBean> res, int listMode) {
        this.activity = activity;
        this.inviteList = res;
        this.listMode = listMode;
    }


    @Override
    public int getItemCount() {
        if (inviteList == null) {
            return 0;
        }

        // A list of more than five entries shows six rows; five or fewer shows them all.
        if (inviteList.size() > 5) {
            return 5 + 1;
        }

        return inviteList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder holder, final int position) {

        // Any exception while binding is printed, and the row keeps its earlier content.
        try {
            // Set before the early returns, so every row is clickable, including rows whose bean
            // is null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listMode == 1) {
                        ActivityUtil.toInviteListHalfActivity(activity);
                    } else {
                        ActivityUtil.toInviteListHalfActivity(activity);
                    }
                }
            });

            if (position >= 5) {
                /* 更多邀请列表 */
                holder.avatarView.setBorderColor(activity.getResources().getColor(R.color.white_font_color0));
                GlideUtil.loadImage(holder.avatarView, R.mipmap.invite_list_more_icon);
                holder.integralText.setText("");
                holder.nameText.setText("");
                return;
            }

            // Reset on each real entry because a recycled holder may still carry the border colour
            // set in the branch above.
            holder.avatarView.setBorderColor(activity.getResources().getColor(R.color.white_themes_color));

            InviteListBean.ListBean listBean = inviteList.get(position);
            if (listBean == null) {
                return;
            }

            holder.integralText.setText("+" + listBean.getReward_num() + "积分");
            holder.nameText.setText(listBean.getUser_name());
            Glide.with(activity).load(listBean.getUser_avatar()).into(holder.avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.horizontal_invite_item_layout, parent, false);
        return new InviteViewHolder(view);
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatarView;
        private TextView integralText;
        private TextView nameText;

        public InviteViewHolder(View itemView) {
            super(itemView);
            integralText = itemView.findViewById(R.id.userIntegral);
            nameText = itemView.findViewById(R.id.userName);
            avatarView = itemView.findViewById(R.id.userHead);

            // listMode is read when the holder is created. The two-argument constructor leaves it
            // 0, so names keep their layout colour.
            if (listMode == 1) {
                nameText.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
            }
        }
    }
}
