/*
 * Shows three ranking lists as swipeable pages under a sliding tab bar and enlarges the title of
 * the selected tab. initViews builds the pages and binds them to the tab bar, collects the tab
 * title views, styles tab 0 and then listens for page changes so it can restyle the tabs.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    private View rootView;
    private List<Fragment> fragments;
    private List<TextView> tabTextViews;
    /**
     * There must be one title for each page added in setupViewPager; the three entries line up
     * with RankTabFragment ids 1 to 3.
     */
    private String[] titles = {"热销榜", "热门榜", "好评榜"};
    private SlidingTabLayout tabLayout;
    private TextView titleView;
    private ViewPager viewPager;

    /**
     * 滑动的时候高亮显示
     */
    private void updateTabStyle(int index) {
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (i == index) {
                tabTextViews.get(i).setTextSize(15);
                tabTextViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabTextViews.get(i).setTextSize(13);
                tabTextViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * 初始化tab的集合
     */
    private void initTabs() {
        // Runs after setupViewPager, because the title views exist only once the tab bar is bound
        // to the pager, and the loop length comes from the page list.
        for (int i = 0; i < fragments.size(); i++) {
            tabTextViews.add(tabLayout.getTitleView(i));
        }
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        fragments.add(RankTabFragment.newInstance(1));
        fragments.add(RankTabFragment.newInstance(2));
        fragments.add(RankTabFragment.newInstance(3));
        // A limit equal to the page count keeps all three ranking pages alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, titles);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.rank_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        setupViewPager();
        initTabs();
        // The page listener reacts only to later selections, so the first tab is styled here by
        // hand.
        updateTabStyle(0);
        addPageListener();
    }
}
