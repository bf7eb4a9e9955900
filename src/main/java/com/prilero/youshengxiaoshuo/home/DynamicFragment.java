/*
 * Shows a feed of subscription updates. It requests pages from the voiced_subscribeDynamic
 * endpoint, appends them to one list shared with DynamicAdapter, and swaps between that list and
 * an empty-state panel. Requests go out through OKhttpRequest and come back in handleActionSuccess
 * or handleActionError, where the page counter advances. The refresh layout's listener and a
 * RefreshType event on the bus both restart from page 1. Once more than 10 entries are held, the
 * auto-polling list is started, and it is stopped or restarted as the fragment pauses, resumes,
 * hides or shows.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.DynamicAdapter;
import com.prilero.youshengxiaoshuo.bean.DynamicBean;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.event.RefreshType;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.AutoPollRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment {

    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private AutoPollRecyclerView dynamicRecycler;
    private LinearLayout noDataLayout;
    private TextView nullButton;
    private ImageView nullImage;
    private TextView messageText;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    /**
     * This is the same list instance handed to DynamicAdapter in init_View, so changes show after
     * notifyDataSetChanged. It is cleared only when a page-1 response arrives.
     */
    private List<DynamicBean.ListsBean> dynamicList;
    private DynamicAdapter dynamicAdapter;

    /**
     * Next page to request. It starts at 1, goes up by one after each non-empty response and is
     * reset to 1 by resetAndLoad; after pages 1 and 2 load it holds 3.
     */
    private int page = 1;
    private int pageStep = 1;

    /**
     * Sends a query carrying only the current page. The params map is reused across calls and
     * cleared first so no stale keys remain. The second argument of get is the action name later
     * matched in handleActionSuccess.
     */
    private void loadDynamic() {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("page", "" + page);
        httpRequest.get(DynamicBean.class, "voiced_subscribeDynamic", "voiced_subscribeDynamic", params);
    }

    private void init_View() throws Exception {
        EventBus.getDefault().register(this);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        dynamicRecycler = (AutoPollRecyclerView) rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);
        nullButton = (TextView) rootView.findViewById(R.id.nullBtn);
        nullImage = (ImageView) rootView.findViewById(R.id.nullImg);
        messageText = (TextView) rootView.findViewById(R.id.message);
        messageText.setText(R.string.no_dynamic_text);

        dynamicList = new ArrayList<>();

        // The third argument reverses the layout, so the first item of dynamicList sits at the
        // bottom of the list.
        dynamicRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        dynamicAdapter = new DynamicAdapter(getActivity(), dynamicList);
        dynamicRecycler.setAdapter(dynamicAdapter);

        refreshLayout.setFloatRefresh(true);
        // With load-more disabled, the feed grows only through the calls to loadDynamic made in
        // this class.
        refreshLayout.setEnableLoadmore(false);
        // The request is asynchronous, so refreshEmptyView runs while dynamicList is still empty
        // and shows the empty panel until a reply fills it.
        loadDynamic();
        refreshEmptyView();
        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button is visible only in the no-network state set by
                // updateEmptyState. It reloads the current page without resetting it.
                if (NetworkUtil2.isNetworkAvailable()) {
                    loadDynamic();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });
    }

    /**
     * Picks the empty panel's message, icon and retry button from the network state at call time.
     * Offline shows the no-network text with the button; online shows the no-data text with the
     * button hidden.
     */
    private void updateEmptyState() {
        if (!NetworkUtil2.isNetworkAvailable()) {//无网络
            messageText.setText(R.string.no_net_work);
            nullButton.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.white_no_net_icon);

        } else {
            messageText.setText(R.string.no_data);
            nullButton.setVisibility(View.GONE);
            nullImage.setImageResource(R.mipmap.nodata_icon);
        }
    }

    private void resetAndLoad() {
        page = 1;
        pageStep = 1;
        loadDynamic();
    }

    /**
     * The null check covers calls made before init_View creates the list. An empty list shows the
     * panel and hides the recycler; otherwise the reverse.
     */
    private void refreshEmptyView() throws Exception {
        if (dynamicList == null) return;
        updateEmptyState();
        if (dynamicList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dynamicRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dynamicRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        // These are the same two calls as on the success path, so the refresh layout is handled
        // alike however the request ends.
        refreshLayout.f();
        refreshLayout.e();
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            refreshLayout.f();
            refreshLayout.e();
            if (action.equals("voiced_subscribeDynamic") && result != null) {
                DynamicBean bean = (DynamicBean) result;
                // A missing or empty page returns early, leaving the list, the page counter and
                // the visibility as they were.
                if (bean.getLists() == null || bean.getLists().size() == 0)
                    return;
                // Page 1 replaces the feed and later pages append. For example, a refresh sets
                // page to 1, the reply clears the old entries and adds the new ones, then page
                // becomes 2.
                if (page == 1) {
                    dynamicList.clear();
                }
                page++;
                dynamicList.addAll(bean.getLists());
                dynamicAdapter.notifyDataSetChanged();
                refreshEmptyView();
                // Polling runs only with more than 10 entries. onPause, onResume and
                // onVisibilityChanged check the same threshold.
                if (dynamicList.size() > 10) {
                    dynamicRecycler.startPolling();
                } else {
                    dynamicRecycler.stopPolling();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.dynamic_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        init_View();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The refresh callback restarts from page 1 through resetAndLoad.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                resetAndLoad();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init_View, so no bus events reach this fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bus callback, matched by method name and parameter type. FindFragment posts
     * RefreshType.REFRESH on every page change of its pager, so each tab switch reloads this feed
     * from page 1.
     */
    public void onEvent(RefreshType type) {
        resetAndLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dynamicRecycler != null && dynamicList != null && dynamicList.size() > 10) {
            dynamicRecycler.stopPolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dynamicRecycler != null && dynamicList != null && dynamicList.size() > 10) {
            dynamicRecycler.startPolling();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility, boolean firstTimeVisibility) {
        super.onVisibilityChanged(visibility, firstTimeVisibility);
        try {
            if (visibility) {
                // Returns early when the fragment has no activity, on both the show and the hide
                // path.
                if (getActivity() == null) return;
                if (dynamicAdapter != null && dynamicList != null && dynamicList.size() > 10) {
                    dynamicRecycler.startPolling();
                }
            } else {
                if (getActivity() == null) return;
                if (dynamicAdapter != null && dynamicList != null && dynamicList.size() > 10) {
                    dynamicRecycler.stopPolling();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
