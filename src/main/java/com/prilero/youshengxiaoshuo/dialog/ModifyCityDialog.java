/*
 * Lists the given cities in a RecyclerView backed by CityAdapter, which also receives the province
 * adapter. While the dialog is open it is registered with the default EventBus. A posted
 * CityNameBean reaches onEvent and closes it, and dismissing unregisters it again. The close
 * button is the other way out. The dialog shows itself at the end of the constructor.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.CityAdapter;
import com.prilero.youshengxiaoshuo.adapter.ProvinceAdapter;
import com.prilero.youshengxiaoshuo.bean.CityBean;
import com.prilero.youshengxiaoshuo.bean.CityNameBean;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 城市选择弹窗: the cities of the tapped province. CityAdapter posts the choice as CityNameBean,
 * which also closes this dialog.
 */
public class ModifyCityDialog extends BaseDialog {

    public ModifyCityDialog(Activity activity, ProvinceAdapter provinceAdapter, List<CityBean.ProvincesBean.CitysBean> cities) {
        try {
            initDialog(activity, null, R.layout.dialog_modify_city_layout, 1, true);
            RecyclerView recyclerView = mDialog.findViewById(R.id.city_recycler);
            ImageView closeImg = mDialog.findViewById(R.id.city_close);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new CityAdapter(activity, cities, provinceAdapter));
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // EventBus of this package finds the subscriber method by its name, onEvent. That is
            // the public method below, so renaming it would break both registration and the
            // close-on-choice behaviour.
            EventBus.getDefault().register(this);
            // Unregistering on dismiss means a closed dialog is no longer held by the bus and no
            // longer reacts to later CityNameBean posts, whichever way it was closed.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    EventBus.getDefault().unregister(ModifyCityDialog.this);
                }
            });
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any CityNameBean closes the dialog, whatever city it names. The event's content is not read
     * here.
     */
    public void onEvent(CityNameBean cityNameBean) {
        dismiss();
    }
}
