/*
 * Shows two tabs, novels and radio, whose pages are collection lists when fragment_type is 0 and
 * history lists when it is 1, and offers a clear action for the current tab. Child lists report
 * sizes as SizeBean events; these set the per-tab counts that decide whether the clear label shows
 * and whether clearing is offered. Confirming a clear posts a ClearTarget value for the matching
 * list. Collapsing the app bar is turned into a 0 to 255 alpha posted as CollectAlphaBean.
 * EventBus registration lasts from initViews to onDestroyView.
 */
package com.prilero.youshengxiaoshuo.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MyDownloadListActivity;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.CollectAlphaBean;
import com.prilero.youshengxiaoshuo.bean.SizeBean;
import com.prilero.youshengxiaoshuo.event.ClearTarget;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.fragment.CollectFragment;
import com.prilero.youshengxiaoshuo.fragment.HistoryFragment;
import com.prilero.youshengxiaoshuo.fragment.RadioCollectFragment;
import com.prilero.youshengxiaoshuo.fragment.RadioHistoryFragment;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class CenterCollectFragment extends BaseFragment {
    private View rootView;

    private CoordinatorLayout coordinator;
    private CollapsingToolbarLayout collapsingToolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView clearButton;
    private AppBarLayout appBar;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    private String[] tabTitles = new String[]{"有声小说", "电台"};

    /**
     * Item counts last reported for the novel and radio lists; zero hides the clear label and
     * blocks clearing.
     */
    private int collectCount = 0, radioCount = 0;
    private int fragmentType = 0;               //0：收藏，1：历史
    private int currentType;                    //清空时，判断当前视图，0：有声小说，1：电台
    /**
     * One instance, reused for every alpha post from the app bar listener.
     */
    private CollectAlphaBean alphaBean;

    /**
     * The tab at index gets size 16 bold text and every other tab size 14 regular; relies on
     * tabViews being filled by initTabs.
     */
    private void updateTabStyle(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                tabViews.get(i).setTextSize(16);
                tabViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabViews.get(i).setTextSize(14);
                tabViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Takes one title view per page from tabLayout, so it only finds them after initPager has
     * called setViewPager.
     */
    private void initTabs() {
        tabViews.clear();
        for (int i = 0; i < fragments.size(); i++) {
            TextView titleView = tabLayout.getTitleView(i);
            tabViews.add(titleView);
        }
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        rootView.findViewById(R.id.downloadBtn).setOnClickListener(this);
        rootView.findViewById(R.id.playHistory).setOnClickListener(this);
        rootView.findViewById(R.id.purchasedBtn).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
                // The label is empty when the selected tab's count is zero and 清空 otherwise; for
                // example, moving to the radio tab with radioCount 0 blanks it.
                String clearText = null;
                switch (position) {
                    case 0:
                        clearText = collectCount == 0 ? "" : "清空";
                        break;
                    case 1:
                        clearText = radioCount == 0 ? "" : "清空";
                        break;
                }
                clearButton.setText(clearText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports zero when expanded and negative offsets as it collapses.
                // The absolute value is capped at 255, so an offset of -100 posts 100 and -300
                // posts 255.
                int alpha = Math.abs(verticalOffset);
                alpha = alpha > 255 ? 255 : alpha;
                alphaBean.setAlpha(alpha);
                EventBus.getDefault().post(alphaBean);
            }
        });
    }

    private void onClearClick() {
        // Each tab is checked against its own count; an empty tab gets a toast instead of the
        // dialog.
        int index = viewPager.getCurrentItem();
        if (index == 0 && collectCount == 0) {
            ToastUtil.showShort("暂无收藏记录");
            return;
        }

        if (index == 1 && radioCount == 0) {
            ToastUtil.showShort("暂无收藏记录");
            return;
        }

        showClearDialog(index);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.center_collect_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        // Read before initPager, which picks the pages from it.
        fragmentType = getArguments().getInt("fragment_type", 0);

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        clearButton = (TextView) rootView.findViewById(R.id.clear);
        coordinator = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        alphaBean = new CollectAlphaBean();

        // The order matters: initTabs needs the pages set by initPager, updateTabStyle needs the
        // title views, and bindListeners needs alphaBean from above.
        initPager();
        initTabs();
        updateTabStyle(0);
        bindListeners();
    }

    public void initPager() {
        fragments.clear();
        // Any type other than 0 or 1 leaves the pager without pages.
        if (fragmentType == 0) {
            fragments.add(new CollectFragment());
            fragments.add(new RadioCollectFragment());
        } else if (fragmentType == 1) {
            fragments.add(new HistoryFragment());
            fragments.add(new RadioHistoryFragment());
        }
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        switch (id) {
            case R.id.clear:
                onClearClick();
                break;
            case R.id.downloadBtn:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.playHistory:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.purchasedBtn:
                // Purchases open only when AppUtils.isLogin(getActivity()) returns true.
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * currentType records the type of the latest SizeBean. Type 0 also updates the clear label
     * while the novel tab is shown. A radio count only reaches the label when the pager switches
     * to that page.
     */
    public void onEvent(SizeBean event) {
        if (event == null) {
            return;
        }

        currentType = event.getType();
        // The history lists post 2 (novels) and 3 (radio).
        switch (event.getType() % 2) {
            case 0:
                // Even types (0 or 2) land here; the label changes at once only if the novel tab
                // is showing.
                collectCount = event.getSize();
                if (viewPager.getCurrentItem() == 0) {
                    clearButton.setText(collectCount == 0 ? "" : "清空");
                }
                break;
            case 1:
                // Odd types (1 or 3) land here; a negative odd type gives -1 and matches neither
                // case.
                radioCount = event.getSize();
                break;
        }
    }

    /**
     * Example: the history view (fragmentType 1) on the radio tab (index 1) gives 3 and posts
     * CLEAR_RADIO_HISTORY_ENUM; a fragmentType outside 0 and 1 posts nothing.
     */
    private void clearCollect(int index) {
        // The clear target is the list of the selected tab.
        switch (fragmentType * 2 + index) {
            case 0:
                EventBus.getDefault().post(ClearTarget.CLEAR_COLLECT_ENUM);
                break;
            case 1:
                EventBus.getDefault().post(ClearTarget.CLEAR_RADIO_COLLECT_ENUM);
                break;
            case 2:
                EventBus.getDefault().post(ClearTarget.CLEAR_HISTORY_ENUM);
                break;
            case 3:
                EventBus.getDefault().post(ClearTarget.CLEAR_RADIO_HISTORY_ENUM);
                break;
        }
    }

    /**
     * Fragment type 0 uses clear_collect and any other type uses clear_history. Confirming clears
     * first and then dismisses the dialog.
     */
    private void showClearDialog(final int index) {
        // index is captured when the dialog opens, so swiping tabs while it is shown does not
        // change what gets cleared.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.book_reader_prompt))
                .setMessage(getResources().getString(fragmentType == 0 ? R.string.clear_collect : R.string.clear_history))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCollect(index);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The type is stored under fragment_type, which initViews reads with 0 as default.
     */
    public static CenterCollectFragment newInstance(int type) {
        CenterCollectFragment fragment = new CenterCollectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        fragment.setArguments(bundle);

        return fragment;
    }
}
