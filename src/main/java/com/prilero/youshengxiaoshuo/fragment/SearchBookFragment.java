/*
 * Lists book search results for one keyword, page by page, inside a refresh layout. newInstance
 * stores the keyword and type; initViews reads them, wires the list, adapter and empty view, and
 * sends the first request, while search swaps in a new keyword and starts again from page 1.
 * Replies arrive in handleActionSuccess, which replaces or appends rows and sets the adapter type,
 * or in handleActionError, which lowers loadedPage. The counters page and loadedPage are read and
 * written by requestPage, onLoadMore, the refresh listener and both handlers, and their gap
 * decides whether onLoadMore may send another request.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.adapter.BookListAdapter2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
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

public class SearchBookFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private URecyclerView recyclerView;
    private int page = 1;//请求数据所要的页码
    private int loadedPage = 1;//已请求的页码

    /**
     * The keys "fragment_key" and "fragment_index" must match the ones initViews reads; missing
     * type falls back to 0 there.
     */
    public static SearchBookFragment newInstance(String text, int type) {
        SearchBookFragment searchBookFragment = new SearchBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", text);
        bundle.putInt("fragment_index", type);
        searchBookFragment.setArguments(bundle);
        return searchBookFragment;
    }

    private String keyword;
    private int type;
    private LinearLayout noDataLayout;
    private TextView messageView;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * Shared with the adapter by reference: every change is made in place, followed by
     * notifyDataSetChanged.
     */
    private List<ListBean> books;
    private List<ListBean> recommendBooks;
    private BookListAdapter2 adapter;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImage;

    /**
     * Sends nothing while keyword is empty. The map is cleared first so only title, type and page
     * are sent.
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
            // Percent-encoding turns "a b" into "a+b" before it goes into the title parameter.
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
     * Clears the shown rows right away, then resets both counters to 1 so the reply is treated as
     * a fresh first page. An empty key leaves everything as it was.
     */
    public void search(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (books == null) {
                books = new ArrayList<ListBean>();
            }
            if (books.size() != 0) {
                books.clear();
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
     * Toggles between the no-data layout and the list view by row count; does nothing while the
     * list is still null.
     */
    private void updateEmptyState() throws Exception {
        if (books == null) {
            return;
        }
        if (books.size() == 0) {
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
            // Trace: a failed page 2 leaves page 2 and sets loadedPage to 1, so the next
            // onLoadMore sends page 2 again.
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
                    // Only a page-1 reply clears the rows; this covers the first load, a refresh
                    // and a new search.
                    if (page == 1) {
                        books.clear();
                    }
                    // Raised before the content is checked, so an empty reply still moves paging
                    // on.
                    page++;

                    // Matches give type 0; without them, recommended books are appended and type 2
                    // is set, which stops onLoadMore. With neither, the type is left as it was.
                    if (newSearchListBean.getLists() != null && newSearchListBean.getLists().size() != 0) {
                        books.addAll(newSearchListBean.getLists());
                        adapter.setType(0);
                    } else if (newSearchListBean.getRecommend_lists() != null && newSearchListBean.getRecommend_lists().size() != 0) {
                        books.addAll(newSearchListBean.getRecommend_lists());
                        adapter.setType(2);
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
                // Setting both counters to 1 lets the page-1 reply replace the rows.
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
        keyword = bundle.getString("fragment_key");
        type = bundle.getInt("fragment_index", 0);

        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageView = rootView.findViewById(R.id.message);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        messageView.setText(R.string.no_data_text);

        nullImage = rootView.findViewById(R.id.nullImg);
        nullImage.setImageResource(R.mipmap.search_nodata);

        books = new ArrayList<ListBean>();
        recommendBooks = new ArrayList<ListBean>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Throws ClassCastException unless the host activity is a SearchActivity.
        SearchActivity activity = (SearchActivity) getActivity();
        adapter = new BookListAdapter2(activity, books, recommendBooks);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Extra pages come only from onLoadMore via the list view's loading listener, not from the
        // refresh layout.
        refreshLayout.setEnableLoadmore(false);

        // Run while the list is still empty, this shows the no-data layout; handleActionSuccess
        // updates it once rows arrive.
        updateEmptyState();
        requestPage();
    }

    @Override
    public void onLoadMore() {
        if (adapter != null && adapter.getType() == 2) {
            return;
        }
        if (page > loadedPage) {
            loadedPage = page;
            requestPage();
        }
    }
}
