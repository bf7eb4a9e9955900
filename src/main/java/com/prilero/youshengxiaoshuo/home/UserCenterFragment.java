/*
 * Builds a user centre with horizontal rows for downloads, collections, history and purchases,
 * plus a three-column recommendation grid. loadData drives it: downloads and the purchase count
 * come from the local database and UserInfo, recommendations are fetched when asked for, and the
 * history, collection and purchase rows are fetched only when logged in. Replies arrive in
 * handleActionSuccess keyed by action name, where each row is cut to its first three items and
 * history is cached locally. When the fragment is shown without login or network, the cached
 * history fills that row instead.
 */
package com.prilero.youshengxiaoshuo.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.CollectActivity;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.adapter.GuessLikeAdapter;
import com.prilero.youshengxiaoshuo.adapter.HistoryCollectAdapter;
import com.prilero.youshengxiaoshuo.bean.Collect;
import com.prilero.youshengxiaoshuo.bean.CollectItem;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisTory;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.PurchaseBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.greendao.HisToryItemDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout downloadLayout;
    private LinearLayout collectLayout;
    private LinearLayout historyLayout;
    private LinearLayout purchasedLayout;

    private TextView downloadNum;
    private TextView collectNum;
    private TextView historyNum;
    private TextView buyNum;

    private RecyclerView downloadRecycler;
    private RecyclerView collectRecycler;
    private RecyclerView historyRecycler;
    private RecyclerView payRecycler;
    private RecyclerView recommendRecycler;

    private List<DetailBean> downloadList = new ArrayList<>();
    /**
     * After a reply, the collection, history and purchase lists hold at most three items.
     * recommendList is shared directly with GuessLikeAdapter, while the row adapters receive their
     * lists through setters.
     */
    private List<CollectItem> collectList = new ArrayList<>();
    private List<HisToryItem> historyList = new ArrayList<>();
    private List<ListBean> payList = new ArrayList<>();
    private List<ListBean> recommendList = new ArrayList<>();


    private HistoryCollectAdapter downloadAdapter;
    private HistoryCollectAdapter collectAdapter;
    private HistoryCollectAdapter historyAdapter;
    private HistoryCollectAdapter payAdapter;
    private GuessLikeAdapter recommendAdapter;

    private SwipeRefreshLayout refreshLayout;
    private View rootView;

    private OKhttpRequest httpRequest;

    /**
     * When contain is true it also fetches the recommendation grid, which needs no login; false
     * skips it. Local counts refresh every time, then a logged-out user stops here. History asks
     * for type 1 with three per page, matching the three-item rows. Each get takes the reply's
     * bean class and the action name later matched in handleActionSuccess.
     */
    private void loadData(boolean contain) {
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);
        if (contain) {
            httpRequest.get(RecommendBean.class, "getRecommend",
                    "voiceduser_getGuessFavoriteBookList", null);
        }
        updateCounts();
        if (!AppUtils.isLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pagesize", "3");
        httpRequest.get(HisTory.class, "getHistory",
                ApiConstants.GET_HISTORY, params);
        httpRequest.get(Collect.class, "getCollect", "voiced_getCollect", null);
        httpRequest.get(PurchaseBean.class, "voiceduser_payList", "voiceduser_payList", null);
    }


    /**
     * Stores type in the arguments under the key fragment_type.
     */
    public static UserCenterFragment newInstance(int type) {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads everything except recommendations. It is used after a successful login and when the
     * fragment becomes visible.
     */
    private void reload() {
        loadData(false);
    }

    private void init_view() throws Exception {
        EventBus.getDefault().register(this);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white_pink_color));
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.my_download_layout);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.my_collect_layout);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.my_history_layout);
        purchasedLayout = (LinearLayout) rootView.findViewById(R.id.my_purchased_layout);

        downloadNum = (TextView) rootView.findViewById(R.id.download_num);
        collectNum = (TextView) rootView.findViewById(R.id.collect_num);
        historyNum = (TextView) rootView.findViewById(R.id.history_num);
        buyNum = (TextView) rootView.findViewById(R.id.buy_num);

        downloadRecycler = (RecyclerView) rootView.findViewById(R.id.recycleViewDownLoad);
        payRecycler = (RecyclerView) rootView.findViewById(R.id.recycleViewPay);
        collectRecycler = (RecyclerView) rootView.findViewById(R.id.recycleViewCollect);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.recycleViewHistory);
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.recycleViewRecommend);

        downloadRecycler.setNestedScrollingEnabled(false);
        payRecycler.setNestedScrollingEnabled(false);
        collectRecycler.setNestedScrollingEnabled(false);
        historyRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setNestedScrollingEnabled(false);


        LinearLayoutManager downloadManager = new LinearLayoutManager(getActivity());
        downloadManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        downloadRecycler.setLayoutManager(downloadManager);
        downloadAdapter = new HistoryCollectAdapter(getActivity());
        downloadRecycler.setAdapter(downloadAdapter);

        LinearLayoutManager collectManager = new LinearLayoutManager(getActivity());
        collectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collectRecycler.setLayoutManager(collectManager);
        collectAdapter = new HistoryCollectAdapter(getActivity());
        collectRecycler.setAdapter(collectAdapter);


        LinearLayoutManager historyManager = new LinearLayoutManager(getActivity());
        historyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(historyManager);
        historyAdapter = new HistoryCollectAdapter(getActivity());
        historyRecycler.setAdapter(historyAdapter);

        LinearLayoutManager payManager = new LinearLayoutManager(getActivity());
        payManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payRecycler.setLayoutManager(payManager);
        payAdapter = new HistoryCollectAdapter(getActivity());
        payRecycler.setAdapter(payAdapter);

        // Because the adapter shares recommendList, the getRecommend branch only has to refill the
        // list and notify.
        recommendRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recommendAdapter = new GuessLikeAdapter(getActivity(), recommendList);
        recommendRecycler.setAdapter(recommendAdapter);

        bindClickListeners();

    }

    private void bindClickListeners() {
        // Clicks are routed to onClick below, which switches on these same ids.
        rootView.findViewById(R.id.my_download_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_collect_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_history_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_purchased_layout).setOnClickListener(this);
    }

    /**
     * Runs on every loadData. Only books with totalDownChapter greater than 0 count. With no such
     * rows, the download section keeps its previous visibility. The adapter receives every
     * matching row, not just three.
     */
    public void updateCounts() {
        List<DetailBean> downloadHistories =  MyApplication.getDaoSession().getDetailBeanDao().queryBuilder()
                .where(DetailBeanDao.Properties.totalDownChapter.gt(0)).list();
        if (downloadHistories != null && downloadHistories.size() > 0) {
            downloadLayout.setVisibility(View.VISIBLE);

            downloadNum.setText("" + downloadHistories.size());
            downloadAdapter.setDownloadList(downloadHistories);
            downloadAdapter.notifyDataSetChanged();
        }

        int buyCount = UserInfo.getInstance().getTotal_pay_book_num();
        // A count of zero or less shows blank: 0 gives "", 7 gives "7".
        buyNum.setText(buyCount <= 0 ? "" : (buyCount + ""));
    }



    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            // Stops the spinner on any reply, before branching by action.
            refreshLayout.setRefreshing(false);
            // Cap shared by the history, collection and purchase rows.
            int displayMaxNum = 3;
            if (action.equals("getHistory")) {
                HisTory history = (HisTory) result;
                if (history != null && history.getList() != null && history.getList().size() > 0) {


                    historyNum.setText(history.getTotal_num());
                    historyLayout.setVisibility(View.VISIBLE);
                    historyList.clear();
                    // The subList end is min(size, 3): a reply of 5 items keeps indices 0 to 2,
                    // and a reply of 2 keeps both. addAll copies the references into historyList,
                    // so later clears leave the reply's list untouched.
                    historyList.addAll(history.getList().subList(0, history.getList().size() <= displayMaxNum ? history.getList().size() :displayMaxNum));
                    historyAdapter.setHistoryList(historyList);


                    // 历史记录详情缓存
                    MyApplication.getDaoSession().getHisToryItemDao().insertOrReplaceInTx(historyList);
                } else {
                    // With no history, the row and its count are cleared but the section keeps its
                    // current visibility.
                    historyList.clear();
                    historyNum.setText("");
                }
                historyAdapter.notifyDataSetChanged();
            } else if (action.equals("getCollect")) {
                Collect collect = (Collect) result;
                if (collect != null && collect.getList() != null && collect.getList().size() > 0) {
                    collectLayout.setVisibility(View.VISIBLE);
                    collectNum.setText(collect.getTotal_num());
                    collectList.clear();
                    // Same min(size, 3) cut as the history branch.
                    collectList.addAll(collect.getList().subList(0, collect.getList().size() <= displayMaxNum ? collect.getList().size() : displayMaxNum));
                    collectAdapter.setCollectList(collectList);
                } else {
                    collectList.clear();
                    collectNum.setText("");
                }
                collectAdapter.notifyDataSetChanged();
            } else if (action.equals("getRecommend")) {
                RecommendBean bean = (RecommendBean) result;
                // An empty or missing reply keeps the previous recommendations on screen.
                if (bean != null && bean.getLists() != null && bean.getLists().size() > 0) {
                    recommendList.clear();
                    recommendList.addAll(bean.getLists());
                    recommendAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("voiceduser_payList")) {
                PurchaseBean bean = (PurchaseBean) result;
                // No count is set in this branch, because buyNum is filled from UserInfo in
                // updateCounts.
                if (bean != null && bean.getLists() != null && bean.getLists().size() != 0) {
                    purchasedLayout.setVisibility(View.VISIBLE);
                    payList.clear();
                    payList.addAll(bean.getLists().subList(0, bean.getLists().size() <= displayMaxNum ? bean.getLists().size() : displayMaxNum));
                    payAdapter.setPayList(payList);
                } else {
                    payList.clear();
                }
                payAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        // Stops the spinner on failure as well, so a failed refresh does not leave it running.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.center_collect_fragment_layout2, null);
        return rootView;

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // The first load includes recommendations.
        loadData(true);
    }

    @Override
    public void initViews() throws Exception {
        init_view();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_history_layout:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.my_collect_layout:
                ActivityUtil.toCommonActivity(getActivity(),CollectActivity.class);
                break;
            case R.id.my_purchased_layout:
                // Purchases require the login check with the activity; when it fails, the method
                // returns without navigating.
                if (!AppUtils.isLogin(getActivity())) return;
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.my_download_layout:
                ActivityUtil.toMyDownloadActivity(getActivity(),false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginResult result) {
        // Only SUCCESS triggers a reload; any other result is ignored.
        if (result == LoginResult.SUCCESS) {
            reload();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh fetches everything, recommendations included.
        loadData(true);
    }

    @Override
    public void onVisibilityChanged(boolean visibility, boolean firstTimeVisibility) {
        super.onVisibilityChanged(visibility, firstTimeVisibility);
        if (visibility) {
            // With login and network, the rows are fetched again. Otherwise the history row falls
            // back to items cached by the getHistory branch, read newest updateTime first.
            if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                reload();
            } else {
                List<HisToryItem> localHisToryList = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder()
                        .orderDesc(HisToryItemDao.Properties.updateTime).list();  //查询所有本地缓存
                if (localHisToryList != null && localHisToryList.size() > 0) {
                    historyList.clear();
                    int maxSize = 3;
                    // Same min(size, 3) cut as the reply handlers. An empty cache leaves the row
                    // as it was.
                    historyList.addAll(localHisToryList.subList(0, localHisToryList.size() <= 3 ? localHisToryList.size() : maxSize));
                    historyAdapter.setHistoryList(historyList);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
