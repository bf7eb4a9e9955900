/*
 * Drives the home page's featured list: one HomePageBean2 from the index request, rendered by
 * HomePageAdapter in a RecyclerView, plus a recommended-books block and the personalised books
 * passed to setGuessBooks. homePageList holds at most one bean. setupRecyclerView seeds it from a
 * JSON cache file, and each index success clears it, adds the new bean and, when the bean has
 * categories, rewrites the cache. All requests share httpRequest and the requestParams map, which
 * is cleared and refilled for each call, and handleActionSuccess tells the responses apart by the
 * action key passed to get. EventBus events, registered in initViews and unregistered in
 * onDestroyView, edit the held bean in place or trigger reloads.
 */
package com.prilero.youshengxiaoshuo.home;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HomePageAdapter;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean2;
import com.prilero.youshengxiaoshuo.bean.EditTagBean3;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.BackNavigationType;
import com.prilero.youshengxiaoshuo.event.BackTopType;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.RefreshHomePageType;
import com.prilero.youshengxiaoshuo.event.ToRecommendType;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedFragment extends BaseFragment implements URecyclerView.LoadingListener, URecyclerView.ShowOrHideListener {

    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TwinklingRefreshLayout refreshLayout;
    private HomePageAdapter adapter;
    /**
     * Passed to the adapter in setupRecyclerView and afterwards only cleared and refilled, never
     * reassigned; every handler reads its element 0.
     */
    private List<HomePageBean2> homePageList;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    private TextView messageView;
    /**
     * Recommend page number sent by loadRecommendList; reset to 1 by refresh, login changes and a
     * full single-buy reload.
     */
    private int page = 1;
    private int pageCount = 1;
    private boolean hasMore = true;
    /**
     * A single instance is reused for every alpha event posted from onShowOrHide.
     */
    private ChangeAlphaBean alphaBean;
    private View rootView;

    /**
     * 加载推荐列表
     */
    private void loadRecommendList(int id, int pageSize) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("id", id + "");
        requestParams.put("page", page + "");
        requestParams.put("pagesize", pageSize + "");
        httpRequest.get(RecommendBean.class, ApiConstants.RECOMMEND, ApiConstants.RECOMMEND,
                requestParams);
    }

    /**
     * Requests personalised books with row_count 5, using the gender, birth and interest tags from
     * UserInfo; any exception while building the request is printed and the call is dropped.
     */
    private void loadPersonalized() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest();
            }
            if (requestParams == null) {
                requestParams = new HashMap<String, String>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            requestParams.put("gender", UserInfo.getInstance().getGenderTag() + "");
            requestParams.put("age", UserInfo.getInstance().getbirth_tag());
            requestParams.put("category_ids", UserInfo.getInstance().getInterestTag());
            requestParams.put("row_count", "5");
            httpRequest.get(RecommendBean.class, ApiConstants.USER_PERSONAL, ApiConstants.USER_PERSONAL,
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalCache() {
        try {
            Log.d("getLocalData", "获取本地缓存top");
            HomePageBean2 homePageBean = FileHelper.readObjectFromJsonFile(getActivity(),
                    "new_home_page_tab2", HomePageBean2.class);
            if (homePageBean != null) {
                Log.d("getLocalData", "获取本地缓存");
                homePageList.add(homePageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() throws Exception {
        // The cache is read before the adapter is built, so the adapter starts with the cached
        // bean if there is one.
        loadLocalCache();
        refreshLayout.setFloatRefresh(true);
        // Load more comes from the RecyclerView's LoadingListener through onLoadMore, not from the
        // refresh layout.
        refreshLayout.setEnableLoadmore(false);
        adapter = new HomePageAdapter(getActivity(), homePageList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item spans all three columns, so the grid lays items out one per row.
                return 3;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void updateEmptyView() throws Exception {
        // The no-data layout shows only when the list is empty; a list holding a null bean still
        // counts as content.
        if (homePageList == null) {
            return;
        }
        if (homePageList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.new_selected_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        // Registered first so events posted during setup reach the handlers.
        EventBus.getDefault().register(this);
        recyclerView = (URecyclerView) rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        messageView = (TextView) rootView.findViewById(R.id.message);
        messageView.setText(R.string.loading);
        // Created before setupRecyclerView, because loadLocalCache adds to it.
        homePageList = new ArrayList<>();
        httpRequest = new OKhttpRequest(this);
        requestParams = new HashMap<String, String>();
        setupRecyclerView();
        /** 显示加载 */
        showEmptyLoading();
        // The index and the personalised list are requested together; the recommend block waits
        // for the first onLoadMore.
        loadHomePage("initView");
        loadPersonalized();
        updateEmptyView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.setShowOrHideEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setShowOrHideListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Each call to b restarts paging at 1 through refresh.
                refresh(1);
            }
        });
    }

    /**
     * 重新加载精选页（下拉刷新与编辑分类返回时）
     */
    public void refresh(int pageNum) {
        // A refresh resets paging, so the next load more fetches the recommend list again.
        hasMore = true;
        page = pageNum;
        pageCount = pageNum;
        loadHomePage("initListener");
        loadPersonalized();
    }

    /**
     * 开始轮播
     */
    public void startBanner(int pos) {
        // Both banner methods do nothing until the adapter and data exist, since visibility hints
        // can arrive before initViews; 1 starts and 0 stops playback.
        if (adapter == null) {
            return;
        }
        if (homePageList == null || homePageList.size() == 0) {
            return;
        }
        adapter.updateBannerPlayback(1);
        Log.d("selectVisible", "可见时开始轮播");
    }

    /**
     * 停止轮播
     */
    public void stopBanner() {
        if (adapter == null) {
            return;
        }
        if (homePageList == null || homePageList.size() == 0) {
            return;
        }
        adapter.updateBannerPlayback(0);
        Log.d("selectVisible", "不可见时停止轮播");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // getActivity() is null while the fragment is detached, and then both branches are
            // skipped.
            if (isVisibleToUser && getActivity() != null) {
                startBanner(0);
            } else if (!isVisibleToUser && getActivity() != null) {
                stopBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载首页
     */
    private void loadHomePage(String useLocal) {
        try {
            useLocal.equals("initView");
            MLog.d("getHomepageData", "localIn=" + useLocal);
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            requestParams.put("is_new", "1");
            // module_id comes from the "home_page_data" preference, default 1; onShowOrHide reads
            // the same value to decide whether to post back-navigation events.
            requestParams.put("module_id", PreferenceHelper.getInt("home_page_data", 1) + "");
            httpRequest.get(HomePageBean2.class, ApiConstants.INDEX, ApiConstants.INDEX, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a valid bean, as judged by getValidHomeBean's tag-list checks, and two non-empty
     * incoming lists. The first tag is dropped, so [A, B, C] becomes [B, C], and then the bean's
     * category and other-category lists are emptied and refilled in place. synchronized(this)
     * shares its monitor with the synchronized onEvent methods.
     */
    public void onEvent(EditTagBean2 homePageBean) {
        synchronized (this) {
            if (homePageBean == null) {
                return;
            }
            try {
                if (getValidHomeBean() == null) {
                    return;
                }
                if (homePageBean.getTagList() == null || homePageBean.getTagList().size() <= 0) {
                    return;
                }
                if (homePageBean.getOtherTagList() == null || homePageBean.getOtherTagList().size() <= 0) {
                    return;
                }
                homePageBean.setTagList(homePageBean.getTagList().subList(1, homePageBean.getTagList().size()));
                homePageList.get(0).getCategory_list().clear();
                homePageList.get(0).getOther_category_list().clear();
                homePageList.get(0).getCategory_list().addAll(homePageBean.getTagList());
                homePageList.get(0).getOther_category_list().addAll(homePageBean.getOtherTagList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            // dismissLoadingDialog and refreshLayout.f() run for every action, as they do in
            // handleActionError.
            dismissLoadingDialog();
            refreshLayout.f();
            // Each branch matches the action key that the request passed to get, for example
            // ApiConstants.INDEX from loadHomePage.
            if (action.equals(ApiConstants.INDEX)) {
                if (homePageList == null) {
                    return;
                }
                if (homePageList.size() != 0) {
                    homePageList.clear();
                }
                HomePageBean2 tempList = (HomePageBean2) result;
                // The response is added before the null checks below, which guard only the cache
                // write.
                homePageList.add(tempList);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                if (tempList == null) {
                    return;
                }
                if (tempList.getCategory_list() == null) {
                    return;
                }
                if (tempList.getCategory_list().size() == 0) {
                    return;
                }
                saveHomePage(tempList);
            } else if (action.equals(ApiConstants.RECOMMEND)) {
                RecommendBean recommendBean = (RecommendBean) result;
                if (recommendBean.getLists() == null || recommendBean.getLists().size() == 0) {
                    return;
                }
                // Once page moves past 1, later onLoadMore calls skip the request until something
                // resets page.
                page++;
                // Replaces the newest-book list of bean 0 and redraws the item at the position
                // equal to the area_list size, so 4 areas redraw position 4; an empty list throws
                // here, and the exception is caught below.
                homePageList.get(0).getNewest_book_list().clear();
                homePageList.get(0).getNewest_book_list().addAll(recommendBean.getLists());
                adapter.notifyItemChanged(homePageList.get(0).getArea_list().size());
            } else if (action.equals(ApiConstants.USER_PERSONAL)) {
                RecommendBean recommendBean = (RecommendBean) result;
                if (recommendBean == null) {
                    return;
                }
                if (recommendBean.getLists() == null) {
                    return;
                }
                if (recommendBean.getLists().size() == 0) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // Only a non-empty list reaches the adapter, so an empty answer keeps the previous
                // books.
                adapter.setGuessBooks(recommendBean.getLists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns bean 0 only when it exists and both of its tag lists are non-null; the tag and
     * single-buy handlers check this before touching the bean.
     */
    public HomePageBean2 getValidHomeBean() {
        if (homePageList == null || homePageList.size() == 0) {
            return null;
        }
        if (homePageList.get(0) == null) {
            return null;
        }
        if (homePageList.get(0).getTag_list() == null) {
            return null;
        }
        if (homePageList.get(0).getOther_tag_list() == null) {
            return null;
        }
        return homePageList.get(0);
    }

    @Override
    public void handleActionError(String action, Object errorMsg) {
        super.handleActionError(action, errorMsg);
        dismissLoadingDialog();
        refreshLayout.f();
    }

    /**
     * Replaces the tag and other-tag lists of bean 0 in place and redraws adapter item 1; both
     * incoming lists must be non-empty.
     */
    public synchronized void onEvent(EditTagBean3 tabBean) {
        try {
            Log.d("editLabel", "修改标签");
            if (tabBean == null) {
                return;
            }
            if (getValidHomeBean() == null) {
                return;
            }
            if (tabBean.getTagList() == null || tabBean.getTagList().size() <= 0) {
                return;
            }
            if (tabBean.getOtherTagList() == null || tabBean.getOtherTagList().size() <= 0) {
                return;
            }
            homePageList.get(0).getTag_list().clear();
            homePageList.get(0).getOther_tag_list().clear();
            homePageList.get(0).getTag_list().addAll(tabBean.getTagList());
            homePageList.get(0).getOther_tag_list().addAll(tabBean.getOtherTagList());
            adapter.notifyItemChanged(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(RefreshHomePageType refreshHomePageType) {
        // Only REFRESH_HOME_PAGE_ITEM, and only after a bean is loaded, triggers a refresh, and
        // only the personalised list is requested again.
        if (refreshHomePageType != RefreshHomePageType.REFRESH_HOME_PAGE_ITEM) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (homePageList == null || homePageList.size() == 0) {
            return;
        }
        Log.d("refreshHomePageItem", "执行刷新item");
        loadPersonalized();
    }

    public synchronized void onEvent(final ToRecommendType recommendType) {
        Log.d("toRecommendPage", "------------top-------------");
        if (homePageList == null || homePageList.size() == 0) {
            return;
        }
        if (homePageList.get(0) == null) {
            return;
        }
        if (homePageList.get(0).getArea_list() == null) {
            return;
        }
        // The target is the second area at index 1, so at least two areas are needed; with one
        // area nothing opens.
        if (homePageList.get(0).getArea_list().size() < 2) {
            return;
        }
        ActivityUtil.toRecommendActivity2(getActivity(),
                ((HomePageBean2.AreaListBean) homePageList.get(0).getArea_list().get(1)).getTitle(),
                ((HomePageBean2.AreaListBean) homePageList.get(0).getArea_list().get(1)).getId());
        Log.d("toRecommendPage", "------------bottom-------------");
    }

    /**
     * 单本购买完成后刷新
     */
    public void onEvent(SingleBuyBean singleBuyRefreshBean) {
        MLog.d("singleBuyBean", "单本购买fragment接收到刷新通知");
        if (singleBuyRefreshBean == null) {
            return;
        }
        int pos = singleBuyRefreshBean.getPos();
        // pos -1 asks for a full reload from page 1. Any other pos marks that single-buy entry as
        // bought; with three entries, pos 2 is updated and pos 3 is ignored.
        if (pos == -1) {
            page = 1;
            pageCount = 1;
            loadHomePage("onEvent");
            return;
        }
        if (getValidHomeBean() == null || getValidHomeBean().getSingle_buy_list() == null || getValidHomeBean().getSingle_buy_list().size() == 0) {
            return;
        }
        if (getValidHomeBean().getSingle_buy_list().size() <= pos) {
            return;
        }
        ((ListBean) getValidHomeBean().getSingle_buy_list().get(pos)).setIs_buy(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 登录或退出登录后重新加载首页
     */
    public void onEvent(LoginResult loginResult) {
        // Only a login success or a logout reloads the index, and it restarts paging at 1.
        if (loginResult == LoginResult.SUCCESS || loginResult == LoginResult.OUT_LOGIN) {
            page = 1;
            pageCount = 1;
            loadHomePage("LoginStateEnum");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Fetches the recommend list (id 11, 30 items) only while page is 1; the recommend success
        // branch then moves page on.
        if (hasMore) {
            hasMore = false;
        }
        if (page == 1) {
            Log.d("getRecentlyMore", "执行加载更多");
            loadRecommendList(11, 30);
        }
    }

    @Override
    public void onShowOrHide(int show, int alpha) {
        if (alphaBean == null) {
            alphaBean = new ChangeAlphaBean();
        }
        // The alpha is posted on every call. The back-navigation type is posted only for module 1:
        // normal when show is 0 and backTop otherwise.
        alphaBean.setAlpha(alpha);
        EventBus.getDefault().post(alphaBean);
        if (PreferenceHelper.getInt("home_page_data", 1) != 1) {
            return;
        }
        EventBus.getDefault().post(show == 0 ? BackNavigationType.normal : BackNavigationType.backTop);
    }

    /**
     * 保存数据
     */
    private void saveHomePage(HomePageBean2 homePageBean) throws Exception {
        // Writes to the file that loadLocalCache reads, so the next start shows this bean; a null
        // bean writes nothing.
        if (homePageBean != null) {
            FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page_tab2", homePageBean);
        }
    }

    public void onEvent(BackTopType backTopType) {
        Log.d("home_back_normal", "回到顶部");
        // recyclerView is null until initViews runs, so an early event does nothing.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * 回到上一页
     */
    public void goBack() {
        // Does nothing while the fragment is detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
