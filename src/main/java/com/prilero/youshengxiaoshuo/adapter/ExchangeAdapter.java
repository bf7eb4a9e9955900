/*
 * Shows VIP exchange offers as duration, unit and points price. Taps on each row's exchange button
 * are forwarded, with the clicked view and the bound position, to an OnItemClickListener; callers
 * map the position back to an offer with getItem.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.MissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换会员列表，点击"兑换"交给 OnItemClickListener
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ExchangeViewHolder> {
    /**
     * Starts empty, so the list reports zero rows before setItems is called.
     */
    private List<MissionBean.ExchangeVipBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Replaces the list reference and redraws every row; passing null makes getItemCount return 0.
     */
    public void setItems(List<MissionBean.ExchangeVipBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Delegates to List.get, so the position must lie within the current list.
     */
    public MissionBean.ExchangeVipBean getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_vip_item_layout, parent, false);
        return new ExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExchangeViewHolder holder, final int position) {
        MissionBean.ExchangeVipBean item = items.get(position);
        // The text is plain concatenation, e.g. a time of 3 is followed directly by its unit and
        // then 会员.
        holder.vipTime.setText(item.getTime() + item.getTime_unit() + "会员");
        holder.integral.setText(item.getIntegral() + "积分");
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) listener.onItemClick(v, position);
            }
        });
    }

    public class ExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView vipTime, integral, exchangeButton;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            vipTime = itemView.findViewById(R.id.vip_time);
            integral = itemView.findViewById(R.id.integral);
            exchangeButton = itemView.findViewById(R.id.exchange_btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
