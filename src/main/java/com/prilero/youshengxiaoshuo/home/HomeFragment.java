/*
 * Builds the home screen's tab strip and pager. The first tab always holds a SelectedFragment,
 * followed by one ChannelFragment per category or per tag, depending on the stored home_page_data
 * mode (1 for categories, other values for tags). On start it shows a home page cached in a JSON
 * file, or fetches one from the INDEX endpoint when no cache exists; network results arrive in
 * handleActionSuccess, which clears and rebuilds the tabs. EventBus events drive the rest: edited
 * tag lists rebuild the category tabs, gender changes switch the mode and refetch, and alpha
 * events fade the header images and recolor the tabs and search icon. The lists tabTitles,
 * fragments and tabTextViews are shared by every rebuild and must be cleared together before
 * buildTabs appends to them.
 */
package com.prilero.youshengxiaoshuo.home;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean2;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.event.GenderType;
import com.prilero.youshengxiaoshuo.event.BackNavigationType;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.MeImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    private HomePageBean2 homeBean;
    private EditTagBean2 editTagBean;
    /**
     * Reused holder for edited category lists; only its category and other-category lists are set
     * before it is passed to buildTabs.
     */
    private HomePageBean2 editedBean;
    private View rootView;
    /**
     * fragments and tabTitles are index-aligned: entry i of each is the page and title of tab i,
     * and tabTextViews follows the same order once collected.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private List<TextView> tabTextViews;
    private ViewPager viewPager;
    // scrollAlpha: last header alpha of the first page, restored when returning to it
    private int currentPage = 0, scrollAlpha = 0;
    private ImageView searchLayout;
    private MeImageView bgImage, bgImage1, bgImage2, sortButton;
    private List<String> tabTitles;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    private String pageKey;
    /**
     * Created once, and the same instance is put first on every rebuild; the sort button and
     * onActivityResult act on it.
     */
    private SelectedFragment sortFragment;
    private ChangeAlphaBean alphaBean;

    /**
     * Prefers the copy written by saveHomePage; isFirst is false for cached data and true for
     * network data. Only a null read triggers the request, while an exception from the read is
     * printed and nothing is shown or fetched.
     */
    private void loadLocalHomePage() {
        try {
            HomePageBean2 localData = FileHelper.readObjectFromJsonFile(getActivity(), "new_home_page_tab2", HomePageBean2.class);
            if (localData != null) {
                showHomePage(localData, false);
            } else {
                requestHomePageData("initView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the title view of each tab index, so callers clear the list first or it would hold
     * stale and duplicate views; it runs after buildTabs because the views come from the tab
     * layout once it has been notified.
     */
    private void collectTabTextViews() throws Exception {
        if (tabTextViews == null) {
            tabTextViews = new ArrayList<>();
        }
        for (int i = 0; i < fragments.size(); i++) {
            tabTextViews.add(tabLayout.getTitleView(i));
        }
    }

    private void bindListeners() throws Exception {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toCommonActivity(getActivity(), SearchActivity.class);
            }
        });
        // Selecting any page other than 0 posts alpha 255, which this fragment's own
        // ChangeAlphaBean handler turns into fully transparent header images; returning to page 0
        // posts the saved scrollAlpha instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // One bean is created lazily and reused for every post.
                if (alphaBean == null) alphaBean = new ChangeAlphaBean();
                if (position == 0) {
                    alphaBean.setAlpha(scrollAlpha);
                    EventBus.getDefault().post(alphaBean);
                } else {
                    alphaBean.setAlpha(255);
                    EventBus.getDefault().post(alphaBean);
                }
                highlightTab(position);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!AppUtils.isLogin(getActivity())) return;
                    editTagBean = new EditTagBean2();
                    // The method returns silently until the selected page has loaded its data.
                    // The banner stops while the sort screen is open; the reload in onActivityResult restarts it.
                    if (sortFragment == null || sortFragment.getValidHomeBean() == null) return;
                    sortFragment.stopBanner();
                    // The sort screen receives the categories now shown and the remaining ones,
                    // both read from the selected page's loaded data.
                    editTagBean.setTagList(sortFragment.getValidHomeBean().getCategory_list());
                    editTagBean.setOtherTagList(sortFragment.getValidHomeBean().getOther_category_list());
                    ActivityUtil.toSortActivity2(getActivity(), editTagBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sizes the two lower background images to 82 percent of the screen width, e.g. 1080 px gives
     * 885 after truncation; both receive the same LayoutParams object.
     */
    private void adjustBgHeight() {
        ViewGroup.LayoutParams layoutParams = bgImage1.getLayoutParams();
        layoutParams.height = (int) ((double) BaseActivity.screenWidth * 0.82);
        bgImage1.setLayoutParams(layoutParams);
        bgImage2.setLayoutParams(layoutParams);
    }

    @Override
    public void handleActionError(String action, Object msg) {
        super.handleActionError(action, msg);
        dismissLoadingDialog();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            dismissLoadingDialog();
            // Only responses for the INDEX action are handled; other actions just close the
            // dialog.
            if (!action.equals(ApiConstants.INDEX)) return;
            HomePageBean2 homePage = (HomePageBean2) data;
            // Tag mode with a non-empty tag list rebuilds from tags and does not write the cache.
            if (PreferenceHelper.getInt("home_page_data", 1) != 1 && homePage != null && homePage.getTag_list() != null && homePage.getTag_list().size() != 0) {
                // Clearing is needed because buildTabs and collectTabTextViews append; before the
                // first build the lists do not exist yet.
                if (fragments != null) {
                    tabTitles.clear();
                    fragments.clear();
                    tabTextViews.clear();
                }
                showHomePage(homePage, true);
                return;
            }
            Log.d("home_page_select", "标签集合为空或者集合size为0");
            // Otherwise a non-empty category list rebuilds the tabs and replaces the cached copy
            // that loadLocalHomePage reads on the next start. A response with neither list leaves
            // the tabs untouched.
            if (homePage != null && homePage.getCategory_list() != null && homePage.getCategory_list().size() != 0) {
                if (fragments != null) {
                    tabTitles.clear();
                    fragments.clear();
                    tabTextViews.clear();
                }
                showHomePage(homePage, true);
                saveHomePage(homePage);
                return;
            }
            Log.d("home_page_select", "分类集合为空或者集合size为0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() throws Exception {
        // Registration here pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        bgImage = (MeImageView) rootView.findViewById(R.id.homeBg);
        bgImage1 = (MeImageView) rootView.findViewById(R.id.homeBg1);
        bgImage2 = (MeImageView) rootView.findViewById(R.id.homeBg2);
        sortButton = (MeImageView) rootView.findViewById(R.id.sortImg);
        searchLayout = (ImageView) rootView.findViewById(R.id.searchLayout);
        // Views are looked up before binding and loading, since both use them.
        bindListeners();
        loadLocalHomePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 refreshes the selected page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && sortFragment != null) sortFragment.refresh(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Edits are applied only in category mode (home_page_data 1) and when both the chosen and the
     * other tag lists are non-empty. The rebuilt tabs always start again on page 0.
     */
    public synchronized void onEvent(EditTagBean2 editTagBean2) {
        if (editTagBean2 == null) return;
        try {
            if (editedBean == null) {
                editedBean = new HomePageBean2();
            }
            if (PreferenceHelper.getInt("home_page_data", 1) == 1
                    && editTagBean2.getTagList() != null && editTagBean2.getTagList().size() > 0
                    && editTagBean2.getOtherTagList() != null && editTagBean2.getOtherTagList().size() > 0) {
                // the first entry is the fixed "selected" tab, which is not a category
                List<HomePageBean2.CategoryListBean> subList = editTagBean2.getTagList().subList(1, editTagBean2.getTagList().size());
                // For a tag list of the selected tab followed by A and B, the category list
                // becomes A and B, and the rebuild gives the selected tab, A, B.
                editedBean.setCategory_list(subList);
                editedBean.setOther_category_list(editTagBean2.getOtherTagList());
                tabTitles.clear();
                fragments.clear();
                tabTextViews.clear();
                buildTabs(editedBean, true);
                // Resets the tracked page to match the pager, which buildTabs moves to page 0.
                currentPage = 0;
                collectTabTextViews();
                highlightTab(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag argument is only logged. module_id sends the current mode (1 by default, or 3 or 4
     * as set by the gender handler), and the reply is matched by the INDEX action in
     * handleActionSuccess or handleActionError.
     */
    private void requestHomePageData(String tag) {
        try {
            MLog.d("getHomepageData", "local=" + tag);
            httpRequest = new OKhttpRequest(this);
            requestParams = new HashMap();
            requestParams.put("is_new", "1");
            requestParams.put("module_id", "" + PreferenceHelper.getInt("home_page_data", 1));
            httpRequest.get(HomePageBean2.class, ApiConstants.INDEX, ApiConstants.INDEX, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one tab per entry to the shared lists, so callers clear them first; the z flag is
     * passed to each ChannelFragment unchanged.
     */
    private void buildTabs(HomePageBean2 homePageBean2, boolean z) throws Exception {
        if (homePageBean2 == null) return;
        if (fragments == null) fragments = new ArrayList();
        if (sortFragment == null) sortFragment = new SelectedFragment();
        if (tabTitles == null) tabTitles = new ArrayList();
        if (PreferenceHelper.getInt("home_page_data", 1) == 1) {
            // Category mode pads the first title with spaces, more of them on screens at least
            // 1080 px wide, and shifts the strip left by 22 dp with wider tabs and indicator
            // offsets to match.
            tabTitles.add(BaseActivity.screenWidth >= 1080 ? "        精选" : "      精选");
            fragments.add(sortFragment);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.setMargins(Util.dp2px(getActivity(), -22.0f), 0, 0, 0);
            tabLayout.setLayoutParams(layoutParams);
            tabLayout.setIndicatorMargin(27.0f, 0.0f, -27.0f, 10.0f);
            tabLayout.setTabWidth(70.0f);
            List category_list = homePageBean2.getCategory_list();
            for (int i = 0; i < category_list.size(); i++) {
                // Each category's position i is passed along with its id and title.
                fragments.add(ChannelFragment.newInstance(((HomePageBean2.CategoryListBean) category_list.get(i)).getId(), i, true, ((HomePageBean2.CategoryListBean) category_list.get(i)).getTitle(), z, 1));
                tabTitles.add(((HomePageBean2.CategoryListBean) category_list.get(i)).getTitle());
            }
        } else {
            // Tag mode uses the plain title, no margin shift, and narrower 50-wide tabs with
            // smaller indicator offsets.
            tabTitles.add("精选");
            fragments.add(sortFragment);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            tabLayout.setLayoutParams(layoutParams2);
            tabLayout.setIndicatorMargin(13.0f, 0.0f, -13.0f, 10.0f);
            tabLayout.setTabWidth(50.0f);
            List tag_list = homePageBean2.getTag_list();
            for (int i2 = 0; i2 < tag_list.size(); i2++) {
                fragments.add(ChannelFragment.newInstance(((HomePageBean2.TagListBean) tag_list.get(i2)).getId(), i2, true, ((HomePageBean2.TagListBean) tag_list.get(i2)).getTitle(), z, 0, 1));
                tabTitles.add(((HomePageBean2.TagListBean) tag_list.get(i2)).getTitle());
            }
        }
        // The adapter is created once around the shared lists; later builds set it on the pager
        // again and notify it of the new list contents.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else {
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
        // An offscreen limit equal to the page count keeps every page alive instead of recreating
        // pages while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Every build ends on the first tab.
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        tabLayout.notifyDataSetChanged();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        rootView = layoutInflater.inflate(R.layout.new_home_page_layout2, null);
        return rootView;
    }

    /**
     * Applies colorId to every collected title view.
     */
    private void setTabColor(int currentIndex, int validIndex, int colorId) {
        try {
            for (int i = 0; i < tabTextViews.size(); i++) {
                if (i == currentIndex) {
                    tabTextViews.get(i).setTextColor(getResources().getColor(colorId));
                } else {
                    tabTextViews.get(i).setTextColor(getResources().getColor(colorId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected title is drawn fake-bold at 16 sp and all others plain at 14 sp; an index
     * outside the list leaves every tab plain.
     */
    private void highlightTab(int index) {
        try {
            for (int i = 0; i < tabTextViews.size(); i++) {
                if (i == index) {
                    tabTextViews.get(i).getPaint().setFakeBoldText(true);
                    tabTextViews.get(i).setTextSize(16.0f);
                } else {
                    tabTextViews.get(i).getPaint().setFakeBoldText(false);
                    tabTextViews.get(i).setTextSize(14.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In tag mode, a non-empty tag_list is required. Otherwise a non-empty category_list is
     * required. Any other input leaves the current tabs unchanged.
     */
    public void showHomePage(HomePageBean2 homePage, boolean isFirst) {
        try {
            if (PreferenceHelper.getInt("home_page_data", 1) != 1 && homePage != null && homePage.getTag_list() != null && homePage.getTag_list().size() != 0) {
                buildTabs(homePage, isFirst);
                // Title views are collected after buildTabs, then tab 0 is emphasized to match the
                // pager.
                collectTabTextViews();
                highlightTab(0);
            } else if (homePage == null || homePage.getCategory_list() == null || homePage.getCategory_list().size() == 0) {
            } else {
                buildTabs(homePage, isFirst);
                collectTabTextViews();
                highlightTab(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The magnitude of the alpha is clamped to 255 and inverted into image opacity. For alpha 200,
     * i is 55, which is at most 130, so tabs and search icon take white_font_color1 and the images
     * are drawn at 55; for alpha 50, i is 205 and white_themes_color is used.
     */
    public void onEvent(ChangeAlphaBean changeAlphaBean) {
        try {
            if (changeAlphaBean == null) return;
            int abs = Math.abs(changeAlphaBean.getAlpha());
            if (abs > 255) {
                abs = 255;
            }
            int i = 255 - abs;
            if (i <= 130) {
                setTabColor(currentPage, 1, R.color.white_font_color1);
                searchLayout.setColorFilter(getResources().getColor(R.color.white_font_color1));
            } else {
                setTabColor(currentPage, 1, R.color.white_themes_color);
                searchLayout.setColorFilter(getResources().getColor(R.color.white_themes_color));
            }
            bgImage.setImageAlpha(i);
            bgImage1.setImageAlpha(i);
            bgImage2.setImageAlpha(i);
            // Saving only while page 0 is shown keeps the 255 posted for other pages from
            // replacing the value restored on return.
            if (viewPager.getCurrentItem() == 0) scrollAlpha = 255 - i;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveHomePage(HomePageBean2 homePage) throws Exception {
        // Uses the same file name that loadLocalHomePage reads.
        if (homePage != null) FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page_tab2", homePage);
    }

    /**
     * Without a network only a toast is shown and the mode stays unchanged. DEFAULT selects
     * category mode 1, MAN tag mode 3 and WOMAN tag mode 4, and the two gender modes also post
     * backHome. Every other value still leads to the empty loading view and a refetch, after which
     * handleActionSuccess rebuilds the tabs for the stored mode.
     */
    public void onEvent(GenderType genderType) {
        try {
            if (!NetworkUtil2.isNetworkConnected()) {
                ToastUtil.showShort("请检查网络是否通畅");
                return;
            }
            Log.d("changeGender", "执行onEvent切换男女");
            PreferenceHelper.getInt("home_page_data", 1);
            if (genderType == GenderType.DEFAULT) {
                PreferenceHelper.putInt("home_page_data", 1);
            } else if (genderType == GenderType.MAN) {
                PreferenceHelper.putInt("home_page_data", 3);
                EventBus.getDefault().post(BackNavigationType.backHome);
            } else if (genderType == GenderType.WOMAN) {
                PreferenceHelper.putInt("home_page_data", 4);
                EventBus.getDefault().post(BackNavigationType.backHome);
            }
            showEmptyLoading();
            requestHomePageData("onEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
