/*
 * Shows the recharge price options and keeps a single option selected. Each row shows its coin
 * amount and, when non-zero, a bonus amount. A tap sets the selectPos flag on the tapped bean
 * only, clears it on the rest, reports the position to VipRechargeFragment and redraws every row,
 * so the selected background follows the flags.
 */
package com.prilero.youshengxiaoshuo.adapter;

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
import com.prilero.youshengxiaoshuo.bean.VipPriceBean;
import com.prilero.youshengxiaoshuo.fragment.VipRechargeFragment;

import java.util.List;

public class RechargePriceAdapter extends RecyclerView.Adapter<RechargePriceAdapter.RechargePriceHolder> {
    private Context context;
    private List<VipPriceBean.RechargeBean> rechargeList;
    /**
     * Typed as the fragment itself; only its selectRechargeItem is called, and null is allowed.
     */
    private VipRechargeFragment listener;

    public RechargePriceAdapter(Context context, List<VipPriceBean.RechargeBean> rechargeList,VipRechargeFragment listener) {
        this.context = context;
        this.rechargeList = rechargeList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RechargePriceHolder holder, int position) {
        try {
            VipPriceBean.RechargeBean bean = rechargeList.get(position);
            if (bean == null) {
                return;
            }
            // Odd positions show the left spacer and even ones the right, so position 0 shows the
            // right spacer and position 1 the left; both views are set every time because holders
            // are recycled.
            if (position % 2 == 1) {
                holder.leftEmptyView.setVisibility(View.VISIBLE);
                holder.rightEmptyView.setVisibility(View.GONE);
            } else {
                holder.leftEmptyView.setVisibility(View.GONE);
                holder.rightEmptyView.setVisibility(View.VISIBLE);
            }
            holder.virtualCurrency.setText(bean.getRealpoint() + "听币");
            if (bean.getFalsepoint() == 0) {
                // INVISIBLE rather than GONE keeps the space the gift row takes when there is no
                // bonus.
                holder.giftLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.giftLayout.setVisibility(View.VISIBLE);
                holder.giftNum.setText(bean.getFalsepoint() + " 听币");
            }

            // Selection lives in the beans rather than the adapter, so it survives recycling and
            // is re-applied on every bind.
            holder.itemLayout.setSelected(bean.isSelectPos());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 更新数据
                    for (int i=0;i<rechargeList.size();i++){
                        // Clears every other flag, so after a tap exactly the tapped bean is
                        // selected.
                        rechargeList.get(i).setSelectPos(i==position?true:false);
                    }

                    // The flags are updated before the callback and the redraw, using the position
                    // captured when this row was bound.
                    if (listener != null) {
                        listener.selectRechargeItem(position);
                    }
                    // A full redraw is needed because the previously selected row must also lose
                    // its selected state.
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (rechargeList == null) {
            return 0;
        }

        return rechargeList.size();
    }

    @NonNull
    @Override
    public RechargePriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_price_item_layout, parent, false);
        return new RechargePriceHolder(view);
    }

    public class RechargePriceHolder extends RecyclerView.ViewHolder {
        private ImageView bgImage;                          //背景图片
        private TextView giftImg;                           //礼物图
        private TextView virtualCurrency;                   //虚拟币
        private TextView giftNum;                           //赠送数量
        private View leftEmptyView;                         //左侧空view
        private View rightEmptyView;                        //右侧空view
        private LinearLayout giftLayout;                    //赠送布局
        private RelativeLayout itemLayout;

        public RechargePriceHolder(@NonNull View itemView) {
            super(itemView);

            bgImage = itemView.findViewById(R.id.imgBg);
            giftImg = itemView.findViewById(R.id.giftImg);
            virtualCurrency = itemView.findViewById(R.id.virtualCurrency);
            giftNum = itemView.findViewById(R.id.giftNum);
            leftEmptyView = itemView.findViewById(R.id.leftEmptyView);
            rightEmptyView = itemView.findViewById(R.id.rightEmptyView);
            giftLayout = itemView.findViewById(R.id.giftLayout);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }
}
