package com.prilero.youshengxiaoshuo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> labels, List<Fragment> fragments) {
        super(fm);
        this.titles = labels;
        this.fragments = fragments;
    }

    /**
     * Without titles, getPageTitle returns an empty string for every page.
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or an index past its end yields an empty string rather than throwing.
        try {
            return titles != null ? titles.get(position) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
