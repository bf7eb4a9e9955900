/*
 * Shows a vertical book list in a URecyclerView inside a TwinklingRefreshLayout. initViews wires
 * the list to a VerticalBookAdapter over listData, and updateList later replaces that list's
 * contents. requestRecommend issues a GET through OKhttpRequest. The response comes back through
 * handleActionSuccess, which matches the action string and casts the result to RecommendBean.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.VerticalBookAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment implements URecyclerView.LoadingListener {

    private View rootView;
    private OKhttpRequest request;
    private Map<String, String> params;
    private URecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private List<ListBean> listData;
    private VerticalBookAdapter adapter;
    private int pageNum = 1;
    private int lastPage = 1;

    // 获取推荐书单列表数据
    private void requestRecommend() {
        // The request and params objects are created on first use and reused on later calls.
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        request.get(RecommendBean.class, "voiceduser_getGuessFavoriteBookList", "voiceduser_getGuessFavoriteBookList", null);
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.recommend_fragment, null);
        return rootView;
    }

    @Override
    public void handleActionError(String action, Object obj) {
        super.handleActionError(action, obj);
    }

    @Override
    public void handleActionSuccess(String action, Object obj) {
        super.handleActionSuccess(action, obj);
        // This is the same action string passed to request.get, which is how its reply is routed
        // here.
        if (action.equals("voiceduser_getGuessFavoriteBookList")) {
            RecommendBean bean = (RecommendBean) obj;
        }
    }

    @Override
    public void initListeners() {
        recyclerView.setShowOrHideEnabled(false);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void initViews() throws Exception {
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listData = new ArrayList<>();
        adapter = new VerticalBookAdapter(getActivity(), listData, true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Raises lastPage to pageNum when pageNum has moved past it; otherwise nothing changes.
     */
    @Override
    public void onLoadMore() {
        if (pageNum > lastPage) {
            lastPage = pageNum;
        }
    }

    /**
     * Needs initViews to have run first, since listData and adapter are created there. listData is
     * the list handed to the adapter, so it is emptied and refilled in place, and a null argument
     * leaves it empty. For example, passing three beans after five were shown leaves exactly three
     * rows.
     */
    public void updateList(List<ListBean> data) {
        listData.clear();
        if (data != null) {
            listData.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }
}
