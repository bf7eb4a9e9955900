/*
 * Builds a tabbed home screen whose fixed first tab holds a HomeRecommendFragment and whose other
 * tabs hold one ChannelFragment per tag, shown in a ViewPager linked to a SlidingTabLayout.
 * initViews binds the views, shows any page cached in the "new_home_page_tab2" JSON file, then
 * requests fresh data. A response with a non-empty tag list clears the existing tab lists,
 * rebuilds the pager and overwrites the cache. EventBus carries ChangeAlphaBean messages that fade
 * three stacked background images and recolor the tabs, and EditTagBean messages that rebuild the
 * tabs from an edited tag order. tabViews is indexed by page position, so it is rebuilt after
 * every setupTabs call.
 */
package com.prilero.youshengxiaoshuo.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.view.MeImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomePageFragment2 extends BaseFragment {
    /**
     * Receives its result through handleActionSuccess under the action ApiConstants.INDEX.
     */
    private OKhttpRequest homeRequest;
    //标记列表
    private List<String> tabTitles;
    //Fragment集合
    private List<Fragment> fragments;
    //TabPagerAdapter
    private TabPagerAdapter pagerAdapter;

    private NewHomePageBean homePageBean;

    /*控件*/
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab title views taken from tabLayout in page order; index i matches fragments index i.
     */
    private List<TextView> tabViews;//标记Tab
    /**
     * onEvent(ChangeAlphaBean) loads a new image into homeBgSecond, moves the previous one to
     * homeBgThird and fades all three together.
     */
    private MeImageView homeBgView, homeBgSecond, homeBgThird; //变换的背景
    private MeImageView sortImage;//排序按钮
    /**
     * URL last loaded into homeBgSecond; it is loaded into homeBgThird when the next image
     * arrives.
     */
    private String currentBgUrl;//当前显示的bgUrl
    private View searchLayout;

    private EditTagBean tagEditBean;//用于转换标记的实体
    /**
     * Reused across edit events; only its two tag lists are replaced each time.
     */
    private NewHomePageBean editedPageBean;

    private View rootView;

    /**
     * One instance is reused and posted again with a new alpha on every page change.
     */
    private ChangeAlphaBean alphaBean;
    /**
     * Index of the selected page; updateTabColors leaves this tab's color unchanged.
     */
    private int currentPage = 0;
    /**
     * Fade amount (0 to 255) last recorded while page 0 was showing, restored when the user
     * returns to page 0.
     */
    private int alphaValue = 0;

    /**
     * Created once and reused across rebuilds, so the first tab keeps the same fragment instance.
     */
    private HomeRecommendFragment recommendFragment;//首页推荐Fragment

    /*==============方法===============*/
    private void loadCachedHomePage() {
        NewHomePageBean pageBean;
        try {
            // Passes false as sendRequest to every ChannelFragment it builds; a read failure is
            // printed and leaves the screen empty until the network result arrives.
            pageBean = FileHelper.readObjectFromJsonFile(getActivity(), "new_home_page_tab2", NewHomePageBean.class);
            if (pageBean != null) {
                showHomePage(pageBean, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestHomePage() {
        try {
            homeRequest = new OKhttpRequest(this);
            // The same constant is used as the action tag, which handleActionSuccess matches on.
            homeRequest.get(NewHomePageBean.class, ApiConstants.INDEX, ApiConstants.INDEX, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one title view per fragment without clearing, so callers clear tabViews before
     * rebuilding; otherwise the old views would stay at the front and every index would shift. It
     * must run after setupTabs so tabLayout has a title view for each page.
     */
    private void createTabViews() throws Exception {
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        for (int i = 0; i < fragments.size(); i++) {
            TextView tab = tabLayout.getTitleView(i);
            tabViews.add(tab);
        }
    }

    private void bindListeners() throws Exception {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.toCommonActivity(getActivity(), SearchActivity.class);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the saved fade and other pages post 255. Tracing 255 through
                // onEvent(ChangeAlphaBean): alpha becomes 0, so the backgrounds vanish and tabs
                // take white_font_color1. alphaValue is only updated while page 0 is current, so
                // this post does not overwrite it.
                currentPage = position;
                if (alphaBean == null) {
                    alphaBean = new ChangeAlphaBean();
                }
                if (position == 0) {
                    alphaBean.setAlpha(alphaValue);
                    EventBus.getDefault().post(alphaBean);
                } else {
                    alphaBean.setAlpha(255);
                    EventBus.getDefault().post(alphaBean);
                }
                highlightTab(position);//选中的标签加粗
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing happens unless the login check passes.
                    if (!AppUtils.isLogin(getActivity())) return;
                    tagEditBean = new EditTagBean();
                    // The sort screen opens only once the recommend page has its data.
                    // The banner stops while the sort screen is open; onActivityResult restarts it.
                    if(recommendFragment != null && recommendFragment.getValidHomeBean() != null) {
                        // onActivityResult restarts scrolling only for request code 100 with
                        // RESULT_OK.
                        recommendFragment.stopAutoScroll();
                        tagEditBean.setTagList(recommendFragment.getValidHomeBean().getTag_list());
                        tagEditBean.setOtherTagList(recommendFragment.getValidHomeBean().getOther_tag_list());
                        ActivityUtil.toSortActivity(getActivity(), tagEditBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void adjustBannerHeight() {
        ViewGroup.LayoutParams layoutParams = homeBgView.getLayoutParams();
        // The height is 0.82 times the screen width; a 1080 px screen gives (int) 885.6 = 885. The
        // same LayoutParams object is applied to all three images.
        layoutParams.height = (int) (BaseActivity.screenWidth * 0.82);
        homeBgView.setLayoutParams(layoutParams);
        homeBgSecond.setLayoutParams(layoutParams);
        homeBgThird.setLayoutParams(layoutParams);
    }

    //请求成功回调
    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            if (action.equals(ApiConstants.INDEX)) {//获取第二版首页数据
                NewHomePageBean bean = (NewHomePageBean) object;
                if (bean != null) {
                    // A response without tags is ignored, so the cached page stays on screen.
                    // Lists are cleared first because setupTabs and createTabViews append.
                    if (bean.getTag_list() != null && bean.getTag_list().size() != 0) {
                        if (fragments != null) {
                            tabTitles.clear();
                            fragments.clear();
                            tabViews.clear();
                        }
                        showHomePage(bean, true);
                        // Saved so the next initViews can show it before the network answers;
                        // showHomePage catches its own exceptions, so the cache is written even if
                        // display fails.
                        cacheHomePage(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() throws Exception {
        // Registers the onEvent methods below; unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        homeBgView = (MeImageView) rootView.findViewById(R.id.homeBg);
        homeBgSecond = (MeImageView) rootView.findViewById(R.id.homeBg1);
        homeBgThird = (MeImageView) rootView.findViewById(R.id.homeBg2);
        sortImage = (MeImageView) rootView.findViewById(R.id.sortImg);
        searchLayout = rootView.findViewById(R.id.searchLayout);
        // Listeners are bound before any content exists; the cached page is shown first and the
        // network result then replaces it.
        adjustBannerHeight();
        bindListeners();
        loadCachedHomePage();
        requestHomePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 100) {
            if(recommendFragment != null) {
                recommendFragment.startAutoScroll(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the first entry of the edited tag list through subList(1, size) because setupTabs adds
     * its own fixed first tab; a list of three entries yields channel tabs for entries 1 and 2.
     * Returns without change when either list is null or empty.
     */
    public synchronized void onEvent(EditTagBean tagBean) {
        if(tagBean == null) return;
        try {
            if(editedPageBean == null) {
                editedPageBean = new NewHomePageBean();
            }
            if(tagBean.getTagList() != null && tagBean.getTagList().size() > 0 && tagBean.getOtherTagList() != null && tagBean.getOtherTagList().size()>0) {
                List<NewHomePageBean.TagList> list1 = tagBean.getTagList().subList(1, tagBean.getTagList().size());
                editedPageBean.setTag_list(list1);
                editedPageBean.setOther_tag_list(tagBean.getOtherTagList());
            }else {
                return;
            }
            tabTitles.clear();
            fragments.clear();
            tabViews.clear();
            // Rebuilds with sendRequest true, unlike the cached load.
            setupTabs(editedPageBean, true);
            currentPage = 0;
            createTabViews();//创建标记的View
            highlightTab(0);
            // After a rebuild the first tab is also given white_tab_line_color.
            tabViews.get(0).setTextColor(getResources().getColor(R.color.white_tab_line_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab gets 16sp fake-bold text, every other tab 14sp regular text.
     */
    private void highlightTab(int currentTab) { //选中的标签加粗
        try {
            for(int i = 0; i < tabViews.size(); i++) {
                if(i == currentTab) {
                    tabViews.get(i).getPaint().setFakeBoldText(true);
                    tabViews.get(i).setTextSize(16f);
                }else {
                    tabViews.get(i).getPaint().setFakeBoldText(false);
                    tabViews.get(i).setTextSize(14f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a fixed "精选" tab, then one channel tab per tag with its position i; callers clear
     * the lists beforehand. The adapter created on the first call was given these same lists, so
     * later calls reattach it and notify it. The offscreen limit equals the page count, keeping
     * all pages alive, and page 0 is selected.
     */
    private void setupTabs(NewHomePageBean bean, boolean sendRequest) throws Exception{
        if(bean == null) return;
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if(recommendFragment == null) {
            recommendFragment = new HomeRecommendFragment();
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.add("精选");
        fragments.add(recommendFragment);
        List<NewHomePageBean.TagList> list = bean.getTag_list();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(ChannelFragment.newInstance(list.get(i).getId(), i, true, list.get(i).getTitle(), sendRequest));//频道页
            tabTitles.add(list.get(i).getTitle());
        }
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        }else {
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        tabLayout.notifyDataSetChanged();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.new_home_page_layout, null);
        return rootView;
    }

    /**
     * Applies color to every tab except currentTab.
     */
    private void updateTabColors(int currentTab, int lastTab, int color) {
        try {
            for(int i = 0; i < tabViews.size(); i++) {
                if(i == currentTab) {
                    continue;
                }
                tabViews.get(i).setTextColor(getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页数据请求回来之后，用于显示首页
    public void showHomePage(NewHomePageBean bean, boolean sendRequest) {
        try {
            if (bean != null && bean.getTag_list() != null && bean.getTag_list().size() != 0) {
                setupTabs(bean, sendRequest);
                createTabViews();
                highlightTab(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheHomePage(NewHomePageBean bean) throws Exception {
        if (bean != null) {
            FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page_tab2", bean);
        }
    }

    /**
     * A message with an image cross-fades the background. Otherwise |alpha| is clamped to 255 and
     * inverted: 100 gives 155, which is above 130, so tabs and the sort icon use
     * white_themes_color; 200 gives 55, which selects white_font_color1 and a pink icon filter.
     */
    public void onEvent(ChangeAlphaBean alphaBean) {//改变背景透明度
        if (alphaBean == null) return;
        try {
            int abs = Math.abs(alphaBean.getAlpha());
            if(abs > 255) {
                abs = 255;
            }
            int alpha = 255 - abs;
            if(!TextUtils.isEmpty(alphaBean.getImg())) {
                if (homeBgView == null) return;
                if (homeBgSecond == null) return;
                if(!TextUtils.isEmpty(currentBgUrl)){
                    GlideUtil.loadImg(homeBgThird, currentBgUrl, null, 50, 8, false);
                }
                GlideUtil.loadImg(homeBgSecond, alphaBean.getImg(), null, 50, 8, true);
                currentBgUrl = alphaBean.getImg();
            }else {
                if(alpha <= 130) {
                    updateTabColors(currentPage, 1, R.color.white_font_color1);
                    sortImage.setColorFilter(getResources().getColor(R.color.white_pink_color));
                }else {
                    updateTabColors(currentPage, 1, R.color.white_themes_color);
                    sortImage.setColorFilter(getResources().getColor(R.color.white_themes_color));
                }
                homeBgView.setImageAlpha(alpha);
                homeBgSecond.setImageAlpha(alpha);
                homeBgThird.setImageAlpha(alpha);
                if(viewPager.getCurrentItem() == 0) {
                    alphaValue = 255 - alpha;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
