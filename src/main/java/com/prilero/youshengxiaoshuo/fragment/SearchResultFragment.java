/*
 * Runs a keyword search against ApiConstants.SEARCH and shows the results in a paged list. When
 * the first page comes back empty, it shows a recommendation list instead. initViews reads the
 * keyword and type from the arguments and sends the first request; search() starts over with a new
 * keyword; pull-to-refresh and the list's load-more callback ask for more pages. Every request
 * goes through requestData, which builds parameters from the shared keyword, type and page fields.
 * The two action handlers then advance or roll back the page counters.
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
import com.prilero.youshengxiaoshuo.adapter.SearchVoiceAdapter;
import com.prilero.youshengxiaoshuo.bean.search.VoiceListBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 */

public class SearchResultFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView messageView;
    private SearchVoiceAdapter adapter;
    /**
     * Page number sent with the next request; a successful search response increments it, so after
     * page 1 arrives it holds 2.
     */
    private int page = 1;
    /**
     * Highest page already requested. onLoadMore only requests when page exceeds it, so a
     * load-more that fires while page 2 is in flight (both at 2) sends nothing.
     */
    private int lastRequestedPage = 1;
    /**
     * Sent as the type parameter; read from the fragment_index argument.
     */
    private int type;
    private String keyword;
    private List<VoiceListBean.ListsBean> items;

    private OKhttpRequest httpRequest;
    /**
     * Reused across requests and cleared before each one, so no parameter from an earlier call
     * lingers.
     */
    private Map<String, String> params;
    private ImageView nullImage;

    /**
     * Returns without a request while keyword is empty. The title is URL-encoded as UTF-8; any
     * exception, including from the encoding, is printed and dropped.
     */
    private void requestData() {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }

            if (params == null) {
                params = new HashMap<String, String>();
            }

            if (params.size() != 0) {
                params.clear();
            }

            params.put("title", "" + URLEncoder.encode(keyword, "utf-8"));
            params.put("type", "" + type);
            params.put("page", "" + page);
            // The handlers below act only on the action ApiConstants.SEARCH.
            httpRequest.get(VoiceListBean.class, ApiConstants.SEARCH, ApiConstants.SEARCH, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-data layout in place of the list when items is empty, and the list otherwise;
     * does nothing before items exists.
     */
    private void updateEmptyView() throws Exception {
        if (items == null) {
            return;
        }

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty keyword is ignored and keeps the current results. Otherwise the old results are
     * cleared before the request, so the no-data layout shows until the response arrives; both
     * counters go back to 1 so the response counts as a first page.
     */
    public void search(String keyword) {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            if (items == null) {
                items = new ArrayList<>();
            }

            if (items.size() != 0) {
                items.clear();
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            updateEmptyView();
            this.keyword = keyword;
            this.page = 1;
            this.lastRequestedPage = 1;
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String action, Object obj) {
        super.handleActionError(action, obj);
        refreshLayout.f();
        refreshLayout.e();
        // Rolls back only the page still pending. Example: page 2 fails with both counters at 2,
        // lastRequestedPage becomes 1, and onLoadMore then sees 2 > 1 and retries; a failed first
        // load leaves 1 > 0 the same way.
        if (ApiConstants.SEARCH.equals(action) && lastRequestedPage == page) {
            lastRequestedPage = page - 1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object obj) {
        super.handleActionSuccess(action, obj);

        try {
            refreshLayout.f();
            refreshLayout.e();

            if (action.equals(ApiConstants.SEARCH)) {
                if (obj == null) {
                    return;
                }

                VoiceListBean result = (VoiceListBean) obj;
                // Page 1 comes from a new search, a refresh or the initial load, so the response
                // replaces the list instead of extending it.
                if (page == 1) {
                    items.clear();
                }
                // Incremented before the content check, so even an empty later page moves page
                // past lastRequestedPage for the next onLoadMore.
                page++;

                //无搜索结果时显示推荐列表（模式2）
                if ((result.getLists() == null || result.getLists().size() == 0) && items.size() == 0) {
                    // Mode 2 is chosen only when the list would otherwise stay empty; onLoadMore
                    // stops paging while it is set.
                    adapter.setDisplayMode(2);
                    items.addAll(result.getRecommend_lists());
                } else if (result.getLists() != null) {
                    adapter.setDisplayMode(0);
                    items.addAll(result.getLists());
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // refreshLayout is assigned in initViews, so this needs initViews to have run. A pull
        // resets both counters to 1, so the success handler clears the list and refills it from
        // the first page.
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.g_2() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                page = 1;
                lastRequestedPage = 1;
                requestData();
            }
        });
    }

    /**
     * The host is cast to SearchActivity, so any other host throws ClassCastException. Load-more
     * on the refresh layout is off; further pages come only from onLoadMore. updateEmptyView runs
     * on the still empty list and shows the no-data layout until results arrive.
     */
    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        keyword = bundle.getString("fragment_key");
        type = bundle.getInt("fragment_index", 0);

        recyclerView = (URecyclerView) rootView.findViewById(R.id.uRecyclerView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.noDataLayout);
        messageView = (TextView) rootView.findViewById(R.id.message);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        messageView.setText(R.string.no_data_text);

        nullImage = rootView.findViewById(R.id.nullImg);
        nullImage.setImageResource(R.mipmap.search_nodata);

        items = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchActivity activity = (SearchActivity) getActivity();
        adapter = new SearchVoiceAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);


        //初始化数据
        requestData();
        updateEmptyView();
    }

    /**
     * Ignored while recommendations (mode 2) are shown. Raising lastRequestedPage before the
     * request means repeated callbacks before the response send one request.
     */
    @Override
    public void onLoadMore() {
        if (adapter != null && adapter.getDisplayMode() == 2) {
            return;
        }
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            requestData();
        }
    }

    /**
     * keyword and index go under the keys that initViews reads back as keyword and type.
     */
    public static SearchResultFragment newInstance(String keyword, int index) {
        SearchResultFragment fragment = new SearchResultFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", keyword);
        bundle.putInt("fragment_index", index);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }
}
