/*
 * Lists provinces so a city can be chosen. Each row shows a province name, and tapping it bolds
 * the name, records the province as selectedProvince and opens a ModifyCityDialog. The dialog
 * receives that province's cities and a reference back to this adapter.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.CityBean;
import com.prilero.youshengxiaoshuo.dialog.ModifyCityDialog;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceHolder> {
    private Activity activity;
    private List<CityBean.ProvincesBean> provinces;
    /**
     * Stays empty until a province row is tapped; read through getSelectedProvince.
     */
    private String selectedProvince = "";

    public class ProvinceHolder extends RecyclerView.ViewHolder {
        private TextView provinceName;

        public ProvinceHolder(View itemView) {
            super(itemView);
            provinceName = (TextView)itemView.findViewById(R.id.provinceName);
        }
    }

    public ProvinceAdapter(Activity activity, List<CityBean.ProvincesBean> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public String getSelectedProvince(){
        return selectedProvince;
    }

    @Override
    public int getItemCount() {
        if (provinces == null)
            return 0;
        else
            return provinces.size();
    }

    private ModifyCityDialog cityDialog;
    @NonNull
    @Override
    public ProvinceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.province_item_layout, parent, false);
        return new ProvinceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProvinceHolder holder, int position) {
        final CityBean.ProvincesBean province = provinces.get(position);
        /** 取消粗体字 */
        holder.provinceName.getPaint().setFakeBoldText(false);
        holder.provinceName.setText(province.getProvinceName());
        holder.provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 设置粗体字 */
                holder.provinceName.getPaint().setFakeBoldText(true);
                selectedProvince = province.getProvinceName();
                // The dialog is kept in cityDialog and replaced with a new one on each tap.
                cityDialog = new ModifyCityDialog(activity, ProvinceAdapter.this, province.getCitys());
            }
        });
    }
}
