/*
 * Drives a ViewPager of three child fragments bound to a sliding tab strip. It opens on the middle
 * page and styles the selected title larger and bold. Each page change restyles the titles and
 * posts RefreshType.REFRESH on the event bus. A BackHomeBean with radio set to 1 moves the pager
 * to the first page, and the search icon opens SearchActivity. The fragment stays registered on
 * the bus from init_view until onDestroyView.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.RefreshType;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.fragment.ClassificationFragment;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery screen with three tabs: the radio page at index 0, the rank page at index 1 and the
 * category tree at index 2.
 */
public class FindFragment extends BaseFragment {

    private View rootView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Title views from the tab strip in page order, filled by addTabTitles. selectTabStyle indexes
     * into this list.
     */
    private List<TextView> tabTitleViews;
    private TextView titleText;
    private ImageView searchImage;
    private List<Fragment> fragments;
    /**
     * Titles in page order. The array needs one entry per fragment because both describe the same
     * pages of the strip.
     */
    private String[] tabTitles = new String[]{"电台", "排行", "分类"};

    /**
     * The selected title gets size 16 with fake bold and all others get 14 without. For example, i
     * = 0 enlarges the first title and resets the other two.
     */
    private void selectTabStyle(int i) {
        for (int j = 0; j < tabTitleViews.size(); j++) {
            if (j == i) {
                tabTitleViews.get(j).setTextSize(16);
                tabTitleViews.get(j).getPaint().setFakeBoldText(true);
            } else {
                tabTitleViews.get(j).setTextSize(14);
                tabTitleViews.get(j).getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Must run after setupPager has bound the strip to the pager, since it asks the strip for one
     * title view per fragment.
     */
    private void addTabTitles() {
        for (int i = 0; i < fragments.size(); i++) {
            tabTitleViews.add(tabLayout.getTitleView(i));
        }
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        tabTitleViews = new ArrayList<>();
        fragments.add(RadioStationFragment.newInstance(ApiConstants.DEFAULT_BASE_URL + "voiced_radioIndexV1"));
        fragments.add(new RankFragment());
        fragments.add(new ClassificationFragment());
        // Limit equals the page count, so no page is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, tabTitles);
        // Runs before bindListeners adds the page listener, so no onPageSelected fires for this
        // initial page. That is why init_view styles tab 1 itself.
        viewPager.setCurrentItem(1);
    }


    /**
     * The order matters: pager and strip are bound, then the title views are collected, then
     * styled, and only then are listeners attached.
     */
    private void init_view() throws Exception {
        EventBus.getDefault().register(this);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        searchImage = (ImageView) rootView.findViewById(R.id.searchImg);
        setupPager();
        addTabTitles();
        selectTabStyle(1);
        bindListeners();
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTabStyle(i);
                // Every subscriber with onEvent(RefreshType), such as DynamicFragment, reloads
                // from its first page on each tab switch.
                EventBus.getDefault().post(RefreshType.REFRESH);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toCommonActivity(getActivity(), SearchActivity.class);
            }
        });
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.find_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        init_view();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bus callback. Only radio == 1 acts, jumping to the first page, and the viewPager check skips
     * it when the pager is not yet set.
     */
    public void onEvent(BackHomeBean bean) {
        if (bean == null) return;
        if (bean.getRadio() == 1 && viewPager != null)
            viewPager.setCurrentItem(0);
    }
}
