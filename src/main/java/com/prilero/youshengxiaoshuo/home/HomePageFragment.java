/*
 * Shows one home-page bean in a list with pull-to-refresh, seeding it from a JSON cache file when
 * the views are built and replacing it with the server response on each refresh. initViews must
 * run before initListeners and before any request callback, because it creates the views, the
 * backing list and the adapter. A pull calls onRefresh, which sends a GET tagged INDEX.
 * handleActionSuccess then swaps the list's single element for the new bean, redraws, and writes
 * it back to the same cache file, so the next start shows the last good response. An error only
 * stops the spinner, and the cached content stays.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HomePageAdapter2;
import com.prilero.youshengxiaoshuo.bean.HomePageBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private URecyclerView recyclerView;
    private OKhttpRequest request;
    /**
     * Created once and cleared before each request, so the home-page GET carries no query
     * parameters.
     */
    private Map<String, String> params;
    /**
     * Holds at most one bean: loadCache adds at most one, and a success clears the list before
     * adding.
     */
    private List<HomePageBean> list;
    private HomePageAdapter2 adapter2;
    private View rootView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so layout params come from the returned view alone.
        rootView = inflater.inflate(R.layout.home_page_fragment, null);
        return rootView;
    }

    @Override
    public void initPresenter() throws Exception {
        super.initPresenter();
    }

    @Override
    public void handleActionError(String tag, Object obj) {
        super.handleActionError(tag, obj);
        swipeRefreshLayout.setRefreshing(false);
        tag.equals(ApiConstants.INDEX);
    }

    @Override
    public void handleActionSuccess(String tag, Object obj) {
        super.handleActionSuccess(tag, obj);
        // The spinner is stopped on every success, whatever the tag.
        swipeRefreshLayout.setRefreshing(false);
        if (tag.equals(ApiConstants.INDEX)) {
            // Before initViews the list is still null, and a response arriving then is dropped.
            if (list == null)
                return;
            if (list.size() != 0)
                list.clear();
            // The cast relies on requestHomePage asking for HomePageBean.class under this tag.
            list.add((HomePageBean) obj);
            adapter2.notifyDataSetChanged();
            // saveCache persists list.get(0), which is the bean just added.
            saveCache();
        }

    }

    @Override
    public void initData() throws Exception {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initViews() throws Exception {
        recyclerView = (URecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        list = new ArrayList<>();
        adapter2 = new HomePageAdapter2(getActivity(), list);
        // The cached bean is added before setAdapter, so it appears at first layout without a
        // notify call; if the read fails the list starts empty.
        loadCache();
        recyclerView.setAdapter(adapter2);
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        HomePageBean bean;
        try {
            // The same "new_home_page" name is used by saveCache; a null result or a thrown read
            // leaves the list unchanged.
            bean = FileHelper.readObjectFromJsonFile(getActivity(), "new_home_page",
                    HomePageBean.class);
            if (bean != null) {
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页
     */
    private void requestHomePage() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        // INDEX is passed as both the request tag and the address; the tag is what
        // handleActionSuccess matches.
        request.get(HomePageBean.class, ApiConstants.INDEX, ApiConstants.INDEX, params);
    }

    /**
     * Paging does nothing here, because the page holds one item.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        requestHomePage();
    }

    private void saveCache() {
        try {
            if (list == null)
                return;
            // An empty list writes nothing, so the existing cache file is kept.
            if (list.size() == 0)
                return;
            FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page", list.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
