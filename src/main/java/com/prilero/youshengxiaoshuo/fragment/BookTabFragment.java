/*
 * Hosts four RecentListFragment pages in a ViewPager with a SlidingTabLayout strip, in either a
 * recent-updates mode or a ranking mode. newInstance stores type and id in the arguments, and
 * initViews reads them back and looks up the views. initPresenter must run after initViews,
 * because it uses type, id and viewPager to build the pages. Each page receives the same type and
 * id plus the title at its own index, so page order matches tab order. Ranking mode (type 2) swaps
 * which tab strip is shown and hides the search row.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近 排行
 */
public class BookTabFragment extends BaseFragment {

    private SlidingTabLayout tabLayout; //最近tab
    private SlidingTabLayout tabLayoutTwo; //排行tab
    private ViewPager viewPager;
    private LinearLayout titleBar;
    private List<Fragment> fragments;
    private static final String TYPE_KEY = "type";
    private View rootView;
    private int type = 1; //1是最近  2是排行
    private int id = 0;
    private String[] recentTitles = {"最近更新", "热门评书", "热门小说", "最近连载"};
    private String[] rankingTitles = {"热门排行", "最新作品", "完结作品", "连载作品"};
    private ImageView searchImg;
    private LinearLayout searchLayout;
    private View spaceLayout;

    /**
     * The values travel in the arguments so they survive fragment re-creation. Type 2 selects
     * ranking mode, and any other value selects the recent mode.
     */
    public static BookTabFragment newInstance(int type, int id) {
        BookTabFragment fragment = new BookTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.recent_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initPresenter() throws Exception {
        super.initPresenter();
        fragments = new ArrayList<>();
        // Page i gets index i of whichever title array the mode chooses, the same array later
        // handed to the tab strip.
        fragments.add(RecentListFragment.newInstance(type, type == 1 ? recentTitles[0] : rankingTitles[0], id));
        fragments.add(RecentListFragment.newInstance(type, type == 1 ? recentTitles[1] : rankingTitles[1], id));
        fragments.add(RecentListFragment.newInstance(type, type == 1 ? recentTitles[2] : rankingTitles[2], id));
        fragments.add(RecentListFragment.newInstance(type, type == 1 ? recentTitles[3] : rankingTitles[3], id));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (4) keeps every page alive while swiping instead of
        // rebuilding it.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Only the strip bound with setViewPager in this branch is driven by the pager; the other
        // strip stays unbound.
        if (type == 2) {
            searchLayout.setVisibility(View.GONE);
            spaceLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            tabLayoutTwo.setVisibility(View.VISIBLE);
            tabLayoutTwo.setViewPager(viewPager,rankingTitles);
        }else {
            tabLayout.setViewPager(viewPager,recentTitles);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchImg.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, and 0 takes the recent branch in initPresenter
        // because only 2 selects ranking.
        type = bundle.getInt(TYPE_KEY);
        id = bundle.getInt("id");
        titleBar = rootView.findViewById(R.id.main_title_bar);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayoutTwo = rootView.findViewById(R.id.tabLayoutTwo);
        viewPager = rootView.findViewById(R.id.viewPager);
        searchImg = rootView.findViewById(R.id.search_img);
        searchLayout = rootView.findViewById(R.id.searchLayout);
        spaceLayout = rootView.findViewById(R.id.spaceLayout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_img:
                ToastUtil.showShort("search");
                break;
        }
    }
}
