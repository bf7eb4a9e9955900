/*
 * Lists invited users with avatar, name and earned points, optionally recolouring the text for a
 * second visual style. The list passed to the constructor is kept by reference and cannot be
 * replaced later, so changes must be made to that same list and followed by a notify call. The
 * style is fixed at construction: 1 switches three colours in every holder created, and any other
 * value, including the default 0 from the two-argument constructor, keeps the layout's colours.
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

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.InviteViewHolder> {
    private Activity activity;
    /**
     * May be null; getItemCount then reports 0 and no row is bound.
     */
    private List<InviteListBean.ListBean> items;
    private int style;

    public InviteListAdapter(Activity activity, List<InviteListBean.ListBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public InviteListAdapter(Activity activity, List<InviteListBean.ListBean> items, int style) {
        this.activity = activity;
        this.items = items;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder inviteViewHolder, int i) {
        // Any exception while binding is caught and printed, so a failing row keeps whatever a
        // recycled holder last showed instead of crashing the list; a null bean has the same
        // effect.
        try {
            InviteListBean.ListBean bean = items.get(i);
            if (bean == null) {
                return;
            } else {
                inviteViewHolder.name.setText(bean.getUser_name());
                // A reward of 20 shows as "+20积分".
                inviteViewHolder.integral.setText("+"+bean.getReward_num()+"积分");
                GlideUtil.loadImage(inviteViewHolder.avatar, bean.getUser_avatar());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.invite_item_layout, viewGroup, false);
        return new InviteViewHolder(view);
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView integral;
        private View underLine;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userHead);
            name = itemView.findViewById(R.id.userName);
            integral = itemView.findViewById(R.id.userIntegral);
            underLine = itemView.findViewById(R.id.underLine);
            // The style is applied once when the holder is created, not on each bind, because it
            // is identical for every row and cannot change after construction.
            if (style == 1){
                name.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
                integral.setTextColor(activity.getResources().getColor(R.color.half_invite_btn_color));
                underLine.setBackgroundColor(activity.getResources().getColor(R.color.white_gray_color2));
            }
        }
    }
}
