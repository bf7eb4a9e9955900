/*
 * Adapter for sleep-timer options drawn from a label array, reporting the same type on every tap.
 * A tap records the index as selected, forces highlighting on, rebinds all rows and calls the
 * listener with the type, the index and true. setSelectEnabled lets the host turn highlighting off
 * without forgetting the choice, so turning it back on restores the same row.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;

/**
 * 定时关闭的选项列表（名字叫 Dialog，实为 adapter）。type 0 为按时间，1 为按集数；
 * 点击上报 (type, 下标)，选中项仅在 setSelectEnabled(true) 时高亮。
 */
public class TimerDialog extends RecyclerView.Adapter<TimerDialog.OptionHolder> {
    private Context context;
    private int type;
    private String[] labels;
    private OnTimerSelectListener listener;
    /**
     * -1 matches no row index, so no row is highlighted until a tap sets it.
     */
    private int selectedPosition = -1;
    /**
     * Starts false, so even a remembered selection is not shown until a tap or
     * setSelectEnabled(true).
     */
    private boolean selectEnabled;

    public TimerDialog(Context context, int type, String[] labels, OnTimerSelectListener listener) {
        this.context = context;
        this.type = type;
        this.labels = labels;
        this.listener = listener;
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.length;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timer_option_item_layout, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, final int position) {
        holder.optionText.setText(labels[position]);
        // For example, selectedPosition 2 with selectEnabled false leaves every row unselected;
        // setting it true highlights row 2 again.
        holder.optionText.setSelected(selectEnabled && position == selectedPosition);
        holder.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Turned on here so the tapped row highlights even if the host had switched
                // highlighting off.
                selectEnabled = true;
                notifyDataSetChanged();
                // The value sent is the row index, not anything parsed from the label. isChecked
                // is always true from this adapter.
                if (listener != null) listener.onOptionSelected(v, type, position, true);
            }
        });
    }

    public class OptionHolder extends RecyclerView.ViewHolder {
        TextView optionText;

        public OptionHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.option_text);
        }
    }

    public interface OnTimerSelectListener {
        /**
         * @param type  0 按时间，1 按集数
         * @param value 选项值（由实现方解释）
         */
        void onOptionSelected(View view, int type, int value, boolean isChecked);
    }
}
