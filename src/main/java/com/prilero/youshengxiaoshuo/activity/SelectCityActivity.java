/*
 * Lists the provinces of the bundled city_list raw JSON, parsed with Gson into CityBean and shown
 * through ProvinceAdapter. The screen registers with EventBus and closes on the first CityNameBean
 * event. EditProfileActivity receives that same event and takes the city from it.
 */
package com.prilero.youshengxiaoshuo.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ProvinceAdapter;
import com.prilero.youshengxiaoshuo.bean.CityBean;
import com.prilero.youshengxiaoshuo.bean.CityNameBean;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;

import java.io.InputStreamReader;
import java.io.Reader;

import de.greenrobot.event.EventBus;

/**
 * 选择城市: the provinces of the bundled list; a province opens its cities (ModifyCityDialog), and
 * the city chosen there (posted as CityNameBean) ends this screen.
 */
public class SelectCityActivity extends BaseActivity {
    private RecyclerView provinceList;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_select_city_layout);
        new TitleBar(this).showLeftIcon().setStateViewVisible(true).setTitle("选择城市");
    }

    @Override
    public void initData() throws Exception {
        provinceList = findViewById(R.id.province_list);
        EventBus.getDefault().register(this);
    }

    @Override
    public void fillView() throws Exception {
        // The file is read as UTF-8, and the reader is closed once Gson has parsed it.
        Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.city_list), "UTF-8");
        CityBean cityBean = new Gson().fromJson(reader, CityBean.class);
        reader.close();
        provinceList.setLayoutManager(new LinearLayoutManager(this));
        provinceList.setAdapter(new ProvinceAdapter(this, cityBean.getProvinces()));
    }

    @Override
    public void initListener() throws Exception {
    }

    /**
     * Any CityNameBean closes the screen; the city itself is used by the other registered
     * receivers.
     */
    public void onEvent(CityNameBean cityNameBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
