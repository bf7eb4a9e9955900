/*
 * Shows a paged list of purchasable books fetched with the voiced_buylist request and filtered by
 * the is_single value passed in as the pos extra. page holds the next page to request, and
 * loadedPage holds the last page asked for by load-more. Together they let onLoadMore send one
 * request per page and stop once a page comes back empty. Pull-to-refresh, login or logout, and a
 * SingleBuyBean with pos -1 all reset both counters and reload from page 1, while other
 * SingleBuyBean events mark one row as bought.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.home.adapter.SingleBuyAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 单本购买列表
 */

public class SingleBuyActivity extends BaseActivity implements URecyclerView.LoadingListener {
    public static final String KEY_POS = "pos";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHOW = "show";

    private URecyclerView listView;
    private List<ListBean> buyList;
    private SingleBuyAdapter buyAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private Map<String, String> params;
    private OKhttpRequest okHttpRequest;
    /**
     * Both start at 1, so load-more does nothing until page 1 has succeeded and moved page to 2.
     */
    private int page = 1, loadedPage = 1;
    /**
     * Sent as is_single; a value of 0 also turns off load-more in onLoadMore.
     */
    private int position;
    private String title = "";
    private int showFlag;

    @Override
    public void fillView() throws Exception {


    }


    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);

        refreshLayout.f();
        refreshLayout.e();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        refreshLayout.f();
        refreshLayout.e();

        if (action.equals("voiced_buylist")) {

            if (data == null) return;

            RecommendBean recommendBean = (RecommendBean) data;
            // An empty page returns before page advances, so page stays equal to loadedPage and
            // load-more stops until a reset; old rows also stay in place.
            if (recommendBean.getLists() == null || recommendBean.getLists().size() == 0)
                return;
            // Clearing only while page is still 1 makes a reload replace the list, while later
            // pages append.
            if (page == 1) buyList.clear();

            page++;
            buyList.addAll(recommendBean.getLists());
            buyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData() throws Exception {
        // Reads title, which initViewFromXML sets; with no title extra it is null,
        // TextUtils.isEmpty treats that as empty, and the hint shows.
        findViewById(R.id.exclusive_hint_view).setVisibility(TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);

        EventBus.getDefault().register(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        listView = (URecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);

        refreshLayout.setFloatRefresh(true);
        // Paging comes from URecyclerView's LoadingListener, not from the refresh layout's own
        // load-more.
        refreshLayout.setEnableLoadmore(false);

        buyList = new ArrayList<>();
        buyAdapter = new SingleBuyAdapter(this, buyList, 1);
        listView.setAdapter(buyAdapter);

        requestBuyList();
    }

    @Override
    public void initListener() throws Exception {

        listView.setShowOrHideEnabled(false);
        listView.setLoadingListener(this);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);

                // Resetting both counters makes the next success clear the list and start paging
                // again.
                page = 1;
                loadedPage = 1;
                requestBuyList();

            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_recommend);
        // Defaults are pos 1 and show 0 when the extras are absent.
        position = getIntent().getIntExtra(KEY_POS, 1);
        showFlag = getIntent().getIntExtra(KEY_SHOW, 0);
        title = getIntent().getStringExtra(KEY_TITLE);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setStateViewVisible(true).setLeftText(title).showLeftIcon();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginResult loginResult) {

        // Only login success or logout triggers a reload; other results are ignored.
        if (loginResult == LoginResult.SUCCESS || loginResult == LoginResult.OUT_LOGIN) {
            page = 1;
            loadedPage = 1;
            requestBuyList();
        }
    }

    public void onEvent(SingleBuyBean singleBuyBean) {
        MLog.d("singleBuyBean", "单本购买activity接收到刷新通知");
        if (singleBuyBean == null) return;

        // pos -1 asks for a full reload; any other value is a row index whose item is marked
        // bought in place.
        if (singleBuyBean.getPos() == -1) {
            page = 1;
            loadedPage = 1;
            requestBuyList();
        } else {
            // Indexes past the end are ignored, so with 5 rows a pos of 5 does nothing.
            if (buyList == null || buyList.size() == 0 || buyList.size() <= singleBuyBean.getPos())
                return;
            buyList.get(singleBuyBean.getPos()).setIs_buy(1);
            buyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore() {
        // Trace: after page 1 succeeds, page is 2 and loadedPage is 1, so this sets loadedPage to
        // 2 and requests page 2. Repeat calls before the reply see 2 == 2 and skip.
        if (page > loadedPage && position != 0) {
            loadedPage = page;
            requestBuyList();
        }
    }

    /***
     * 请求当前页的购买列表
     */
    private void requestBuyList() {

        // Created lazily so the request can run from initData.
        if (okHttpRequest == null) okHttpRequest = new OKhttpRequest(this);
        if (params == null) params = new HashMap<>();

        if (params.size() != 0) params.clear();
        // Both values go as strings, and the page sent is page, not loadedPage.
        params.put("is_single", "" + position);
        params.put("page", page + "");

        okHttpRequest.get(RecommendBean.class, "voiced_buylist", "voiced_buylist", params);
    }
}
