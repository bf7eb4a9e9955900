/*
 * Shows a list filled with one fixed placeholder string, behind a login check that swaps the list
 * for a not-logged-in label. initViews registers with EventBus, reads vipType, finds the views,
 * sets visibility from the login state, builds the adapter and fills the list; onDestroy
 * unregisters. LoginResult events delivered to onEvent refill the list and update visibility,
 * while pull-to-refresh only stops the spinner.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.VipAdapter;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员
 */

@Deprecated
public class VipFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener {

    private View rootView;

    private SwipeRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private VipAdapter adapter;
    private List<String> dataList;

    /**
     * Read from the vipType argument; sets the row count in refreshData and is passed to the
     * adapter.
     */
    private int vipType;

    private TextView logoutView;    //未登录

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.vip_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(this);
        logoutView.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        vipType = getArguments().getInt("vipType");

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (URecyclerView) rootView.findViewById(R.id.uRecyclerView);
        logoutView = (TextView) rootView.findViewById(R.id.outLogin);

        updateLoginState();

        initAdapter();
        refreshData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.outLogin:
                // The one-argument AppUtils.isLogin is called with the activity and its result is
                // ignored.
                AppUtils.isLogin(getActivity());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded on pull; the spinner is just stopped.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for posted LoginResult values through the onEvent name. A successful
     * login refills the list and shows it; logging out only swaps visibility and leaves the rows
     * in place.
     */
    public void onEvent(LoginResult event) {
        if (event == LoginResult.SUCCESS) {
            refreshData();
            updateLoginState();
        } else if (event == LoginResult.OUT_LOGIN) {
            updateLoginState();
        }
    }

    private void initAdapter() {
        dataList = new ArrayList<>();
        adapter = new VipAdapter(getActivity(), dataList, vipType);
        refreshLayout.setColorSchemeResources(R.color.refresh_color);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void refreshData() {
        // dataList exists only after initAdapter, so an earlier call does nothing.
        if (dataList == null) {
            return;
        }
        if (dataList.size() != 0) {
            dataList.clear();
        }

        // Example: vipType 0 gives 20 rows, any other value one row.
        int size = 1;
        if (vipType == 0) {
            size = 20;
        }

        for (int i = 0; i < size; i++) {
            dataList.add("哈哈");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The type is stored under vipType, which initViews reads.
     */
    public static VipFragment2 newInstance(int type) {
        VipFragment2 mFragment = new VipFragment2();
        Bundle mBundle = new Bundle();
        mBundle.putInt("vipType", type);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    private void updateLoginState() {
        // Uses the no-argument AppUtils.isLogin: when it returns true the refresh layout with the
        // list shows, otherwise only the label.
        if (AppUtils.isLogin()) {
            refreshLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
        }
    }
}
