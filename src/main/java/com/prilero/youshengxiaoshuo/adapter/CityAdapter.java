/*
 * Lists the cities of one province. When a city is tapped, its name turns bold and a CityNameBean
 * is posted on the default EventBus. The bean holds the province reported by the shared
 * ProvinceAdapter and the tapped city's name. The province is read at click time, so the posted
 * pair follows whatever province that adapter reports then, not when the list was built.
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
import com.prilero.youshengxiaoshuo.bean.CityBean;
import com.prilero.youshengxiaoshuo.bean.CityNameBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private Context context;
    private List<CityBean.ProvincesBean.CitysBean> cities;
    private ProvinceAdapter provinceAdapter;
    /**
     * One instance is reused for every click, so each post carries the same object with its fields
     * overwritten. A subscriber that keeps it sees later selections.
     */
    private CityNameBean selectedCity;


    public CityAdapter(Context context, List<CityBean.ProvincesBean.CitysBean> list, ProvinceAdapter provinceAdapter){
        this.context = context;
        this.cities = list;
        this.provinceAdapter = provinceAdapter;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        if(cities ==null){
            return 0;
        }
        return cities.size();
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_item_layout,viewGroup,false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder cityViewHolder, int i) {

        final CityBean.ProvincesBean.CitysBean city = cities.get(i);
        // Bold is reset here because holders are recycled. A holder bolded by an earlier tap would
        // otherwise keep that look for a different city.
        cityViewHolder.provinceText.getPaint().setFakeBoldText(false);
        cityViewHolder.provinceText.setText(city.getCitysName());

        cityViewHolder.provinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the tapped row is bolded; other visible rows keep their state until they
                // are rebound.
                cityViewHolder.provinceText.getPaint().setFakeBoldText(true);

                if(selectedCity ==null){
                    selectedCity = new CityNameBean();
                }
                selectedCity.setProvince(provinceAdapter.getSelectedProvince());
                selectedCity.setCity(city.getCitysName());
                EventBus.getDefault().post(selectedCity);

            }
        });


    }

    public class CityViewHolder extends RecyclerView.ViewHolder{
        private TextView provinceText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);

           provinceText = itemView.findViewById(R.id.provinceName);


        }
    }
}
