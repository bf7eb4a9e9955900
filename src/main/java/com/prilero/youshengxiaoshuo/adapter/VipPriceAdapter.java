/*
 * Shows membership plans with a title and price. The selection is stored on each bean's selectPos
 * flag rather than in the adapter. A tap makes the tapped plan the only selected one, passes its
 * index to the fragment through selectVipBean, then redraws so each row's selected state follows
 * its bean.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.VipPriceBean;
import com.prilero.youshengxiaoshuo.fragment.VipFragment;
import com.prilero.youshengxiaoshuo.utils.AmountUtil;

import java.util.List;

/**
 * 会员套餐，单选；选中状态存在每个 bean 的 selectPos 上，点击后通知 VipFragment.selectVipBean
 */
public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPriceHolder> {
    private FragmentActivity activity;
    private List<VipPriceBean.VipBean> vipList;
    private VipFragment listener;

    public VipPriceAdapter(FragmentActivity activity, List<VipPriceBean.VipBean> vipList, VipFragment listener) {
        this.activity = activity;
        this.vipList = vipList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vipList == null ? 0 : vipList.size();
    }

    @Override
    public VipPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.vip_price_item_layout, parent, false);
        return new VipPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(VipPriceHolder holder, final int position) {
        try {
            VipPriceBean.VipBean bean = vipList.get(position);
            if (bean == null) return;
            holder.titleText.setText(bean.getTitle());
            // AmountUtil.getFloat2 formats the amount, which follows the "¥ " prefix.
            holder.priceText.setText("¥ " + AmountUtil.getFloat2(bean.getAmount()));
            // The row's selection comes from the bean, so it survives recycling and redraws.
            holder.itemView.setSelected(bean.isSelectPos());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the choice single: with three plans and a tap on index 1, the flags
                    // become false, true, false.
                    for (int i = 0; i < vipList.size(); i++) {
                        vipList.get(i).setSelectPos(i == position);
                    }
                    // The fragment is told the index into this list before the redraw runs.
                    if (listener != null) listener.selectVipBean(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Bind failures are printed and swallowed.
            e.printStackTrace();
        }
    }

    public class VipPriceHolder extends RecyclerView.ViewHolder {
        TextView titleText, priceText;

        public VipPriceHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.vip_title);
            priceText = itemView.findViewById(R.id.vip_price);
        }
    }
}
