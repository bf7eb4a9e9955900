/*
 * Fills a RecyclerView on the membership screen with rows whose text and button depend on vipType.
 * Type 0 shows one row per string in items, type 1 a single recharge row and type 2 a single
 * coupon row. Each row's button, once AppUtils.isLogin(context) passes, shows a toast for types 0
 * and 2 or opens RechargeActivity for type 1.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.RechargeActivity;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    private Context context;
    private int vipType;/* 会员类型，0 是会员，1 是充值，2 是优惠券 */
    /**
     * Only its size is used; the strings themselves are never displayed, and types 1 and 2 ignore
     * the list.
     */
    private List<String> items;

    private class VipHolder extends RecyclerView.ViewHolder {
        private TextView vipState, renewVip;
        private LinearLayout itemLayout;
        private View bottomView;

        public VipHolder(View itemView) {
            super(itemView);
            vipState = (TextView)itemView.findViewById(R.id.vipState);
            renewVip = (TextView)itemView.findViewById(R.id.renewVip);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.itemLayout);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    public VipAdapter(Context context, List<String> items, int vipType) {
        this.context = context;
        this.items = items;
        this.vipType = vipType;
    }

    @Override
    public int getItemCount() {
        // Types 1 and 2 always show exactly one row, even when items is null.
        if (vipType == 1 || vipType == 2){
            return 1;
        }else {
            // Type 0 with a null list shows nothing; any other vipType value also lands here and
            // uses the list size.
            if (items == null)
                return 0;
            else
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is a VipHolder, so this check always passes.
        if (holder instanceof VipHolder){
            VipHolder vipHolder = (VipHolder) holder;
            bindItem(vipHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.vip_fragment_item_layout, parent, false);
        return new VipHolder(view);
    }

    private void bindItem(VipHolder holder, final int position){
        // Rows alternate by position: 0, 2, 4 and so on are even.
        boolean even = position % 2 == 0 ? true : false;
        if (vipType == 0){
            if (items == null)
                return;
            /** 只在最后一项显示底部视图 */
            if (position + 1 == items.size()){
                // With 3 items, only position 2 passes, since 2 + 1 == 3.
                holder.bottomView.setVisibility(View.VISIBLE);
            }else {
                holder.bottomView.setVisibility(View.GONE);
            }

            // Even rows are drawn selected and described as not expired, odd rows as expired; both
            // fill in the date from the current time through TimeUtil.
            holder.itemLayout.setSelected(even);
            holder.renewVip.setText(R.string.renew_vip);
            String.format(context.getResources().getString(R.string.vip_unexpire), "");
            if (even){
                holder.vipState.setText(String.format(context.getResources().getString(R.string.vip_unexpire), TimeUtil.getTimeToString(System.currentTimeMillis())));
            }else {
                holder.vipState.setText(String.format(context.getResources().getString(R.string.vip_expire), TimeUtil.getTimeToString(System.currentTimeMillis())));
            }
        }else if (vipType == 1){
            // The single-row types clear any selected state a recycled holder may still carry.
            holder.itemLayout.setSelected(false);
            holder.vipState.setText(R.string.recharge_text);
            holder.renewVip.setText(R.string.recharge_btn);
        }else if (vipType == 2){
            holder.itemLayout.setSelected(false);
            holder.vipState.setText(R.string.discount_text);
            holder.renewVip.setText(R.string.discount_btn);
        }
        holder.renewVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin returns false, the tap does nothing more here.
                if (!AppUtils.isLogin(context))
                    return;
                // vipType is read when the click happens, so the action follows the type this
                // adapter was built with.
                switch (vipType){
                    case 0:
                        ToastUtil.showShort("续费会员");
                        break;
                    case 1:
                        ActivityUtil.toCommonActivity(context, RechargeActivity.class);
                        break;
                    case 2:
                        ToastUtil.showShort("查看优惠券");
                        break;
                }
            }
        });
    }
}
