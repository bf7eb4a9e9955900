/*
 * Hosts a ViewPager with a single UserCenterFragment page below four top icons that open
 * downloads, history, purchases and search. The download, history and purchase icons start fully
 * transparent and fade in as CollectAlphaBean events arrive, such as those posted by
 * CenterCollectFragment's app-bar listener. initViews registers with EventBus and onDestroyView
 * unregisters. initListeners relies on the icons that initViews looks up.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MyDownloadListActivity;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.CollectAlphaBean;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class BigCollectFragment extends BaseFragment {
    private View rootView;

    //章节下载、章节历史、购买记录
    private ImageView downloadIcon, historyIcon, purchaseIcon, searchIcon;

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();

    private int collectCount = 0;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.big_collect_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        downloadIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        purchaseIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        downloadIcon = (ImageView) rootView.findViewById(R.id.top1);
        historyIcon = (ImageView) rootView.findViewById(R.id.top2);
        purchaseIcon = (ImageView) rootView.findViewById(R.id.top3);
        searchIcon = (ImageView) rootView.findViewById(R.id.top4);

        // The search icon stays opaque; only these three follow the alpha events.
        downloadIcon.setAlpha(0f);
        historyIcon.setAlpha(0f);
        purchaseIcon.setAlpha(0f);

        initPager();
    }

    public void initPager() {
        // Clearing first keeps a repeated call from adding a second page.
        fragments.clear();
        fragments.add(UserCenterFragment.newInstance(0));

        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        switch (id) {
            case R.id.top1:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.top2:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.top3:
                // Purchases open only when AppUtils.isLogin(getActivity()) returns true; otherwise
                // the click stops here.
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.top4:
                ActivityUtil.toCommonActivity(getActivity(), SearchActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus through the onEvent name. The event alpha is on a 0 to 255 scale and
     * views take 0 to 1, so 255 gives full opacity and 128 about 0.5.
     */
    public void onEvent(CollectAlphaBean event) {
        if (event == null) {
            return;
        }
        float alpha = event.getAlpha() / 255f;
        downloadIcon.setAlpha(alpha);
        historyIcon.setAlpha(alpha);
        purchaseIcon.setAlpha(alpha);
    }
}
