/*
 * Shows a combined search result for one keyword, where each reply is stored as a single item for
 * the adapter to lay out. initViews takes the keyword from its arguments only if none is set yet,
 * builds the views and adapter, and sends page 1; search resets the list and counters and asks
 * again. requestPage sends the query, and handleActionSuccess or handleActionError handle the
 * reply, appending the reply object or lowering loadedPage. page and loadedPage, shared across
 * these methods, let onLoadMore send one request per new page.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.NewSearchAdapter;
import com.prilero.youshengxiaoshuo.bean.NewSearchListBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.g_2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCombinedFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private URecyclerView recyclerView;
    private int page = 1;//请求数据所要的页码
    private int loadedPage = 1;//已请求的页码

    /**
     * Writes the keyword and type into the arguments under "fragment_key" and "fragment_index",
     * which initViews reads back.
     */
    public static SearchCombinedFragment newInstance(String text, int type) {
        SearchCombinedFragment combinedFragment = new SearchCombinedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", text);
        bundle.putInt("fragment_index", type);
        combinedFragment.setArguments(bundle);
        return combinedFragment;
    }

    private String keyword;
    private int type;
    private LinearLayout noDataLayout;
    private TextView messageView;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * Holds whole reply objects, one per loaded page, and is the same list the adapter draws from.
     */
    private List<NewSearchListBean> items;
    private NewSearchAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImage;

    /**
     * Does nothing without a keyword; otherwise reuses the cleared map so each request carries
     * only title, type and page.
     */
    private void requestPage() {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (requestParams == null) {
                requestParams = new HashMap<String, String>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            // Percent-encodes the keyword, e.g. "a b" becomes "a+b"; a failure here is caught and
            // nothing is sent.
            String newKey = URLEncoder.encode(keyword, "utf-8");
            requestParams.put("title", newKey + "");
            requestParams.put("type", type + "");
            requestParams.put("page", page + "");
            httpRequest.get(NewSearchListBean.class, ApiConstants.SEARCH, ApiConstants.SEARCH, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Old items are removed and the view refreshed before the request, and both counters restart
     * at 1 so the reply counts as page 1. An empty key changes nothing.
     */
    public void search(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (items == null) {
                items = new ArrayList<NewSearchListBean>();
            }
            if (items.size() != 0) {
                items.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();

            keyword = key;
            page = 1;
            loadedPage = 1;
            requestPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the no-data layout and the list by item count; skipped while items is null.
     */
    private void updateEmptyState() throws Exception {
        if (items == null) {
            return;
        }
        if (items.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionError(final String action, final Object error) {
        // page is not raised on failure. loadedPage is lowered instead, so onLoadMore can ask for
        // that page again.
        super.handleActionError(action, error);
        refreshLayout.f();
        refreshLayout.e();
        if (ApiConstants.SEARCH.equals(action)) {
            // Trace: page 1 failing sets loadedPage to 0, so onLoadMore sees 1 > 0 and asks for
            // page 1 again.
            loadedPage = page - 1;
        }
    }

    @Override
    public void handleActionSuccess(final String action, final Object success) {
        super.handleActionSuccess(action, success);
        try {
            refreshLayout.f();
            refreshLayout.e();

            if (action.equals(ApiConstants.SEARCH)) {
                if (success != null) {
                    NewSearchListBean newSearchListBean = (NewSearchListBean) success;
                    // A page-1 reply starts the list over; later replies append after it.
                    if (page == 1) {
                        items.clear();
                    }
                    // Moves to the next page whatever the reply holds.
                    page++;
                    // Every reply is appended as one item, whatever its lists hold; when they all
                    // are empty it also writes a debug log under the tag "searchNullData".
                    if (newSearchListBean.getLists().size() == 0
                            && newSearchListBean.getTag_list().size() == 0
                            && newSearchListBean.getAnnouncer_list().size() == 0
                            && newSearchListBean.getRadio_list().size() == 0
                            && newSearchListBean.getTag_list().size() == 0) {
                        Log.d("searchNullData", "无搜索数据");
                        items.add(newSearchListBean);
                    } else {
                        items.add(newSearchListBean);
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new g_2() {
            @Override
            public void b(final TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Both counters return to 1 so the next reply is handled as a first page and
                // clears the items.
                page = 1;
                loadedPage = 1;
                requestPage();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        // Logs the keyword before arguments are read; it is non-empty only if search ran before
        // initViews.
        Log.d("initChoiceFragment", "key===" + keyword);
        // A keyword set earlier by search is kept; the argument is used only when none is set.
        if (TextUtils.isEmpty(keyword)) {
            keyword = bundle.getString("fragment_key");
        }
        type = bundle.getInt("fragment_index", 0);

        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageView = rootView.findViewById(R.id.message);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        nullImage = rootView.findViewById(R.id.nullImg);
        nullImage.setImageResource(R.mipmap.search_nodata);
        messageView.setText(R.string.no_data_text);

        items = new ArrayList<NewSearchListBean>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host must be a SearchActivity or this cast throws.
        SearchActivity activity = (SearchActivity) getActivity();
        adapter = new NewSearchAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Paging is driven by onLoadMore through the list view's loading listener, not by the
        // refresh layout.
        refreshLayout.setEnableLoadmore(false);

        // The empty-state call after the request shows the no-data layout until a reply adds an
        // item.
        requestPage();
        updateEmptyState();
        Log.d("initChoiceFragment", "执行初始化");
    }

    @Override
    public void onLoadMore() {
        if (page > loadedPage) {
            loadedPage = page;
            requestPage();
        }
    }
}
