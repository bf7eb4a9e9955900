/*
 * Shows one ranking list of up to 50 entries for a rank type and time span passed in as fragment
 * arguments. initViews reads the arguments, binds the views, attaches a RankAdapter over rankBeans
 * and calls loadRankData. The same request runs again on pull-to-refresh and on the retry button.
 * handleActionSuccess refills rankBeans in place with the returned lists, and refreshVisibility
 * then swaps between the list and an empty-state layout whose text and icon depend on network
 * connectivity. The callbacks use refreshLayout, rankBeans and adapter, all of which initViews
 * assigns.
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
import com.prilero.youshengxiaoshuo.adapter.RankAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListFragment extends BaseFragment implements URecyclerView.LoadingListener{
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private TextView nullButton;
    private ImageView nullImage;
    private int rankType;
    /**
     * rankTime is replaced in initViews by the "fragment_time" argument, so this initial value does
     * not reach the request.
     */
    private int rankTime=1; //1总 2 月 3 周
    private Map<String,String> requestParams;
    /**
     * Created once in initViews and handed to the adapter, so handleActionSuccess clears and
     * refills this same list before notifyDataSetChanged rather than assigning a new one.
     */
    private List<ListBean> rankBeans;
    private RankAdapter adapter;

    /**
     * RankTabFragment calls this with time 3, 2 and 1 for its three pages; initViews reads
     * "fragment_type" and "fragment_time" back.
     */
    public static RankListFragment newInstanceWithTime(int sort,int time){
        RankListFragment fragment=new RankListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("fragment_type",sort);
        bundle.putInt("fragment_time",time);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts no "fragment_time"; Bundle.getInt returns 0 for a missing key, so initViews reads
     * rankTime as 0.
     */
    public static RankListFragment newInstance(int sort){
        RankListFragment fragment=new RankListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("fragment_type",sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView=inflater.inflate(R.layout.rank_in_fragment_layout,null);
        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each time the adapter's b callback fires, the whole list is requested again after the
        // super call.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                loadRankData();
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // The fragment must be built through newInstance or newInstanceWithTime, because otherwise
        // getArguments() returns null here.
        rankType=getArguments().getInt("fragment_type");
        rankTime=getArguments().getInt("fragment_time");
        refreshLayout= rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView= rootView.findViewById(R.id.uRecyclerView);
        noDataLayout= rootView.findViewById(R.id.noDataLayout);
        messageText= rootView.findViewById(R.id.message);
        nullButton= rootView.findViewById(R.id.nullBtn);
        nullImage= rootView.findViewById(R.id.nullImg);
        messageText.setText(R.string.no_data_text);
        rankBeans=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new RankAdapter(getActivity(),rankBeans, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // The first request is sent here. rankBeans is still empty, so refreshVisibility next
        // shows noDataLayout until a non-empty result arrives.
        loadRankData();
        refreshVisibility();

        // The retry button is visible only in the offline state that updateEmptyView sets. Tapping
        // it checks connectivity again, then either reloads or shows a no-network toast.
        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil2.isNetworkConnected()){
                    loadRankData();
                }else{
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });
    }

    /**
     * Reuses one OKhttpRequest and one parameter map across calls, and clears the map so no stale
     * key survives. For rankType 2 and rankTime 3 it sends type="2", pagesize="50", time="3" under
     * the action "voiced_rank", which is the string handleActionSuccess checks for.
     */
    private void loadRankData(){
        if (httpRequest==null){
            httpRequest=new OKhttpRequest(this);
        }
        if (requestParams==null){
            requestParams=new HashMap<>();
        }
        if (requestParams.size()!=0){
            requestParams.clear();
        }
        requestParams.put("type",rankType+"");
        requestParams.put("pagesize","50");
        requestParams.put("time",rankTime+"");
        httpRequest.get(RecommendBean.class, "voiced_rank","voiced_rank",requestParams);
    }

    /**
     * Chooses the empty-state content from the current connectivity. When connected, it shows the
     * no-data text and icon and hides the retry button. When offline, it shows the no-network text
     * and icon and shows the retry button.
     */
    private void updateEmptyView(){
        if (NetworkUtil2.isNetworkConnected()){
            messageText.setText(R.string.no_data);
            nullButton.setVisibility(View.GONE);
            nullImage.setImageResource(R.mipmap.nodata_icon);
        }else{
            messageText.setText(R.string.no_net_work);
            nullButton.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.white_no_net_icon);
        }
    }

    private void refreshVisibility() throws Exception {
        // rankBeans is null until initViews runs.
        if (rankBeans ==null) return;
        updateEmptyView();
        // After this branch exactly one of noDataLayout and recyclerView is visible.
        if (rankBeans.size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by URecyclerView.LoadingListener and left empty, so the list holds only the single
     * 50-entry page that loadRankData fetches.
     */
    @Override
    public void onLoadMore() {}

    @Override
    public void handleActionError(String action, Object res) {
        super.handleActionError(action, res);
        // f and e are called on the error path here and first on the success path, so they run
        // even when the result is discarded.
        refreshLayout.f();
        refreshLayout.e();
    }

    @Override
    public void handleActionSuccess(String action, Object res) {
        super.handleActionSuccess(action, res);
        try {
            refreshLayout.f();
            refreshLayout.e();
            // A null result, null lists or an empty lists returns early without touching
            // rankBeans, so the rows and visibility already shown stay as they were.
            if (action.equals("voiced_rank")){
                if (res==null) return;
                RecommendBean bean= (RecommendBean) res;
                if (bean.getLists()==null) return;
                if (bean.getLists().size()==0) return;
                rankBeans.clear();
                rankBeans.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
                refreshVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
