/*
 * Shows a home recommendation feed in a refreshable list whose data list holds at most one
 * NewHomePageBean. That bean comes first from a local JSON cache and is then replaced by the index
 * request's reply. Requests go out through one OKhttpRequest and a shared params map, and each
 * reply returns to handleActionSuccess or handleActionError, which branch on the ApiConstants tag
 * given to httpRequest.get. Load-more replaces the newest-rank items in place, and personalized
 * results go straight to the adapter. EventBus events edit tags, open the top recommendation page
 * or reload personalized data. initViews reads rootView from createContentView, and initListeners
 * uses the views initViews finds, so they depend on that call order.
 */
package com.prilero.youshengxiaoshuo.home;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HomeAdapter;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.RefreshHomePageType;
import com.prilero.youshengxiaoshuo.event.ToRecommendType;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HomeRecommendFragment extends BaseFragment implements URecyclerView.LoadingListener,URecyclerView.ShowOrHideListener{

    private View rootView;
    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TwinklingRefreshLayout refreshLayout;
    private TextView messageText;
    private HomeAdapter adapter;
    /**
     * Holds zero or one home bean, and every reader works on element 0.
     */
    private List<NewHomePageBean> homeDataList;
    private OKhttpRequest httpRequest;
    /**
     * Shared by loadRecommendPage and loadPersonalizedRecommend; each clears it before putting its
     * own keys, so keys from one request never ride along with the other.
     */
    private Map<String,String> params;
    /**
     * Next page to request; each non-empty RECOMMEND reply increments it.
     */
    private int currentPage = 1;
    /**
     * Upper bound checked against currentPage; it is only ever set to 1, so after one successful
     * load-more (currentPage 1 to 2) onLoadMore returns early until the refresh listener resets
     * both.
     */
    private int pageCount = 1;
    /**
     * Created once and reused for every alpha post in onShowOrHide.
     */
    private ChangeAlphaBean alphaBean;

    /**
     * Builds the paged recommend request for the given position id from currentPage; currentPage
     * advances only when handleActionSuccess gets a non-empty reply.
     */
    private void loadRecommendPage(int id,int pageSize){
        if(httpRequest == null){
            httpRequest = new OKhttpRequest(this);
        }
        if(params == null){
            params = new HashMap<>();
        }
        if(params.size() != 0){
            params.clear();
        }
        params.put("id",""+id);
        params.put("page",""+currentPage);
        params.put("pagesize",""+pageSize);
        httpRequest.get(RecommendBean.class,ApiConstants.RECOMMEND,ApiConstants.RECOMMEND,params);
    }

    /**
     * Assumes httpRequest is already set, which initViews does before the first call; the reply
     * comes back tagged ApiConstants.INDEX.
     */
    private void loadHomePage(){
        try {
            httpRequest.get(NewHomePageBean.class,ApiConstants.INDEX,ApiConstants.INDEX,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadPersonalizedRecommend(){
        try {
            if(httpRequest == null){
                httpRequest = new OKhttpRequest();
            }
            if(params == null){
                params = new HashMap<>();
            }
            if(params.size() != 0){
                params.clear();
            }
            params.put("gender", "" + UserInfo.getInstance().getGenderTag());
            params.put("age",UserInfo.getInstance().getbirth_tag());
            params.put("category_ids",UserInfo.getInstance().getInterestTag());
            // Asks for five personalized books; the reply, tagged USER_PERSONAL, is handed to the
            // adapter in handleActionSuccess.
            params.put("row_count","5");

            httpRequest.get(RecommendBean.class,ApiConstants.USER_PERSONAL,ApiConstants.USER_PERSONAL,params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadLocalCache(){
        try {
            Log.d("getLocalData","获取本地缓存top");
            // Runs once on the fresh list from initViews so the list has content before the
            // network reply; the INDEX reply later clears and replaces this bean.
            NewHomePageBean bean = FileHelper.readObjectFromJsonFile(getActivity(),"new_home_page_tab2",NewHomePageBean.class);
            if(bean != null){
                Log.d("getLocalData","获取本地缓存");
                homeDataList.add(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initRecyclerView() throws Exception{

        // Fills homeDataList before the adapter is built, so the first layout already shows cached
        // data.
        loadLocalCache();
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        adapter = new HomeAdapter(getActivity(),homeDataList);
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3,RecyclerView.VERTICAL,false);
        // Every position spans all 3 columns, so the grid lays out one item per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }



    private void saveLocalCache()throws Exception{
        // Nothing is written when no home bean is loaded; otherwise only element 0 is saved.
        if(homeDataList == null || homeDataList.size() == 0){
            return;
        }
        Log.d("getLocalData","保存本地缓存");
        FileHelper.writeObjectToJsonFile(getActivity(),"new_home_page",homeDataList.get(0));
    }

    /**
     * 更新空数据页面显示
     */
    private void updateEmptyView()throws Exception{
        // Null only before initViews runs, and then neither view is touched.
        if(homeDataList == null){
            return;
        }
        if(homeDataList.size() == 0){
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll(int mainTabPosition){
        // adapter is null until initViews builds it, so visibility callbacks that arrive earlier
        // are ignored; playback also waits for home data.
        if(adapter == null){
            return;
        }
        if(homeDataList == null || homeDataList.size() == 0){
            return;
        }
        adapter.controlBannerPlayback(1);
        Log.d("selectVisible","可见时开始轮播");
    }

    @Override
    public void handleActionError(String actionName, Object content) {
        super.handleActionError(actionName, content);
        // Ends the loading state for any failed request, whichever tag failed.
        dismissLoadingDialog();
        refreshLayout.f();
    }

    @Override
    public void handleActionSuccess(String actionName, Object content) {
        super.handleActionSuccess(actionName, content);
        try {
            dismissLoadingDialog();
            refreshLayout.f();
            // Branches on the ApiConstants tag that was given to httpRequest.get for this request.
            if(actionName.equals(ApiConstants.INDEX)){
                if(homeDataList == null){
                    return;
                }
                // Clearing first keeps the list at one element, so the cached bean is replaced
                // rather than added to.
                if(homeDataList.size() != 0){
                    homeDataList.clear();
                }
                NewHomePageBean bean = (NewHomePageBean) content;
                homeDataList.add(bean);
                adapter.notifyDataSetChanged();
                Log.d("load___","刷新适配器");
                updateEmptyView();
            }else if(actionName.equals(ApiConstants.RECOMMEND)){
                RecommendBean bean = (RecommendBean) content;
                // An empty page leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                if(bean.getLists() == null || bean.getLists().size() == 0){
                    return;
                }
                currentPage++;
                // Replaces the newest-rank items with this page instead of appending them; if
                // element 0 is missing, the exception is caught below.
                homeDataList.get(0).getNewest_rank().getList().clear();
                homeDataList.get(0).getNewest_rank().getList().addAll(bean.getLists());
                adapter.notifyDataSetChanged();
                Log.d("load___","执行加载更多");
            }else if(actionName.equals(ApiConstants.USER_PERSONAL)){
                RecommendBean bean = (RecommendBean) content;
                if(bean == null){
                    return;
                }
                if(bean.getLists() == null){
                    return;
                }
                if(bean.getLists().size() == 0){
                    return;
                }
                if(adapter == null){
                    return;
                }
                adapter.setInterestBooks(bean.getLists());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.setShowOrHideEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setShowOrHideListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);

                // Resets paging so load-more can run again, then reloads both the home page and
                // the personalized list.
                currentPage = 1;
                pageCount = 1;

                loadHomePage();
                loadPersonalizedRecommend();
            }

        });

    }

    @Override
    public void initViews() throws Exception {
        // Events reach the onEvent methods between this call and the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        recyclerView = (URecyclerView) rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        messageText = (TextView) rootView.findViewById(R.id.message);
        messageText.setText(R.string.loading);
        // The list, request object and params must exist before initRecyclerView and the loads
        // below use them.
        homeDataList = new ArrayList<>();
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        initRecyclerView();
        showEmptyLoading();
        loadHomePage();
        loadPersonalizedRecommend();
        // Runs before any reply arrives, so it reflects only the cached data; with no cache the
        // empty layout shows until the INDEX reply calls this again.
        updateEmptyView();
    }

    public void goBack(){
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns element 0 only when both tag lists are present, so callers can clear and refill them
     * without null checks.
     */
    public NewHomePageBean getValidHomeBean(){
        if(homeDataList == null){
            return null;
        }
        if(homeDataList.size() == 0){
            return null;
        }
        if(homeDataList.get(0) == null){
            return null;
        }
        if(homeDataList.get(0).getTag_list() == null){
            return null;
        }
        if(homeDataList.get(0).getOther_tag_list() == null){
            return null;
        }
        return homeDataList.get(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the recommend page for the top section only when its list has items, passing that
     * section's title and position id.
     */
    public synchronized void onEvent(ToRecommendType type){
        Log.d("toRecommendPage","------------top-------------");
        if(homeDataList == null){
            return;
        }
        if(homeDataList.size() == 0){
            return;
        }
        if(homeDataList.get(0) == null){
            return;
        }
        if(homeDataList.get(0).getIndex_top() == null){
            return;
        }
        if(homeDataList.get(0).getIndex_top().getList() == null){
            return;
        }
        if(homeDataList.get(0).getIndex_top().getList().size() == 0){
            return;
        }
        ActivityUtil.toRecommendActivity(getActivity(),homeDataList.get(0).getIndex_top().getTitle(),homeDataList.get(0).getIndex_top().getPosition_id());
        Log.d("toRecommendPage","------------bottom-------------");
    }

    @Override
    public void onLoadMore() {
        // With pageCount fixed at 1, this blocks load-more once a page has been fetched since the
        // last refresh.
        if(currentPage > pageCount){
            return;
        }
        if(homeDataList == null){
            return;
        }
        if(homeDataList.size() == 0){
            return;
        }
        if(homeDataList.get(0) == null){
            return;
        }
        if(homeDataList.get(0).getNewest_rank() == null){
            return;
        }
        if(homeDataList.get(0).getNewest_rank().getList() == null){
            return;
        }
        if(homeDataList.get(0).getNewest_rank().getList().size() == 0){
            return;
        }
        // Requests up to 300 items for the newest-rank section's position id.
        loadRecommendPage(homeDataList.get(0).getNewest_rank().getPosition_id(),300);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll(){
        if(adapter == null){
            return;
        }
        if(homeDataList == null || homeDataList.size() == 0){
            return;
        }
        adapter.controlBannerPlayback(0);
        Log.d("selectVisible","不可见时停止轮播");
    }

    /**
     * 可见时开始轮播，不可见时停止轮播
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // getActivity() is null when the fragment is not attached, and then neither start nor
            // stop is attempted.
            if (isVisibleToUser && getActivity() != null) {
                startAutoScroll(0);
            } else if (!isVisibleToUser && getActivity() != null) {
                stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; rootView is kept because initViews finds every child view
        // through it.
        rootView = inflater.inflate(R.layout.selected_fragment_layout,null);
        return rootView;
    }

    @Override
    public void onShowOrHide(int type,int distance) {
        if(alphaBean == null){
            alphaBean = new ChangeAlphaBean();
        }
        // Passes the scroll type straight through as the alpha value to subscribers of
        // ChangeAlphaBean.
        alphaBean.setAlpha(type);
        EventBus.getDefault().post(alphaBean);
    }

    //修改标签回调
    public synchronized void onEvent(EditTagBean bean){
        if(bean == null){
            return;
        }

        try {
            if(getValidHomeBean() == null){
                return;
            }

            if(bean.getTagList() == null || bean.getTagList().size() <= 0){
                return;
            }

            if(bean.getOtherTagList() == null || bean.getOtherTagList().size() <= 0){
                return;
            }
            // Drops the first incoming tag before copying: for tags [A, B, C] the home bean ends
            // up with [B, C], and a one-tag list leaves its tag list empty.
            bean.setTagList(bean.getTagList().subList(1,bean.getTagList().size()));
            // Both lists on element 0 are emptied and refilled in place, then the whole adapter is
            // redrawn.
            homeDataList.get(0).getTag_list().clear();
            homeDataList.get(0).getOther_tag_list().clear();
            homeDataList.get(0).getTag_list().addAll(bean.getTagList());
            homeDataList.get(0).getOther_tag_list().addAll(bean.getOtherTagList());
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEvent(RefreshHomePageType type){
        // Other RefreshHomePageType values are ignored, and the reload waits until the adapter and
        // home data exist.
        if(type == RefreshHomePageType.REFRESH_HOME_PAGE_ITEM){
            if(adapter == null){
                return;
            }
            if(homeDataList == null || homeDataList.size() == 0){
                return;
            }
            Log.d("refreshHomePageItem","执行刷新item");
            loadPersonalizedRecommend();
        }
    }
}
