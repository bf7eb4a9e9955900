/*
 * Hosts three RankListFragment pages for one rank type in a ViewPager under a SlidingTabLayout,
 * one page per title. initViews reads the type, then setupViewPager builds the pages and binds the
 * tab strip. setupTabs and updateTabStyles then restyle the tab title views. This order matters
 * because setupTabs loops over fragments and fills tabTitleViews, and both lists are created in
 * setupViewPager. A page listener keeps the selected tab's title enlarged and bold as the user
 * swipes.
 */
package com.prilero.youshengxiaoshuo.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RankTabFragment extends BaseFragment {

    private View rootView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Index-aligned with the pages built in setupViewPager: titles[0] goes with time 3, titles[1]
     * with time 2 and titles[2] with time 1.
     */
    private String[] titles={"周榜","月榜","总榜"};
    private TextView titleText;
    private List<TextView> tabTitleViews;
    private int fragmentType;

    public static RankTabFragment newInstance(int sort){
        RankTabFragment fragment=new RankTabFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("fragment_type",sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView=inflater.inflate(R.layout.rank_week_fragment_layout,null);
        return rootView;
    }

    /**
     * The title at selectIndex gets size 14 bold text and every other title gets size 12 plain
     * text. It is called with 0 at startup and with each newly selected page.
     */
    private void updateTabStyles(int selectIndex){
        for (int i=0;i<tabTitleViews.size();i++){
            if (i==selectIndex){
                tabTitleViews.get(i).setSelected(false);
                tabTitleViews.get(i).setTextSize(14);
                tabTitleViews.get(i).getPaint().setFakeBoldText(true);
            }else{
                tabTitleViews.get(i).setSelected(true);
                tabTitleViews.get(i).setTextSize(12);
                tabTitleViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Reads the title views from tabLayout, so it must run after tabLayout.setViewPager. Each view
     * gets the rank tab background and a fixed 80 by 28 size converted through Util.dp2px.
     */
    private void setupTabs(){
        for (int i=0;i<fragments.size();i++){
            tabTitleViews.add(tabLayout.getTitleView(i));
            tabTitleViews.get(i).setBackgroundResource(R.drawable.rank_week_title_bg);
            ViewGroup.LayoutParams params=tabTitleViews.get(i).getLayoutParams();
            params.width=Util.dp2px(getActivity(),80);
            params.height=Util.dp2px(getActivity(),28);
            tabTitleViews.get(i).setLayoutParams(params);
        }
    }

    private void setupViewPager(){
        fragments=new ArrayList<>();
        tabTitleViews=new ArrayList<>();
        fragments.add(RankListFragment.newInstanceWithTime(fragmentType,3));
        fragments.add(RankListFragment.newInstanceWithTime(fragmentType,2));
        fragments.add(RankListFragment.newInstanceWithTime(fragmentType,1));
        // An offscreen limit equal to the page count keeps all three pages within reach of
        // whichever tab is shown, so none is torn down while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),fragments));
        tabLayout.setViewPager(viewPager,titles);
    }

    private void registerPageListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViews() throws Exception {
        fragmentType=getArguments().getInt("fragment_type");
        tabLayout= rootView.findViewById(R.id.tabLayout);
        viewPager= rootView.findViewById(R.id.viewPager);
        setupViewPager();
        setupTabs();
        // Page 0 is taken as current at startup, so its title starts highlighted before any page
        // change fires.
        updateTabStyles(0);
        registerPageListener();
    }

}
