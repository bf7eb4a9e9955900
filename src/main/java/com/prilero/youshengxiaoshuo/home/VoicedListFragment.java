/*
 * Shows a paged list of voiced-book entries for one type, with a placeholder for the empty or
 * offline case. newInstance stores the home-page data and a type number in the arguments, which
 * initViews reads. Type 0 with data shows the first area's book list, with no request, refresh or
 * paging. Every other case loads pages from the "voiced_lists" request. The fields page and
 * maxPage gate paging: a success advances page, onLoadMore requests only when page exceeds
 * maxPage, and an error rolls maxPage back so the same page can be retried. reload resets both to
 * 1, and a page-1 success replaces the list instead of appending to it.
 */
package com.prilero.youshengxiaoshuo.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.FineWorksAdapter;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicedListFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private TextView nullButton;
    private ImageView nullImage;
    private LinearLayout noDataLayout;
    private TextView messageText;

    private Map<String, String> params;
    private OKhttpRequest request;
    private List<ListBean> list;
    private URecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private FineWorksAdapter adapter;
    /**
     * page is the next page to fetch, and maxPage is the highest page already requested. Example:
     * both start at 1. The first success makes page 2. onLoadMore then sees 2 > 1, sets maxPage to
     * 2 and requests page 2. A second onLoadMore before the reply sees 2 > 2 as false and sends
     * nothing.
     */
    private int page = 1, maxPage = 1;
    private HomePageBean2 homePageData;

    private int fragmentType;
    private View rootView;

    @Override
    public void initViews() throws Exception {
        // newInstance stores this as a boxed Integer through putSerializable, which getInt reads
        // back; a missing key gives 0. The fragment must be built through newInstance, or
        // getArguments() is null.
        fragmentType = getArguments().getInt("fragment_type", 0);
        this.homePageData = (HomePageBean2) getArguments().getSerializable("home_page_data");

        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageText = (TextView) rootView.findViewById(R.id.message);
        nullButton = (TextView) rootView.findViewById(R.id.nullBtn);
        nullImage = (ImageView) rootView.findViewById(R.id.nullImg);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);

        messageText.setText(R.string.no_data_text);

        list = new ArrayList<>();

        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FineWorksAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        // Requires at least one area in the data. The list is filled directly, and page stays 1.
        if (fragmentType == 0 && homePageData != null)
            list.addAll(homePageData.getArea_list().get(0).getBook_list());
        else
            requestData();

        // On the request path the list is still empty here, so the placeholder shows until the
        // first response arrives.
        updateListVisibility();
        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is shown only when offline (see updateEmptyState), and the network is
                // checked again on click.
                if (NetworkUtil2.isNetworkConnected()) {
                    reload();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });
    }

    /**
     * 检测网络并更新文字
     */
    private void updateEmptyState() {
        // Runs on every visibility update, even when the list is non-empty and the placeholder is
        // hidden.
        if (NetworkUtil2.isNetworkConnected()) {//有网络
            messageText.setText(R.string.no_data);
            nullButton.setVisibility(View.GONE);
            nullImage.setImageResource(R.mipmap.nodata_icon);
        } else {//无网络
            messageText.setText(R.string.no_net_work);
            nullButton.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.white_no_net_icon);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new g_2() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Type 0 has no server list, so a pull sends no request.
                if (fragmentType == 0)
                    VoicedListFragment.this.refreshLayout.f();
                else if (NetworkUtil2.isNetworkConnected()) {
                    reload();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });
    }

    /**
     * 重新加载列表
     */
    private void reload() {
        // Resetting both values makes the next success clear the list and restarts the onLoadMore
        // comparison.
        page = 1;
        maxPage = 1;
        requestData();
    }

    /**
     * 更新列表可见性
     */
    private void updateListVisibility() throws Exception {
        if (list == null) {
            return;
        }
        // 更新网络文字
        updateEmptyState();

        if (list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionError(String tag, Object obj) {
        super.handleActionError(tag, obj);
        refreshLayout.f();
        refreshLayout.e();
        // Example: page 3 was requested with maxPage 3, and the request fails, so maxPage becomes
        // 2. The next onLoadMore sees 3 > 2 and retries page 3. The page > 1 test keeps maxPage
        // from dropping below 1.
        if ("voiced_lists".equals(tag) && page > 1 && page == maxPage) {
            maxPage--;
        }
    }

    @Override
    public void handleActionSuccess(String tag, Object obj) {
        super.handleActionSuccess(tag, obj);
        try {
            refreshLayout.f();
            refreshLayout.e();
            if (tag.equals("voiced_lists") && obj != null) {
                RecommendBean bean = (RecommendBean) obj;
                // A null list leaves page equal to maxPage, so onLoadMore sends nothing more until
                // reload.
                if (bean.getLists() != null) {
                    if (page == 1) {
                        list.clear();
                    }
                    // Advanced before appending, so page now names the next page to request.
                    page++;
                    list.addAll(bean.getLists());
                    adapter.notifyDataSetChanged();

                    // 更新列表可见性
                    updateListVisibility();
                }
            }
        } catch (Exception e) {
            // Failures from the cast or from the visibility update are only logged.
            e.printStackTrace();
        }
    }

    public void requestData() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        // The map is cleared before each call, so only these values are sent, all as strings.
        params.put("page", page + "");
        params.put("is_finish", 2 + "");
        // Type 0 sends no gender; any other type is sent as the gender value.
        if (fragmentType != 0)
            params.put("gender", fragmentType + "");
        request.get(RecommendBean.class, "voiced_lists", "voiced_lists", params);
    }

    public static VoicedListFragment newInstance(HomePageBean2 homePageData, int fragmentType) {
        VoicedListFragment voicedListFragment = new VoicedListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_data", homePageData);
        bundle.putSerializable("fragment_type", fragmentType);
        voicedListFragment.setArguments(bundle);
        return voicedListFragment;
    }

    @Override
    public void onLoadMore() {
        // Type 0 never pages.
        if (fragmentType == 0)
            return;
        if (page > maxPage) {
            maxPage = page;
            requestData();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, as in the other fragments.
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }
}
