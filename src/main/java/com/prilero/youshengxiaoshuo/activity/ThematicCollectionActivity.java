/*
 * Shows a paged list of items for one area, chosen by the "id" extra, with pull-to-refresh
 * reloading from page 1 and the list's load-more callback fetching later pages. Every request goes
 * through requestData, which reuses one parameter map and one OKhttpRequest and sends the current
 * page and areaId. Results return through handleActionSuccess or handleActionError, matched on the
 * AREA_ITEM_LIST action. The page and lastRequestedPage fields work together so that a page is
 * fetched once and later pages follow only after success.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ListBeanAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThematicCollectionActivity extends BaseActivity implements URecyclerView.LoadingListener {

    private URecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private ListBeanAdapter adapter;
    private List<ListBean> dataList;
    /**
     * Next page to fetch; it starts at 1, rises by one after each non-empty response and is reset
     * to 1 on refresh.
     */
    private int page = 1;
    private int areaId;
    private Map<String, String> requestParams;
    private OKhttpRequest httpRequest;
    /**
     * Highest page already sent by load-more; it is lowered after a failure so the same page can
     * be sent again.
     */
    private int lastRequestedPage = 1;

    private void requestData() {
        if (requestParams == null)
            requestParams = new HashMap<>();
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);
        // The map is kept between calls, so these two entries are overwritten each time rather
        // than added to.
        requestParams.put(getString(R.string.page), String.format(getString(R.string.number), page));
        requestParams.put(getString(R.string.area_id), String.format(getString(R.string.number), areaId));
        httpRequest.get(RecommendBean.class, ApiConstants.AREA_ITEM_LIST, ApiConstants.AREA_ITEM_LIST, requestParams);
    }

    private void setupRecyclerView() {
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListBeanAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     *
     * @throws Exception
     */
    @Override
    public void fillView() throws Exception {
        setupRecyclerView();
        requestData();
    }

    /**
     * 请求失败
     *
     * @param action        请求action
     * @param responseError 接口返回的错误
     */
    @Override
    public void handleActionError(String action, Object responseError) {
        super.handleActionError(action, responseError);
        refreshLayout.f();
        // Setting last to page - 1 makes page > last true again. Example: page 2 fails, last
        // becomes 1, and the next load-more resends page 2; a failed first page leaves last at 0.
        if (ApiConstants.AREA_ITEM_LIST.equals(action))
            lastRequestedPage = page - 1;
    }

    /**
     * 请求成功
     *
     * @param action   请求action
     * @param response 接口返回
     */
    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);
        refreshLayout.f();
        if (action.equals(ApiConstants.AREA_ITEM_LIST)) {
            RecommendBean bean = (RecommendBean) response;
            // An empty list leaves page equal to lastRequestedPage, so onLoadMore sends nothing
            // more until a refresh; for example, after page 3 comes back empty, 3 > 3 is false.
            if (bean.getLists().size() != 0) {
                // Old items are cleared only when the refreshed first page has results, so an
                // empty or failed refresh keeps the current list on screen.
                if (page == 1) dataList.clear();
                page++;
                dataList.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 初始化控件
     *
     * @throws Exception
     */
    @Override
    public void initData() throws Exception {
        recyclerView = (URecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.setFloatRefresh(true);
        // The refresh layout's own load-more is turned off, so later pages come only from the
        // LoadingListener set in initListener.
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * 初始化监听器
     *
     * @throws Exception
     */
    @Override
    public void initListener() throws Exception {
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Both counters go back to 1, so load-more stays blocked until page 1 succeeds and
                // page becomes 2.
                page = 1;
                lastRequestedPage = 1;
                requestData();
            }
        });
    }

    /**
     * 初始化布局
     *
     * @throws Exception
     */
    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_thematic_collection);
        // Without an "id" extra areaId is 0, and a missing title shows as empty text.
        areaId = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        new TitleBar(this).setStateViewVisible(true)
                .showLeftIcon()
                .setLeftIcon(R.mipmap.special_title_back_icon)
                .setLeftIconTint(R.color.white_font_color0)
                .setLeftText(TextUtils.isEmpty(title) ? "" : title);
    }


    /**
     * 仅在页码已前进时加载下一页，避免重复请求同一页
     */
    @Override
    public void onLoadMore() {
        // page only moves past lastRequestedPage after a non-empty response. Example: page 2 and
        // last 1 sends page 2 and sets last to 2. Further calls do nothing until that response
        // raises page to 3, or fails and sets last back to 1 so page 2 can be sent again.
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            requestData();
        }
    }
}
