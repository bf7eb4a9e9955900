/*
 * Shows the user's purchased works as a paged list with pull-to-refresh and an empty-state layout.
 * fillView requests page 1, and onLoadMore requests later pages. Pull-to-refresh resets paging and
 * requests page 1 again. Each request puts the current page into the shared params map and calls
 * request.get. Results come back through handleActionSuccess and handleActionError, matched on the
 * same "voiceduser_payList" string. The success handler appends the rows, advances page and
 * updates the empty state. The error handler rolls back the paging guard so the same page can be
 * requested again.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.PurchaseAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.PurchaseBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已购买作品列表页面
 */
public class PurchaseListActivity extends BaseActivity implements URecyclerView.LoadingListener {
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private ImageView nullImage;

    private OKhttpRequest request;
    private Map<String, String> params;
    private PurchaseAdapter adapter;
    private List<ListBean> purchaseLists;

    /**
     * page is the next page to fetch and requestedPage is the last page sent; e.g. after page 1
     * loads, page=2 and requestedPage=1, so exactly one load-more request for page 2 goes out.
     */
    private int page = 1, requestedPage = 1;//当前页、分页请求时记录的页号，防止加载时多次触发分页请求

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_purchase_list);
        new TitleBar(this).showLeftIcon().setLeftText("已购买作品").setStateViewVisible(true);
    }

    @Override
    public void initData() throws Exception {
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        purchaseLists = new ArrayList<>();

        refreshLayout = findViewById(R.id.twinklingRefreshLayout);
        recyclerView = findViewById(R.id.uRecyclerView);

        noDataLayout = findViewById(R.id.noDataLayout);
        messageText = findViewById(R.id.message);
        nullImage = findViewById(R.id.nullImg);

        messageText.setText("暂无购买内容");
        nullImage.setImageResource(R.mipmap.no_buy_list);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);//禁用加载更多控件，分页由 onLoadMore 处理

        recyclerView.setLoadingListener(this);
        adapter = new PurchaseAdapter(this, purchaseLists);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Runs before any response arrives, so the list starts out hidden and the no-data layout
        // shows until a non-empty page is received.
        updateEmptyState();
    }

    @Override
    public void initListener() throws Exception {
        refreshLayout.setOnRefreshListener(new g_2() {
            @Override
            public void b(TwinklingRefreshLayout layout) {//下拉刷新
                super.b(layout);
                // Resetting both counters makes the request ask for page 1, and it makes the
                // success handler clear the old rows. It also puts the onLoadMore guard back to
                // its starting state.
                page = 1;
                requestedPage = 1;
                requestPurchaseList();
            }
        });
    }

    @Override
    public void fillView() throws Exception {
        requestPurchaseList();
    }

    @Override
    public void onLoadMore() {//监听 URecyclerView 位于屏幕底部时触发加载下一页数据
        // Sends a request only when page has moved past the last requested page. Repeated calls
        // while page 2 is loading (page=2, requestedPage=2) do nothing, and so does reaching the
        // end.
        if (page > requestedPage) {
            requestedPage = page;
            requestPurchaseList();
        }
    }


    // 请求作品列表
    private void requestPurchaseList() {
        // The map is shared across requests, so it is emptied first to send only the current page
        // number.
        if(params.size() != 0){
            params.clear();
        }
        params.put("page", page + "");
        request.get(PurchaseBean.class,
                "voiceduser_payList",
                "voiceduser_payList",
                params);
    }

    // 更新空页面状态
    private void updateEmptyState() {
        if (purchaseLists == null) {
            return;
        }
        if (purchaseLists.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        refreshLayout.f();
        if (action.equals("voiceduser_payList")) {
            PurchaseBean purchaseBean = (PurchaseBean) object;
            if (purchaseBean != null && purchaseBean.getLists() != null && purchaseBean.getLists().size() != 0) {
                // Old rows are dropped only when page 1 comes back with data, so a refresh swaps
                // the list instead of appending to it.
                if (page == 1) {
                    purchaseLists.clear();
                }

                // page advances only on a non-empty page. An empty page leaves page equal to
                // requestedPage, so onLoadMore sends no more requests.
                page++;
                purchaseLists.addAll(purchaseBean.getLists());
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
        refreshLayout.f();
        if ("voiceduser_payList".equals(action)) {
            // Rolls requestedPage back below page so the next onLoadMore retries the failed page.
            // For example, if page 2 fails, requestedPage becomes 1, and the next call asks for
            // page 2 again. If the first request fails, requestedPage becomes 0, so the next
            // onLoadMore retries page 1.
            requestedPage = page - 1;
        }
    }
}
