/*
 * Shows author search results for one keyword as a paged list inside a refresh layout. initViews
 * reads the keyword and type stored by newInstance, builds the list, adapter and views, and asks
 * for page 1; search restarts that flow with a new keyword. requestPage sends the query through
 * OKhttpRequest, and the reply comes back through handleActionSuccess or handleActionError, which
 * either add rows or roll back the paging counters. page and loadedPage are shared by requestPage,
 * onLoadMore, the refresh listener and both reply handlers, and together they keep onLoadMore from
 * asking for the same page twice.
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
import com.prilero.youshengxiaoshuo.adapter.AuthorSearchAdapter;
import com.prilero.youshengxiaoshuo.bean.search.AuthorListBean;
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

public class SearchAuthorFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private URecyclerView recyclerView;
    private int page = 1;//请求数据所要的页码
    private int loadedPage = 1;//已请求的页码

    /**
     * Stores the keyword under "fragment_key" and the type under "fragment_index"; initViews reads
     * back the same keys. Keeping them in the arguments Bundle lets a recreated fragment get them
     * again.
     */
    public static SearchAuthorFragment newInstance(String text, int type) {
        SearchAuthorFragment searchAuthorFragment = new SearchAuthorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", text);
        bundle.putInt("fragment_index", type);
        searchAuthorFragment.setArguments(bundle);
        return searchAuthorFragment;
    }

    private String keyword;
    private int type;
    private LinearLayout noDataLayout;
    private TextView messageView;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * The adapter is built on this same list, so rows are cleared and appended in place and then
     * the adapter is notified.
     */
    private List<AuthorListBean.ListsBean> authors;
    private AuthorSearchAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImage;

    /**
     * Builds the query from keyword, type and page and sends it; an empty keyword sends nothing.
     * The parameter map is reused and cleared on each call, so no key from an earlier call
     * survives.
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
            // Percent-encodes the keyword, e.g. "a b" becomes "a+b"; an encoding exception falls
            // to the catch below and no request goes out.
            String newKey = URLEncoder.encode(keyword, "utf-8");
            requestParams.put("title", newKey + "");
            requestParams.put("type", type + "");
            requestParams.put("page", page + "");
            httpRequest.get(AuthorListBean.class, ApiConstants.SEARCH, ApiConstants.SEARCH, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the rows and refreshes the adapter and empty view before the new request, so old
     * results disappear at once; both counters go back to 1. An empty key is ignored and the
     * current results stay.
     */
    public void search(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (authors == null) {
                authors = new ArrayList<AuthorListBean.ListsBean>();
            }
            if (authors.size() != 0) {
                authors.clear();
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

    private void updateEmptyState() throws Exception {
        if (authors == null) {
            return;
        }
        if (authors.size() == 0) {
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
        // Trace: if page 3 fails, loadedPage becomes 2, and the next onLoadMore sees 3 > 2 and
        // retries page 3. If page 1 fails, loadedPage becomes 0 and page 1 is asked again.
        if (ApiConstants.SEARCH.equals(action)) {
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
                    AuthorListBean authorListBean = (AuthorListBean) success;
                    // A page-1 reply (first load, refresh or new search) replaces the rows; later
                    // pages append.
                    if (page == 1) {
                        authors.clear();
                    }
                    // page advances on any reply, even one with no rows.
                    page++;

                    // Real matches use mode 0; only without them are recommended authors shown, in
                    // mode 2, which onLoadMore treats as the end of paging. A reply with neither
                    // adds nothing.
                    if (authorListBean.getLists() != null && authorListBean.getLists().size() != 0) {
                        adapter.setMode(0);
                        authors.addAll(authorListBean.getLists());
                    } else if (authorListBean.getRecommend_lists() != null && authorListBean.getRecommend_lists().size() != 0) {
                        adapter.setMode(2);
                        authors.addAll(authorListBean.getRecommend_lists());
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
                // Resetting both counters makes the page-1 reply replace the rows instead of
                // appending.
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

        authors = new ArrayList<AuthorListBean.ListsBean>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast requires the host to be a SearchActivity; any other host throws
        // ClassCastException, which initViews declares.
        SearchActivity activity = (SearchActivity) getActivity();
        adapter = new AuthorSearchAdapter(activity, authors);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // The refresh layout's own load-more is off; further pages come through the list view's
        // loading listener, onLoadMore.
        refreshLayout.setEnableLoadmore(false);

        requestPage();
        updateEmptyState();
    }

    @Override
    public void onLoadMore() {
        if (adapter != null && adapter.getMode() == 2) {
            return;
        }
        if (page > loadedPage) {
            loadedPage = page;
            requestPage();
        }
    }
}
