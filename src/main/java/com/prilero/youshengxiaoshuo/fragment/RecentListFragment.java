/*
 * Shows one category list of works, chosen by the dataType label passed to newInstance.
 * newInstance stores the list type, data type and category id in the arguments, and initViews
 * reads them back. initData then builds the adapter over sections and sends the request that
 * requestByCategory picks. Each successful reply is appended to sections as one SyBean and the
 * adapter is notified; a pull to refresh empties sections and asks again. Both reply paths close
 * the loading dialog and stop the refresh spinner.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HomeRecommendAdapter;
import com.prilero.youshengxiaoshuo.bean.SyBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表：最近更新 热门评书 热门小说 最近连载 热门排行 最新作品 完结作品 连载作品
 */
public class RecentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener {
    /**
     * Argument keys shared by newInstance for writing and initViews for reading.
     */
    public static String listTypeKey="list_type";
    public static String dataTypeKey="data_type";
    public static String classificationParametersKey="classification_parameters";
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private URecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    private HomeRecommendAdapter adapter;
    private List<SyBean.TopBean> topItems;
    private List<SyBean.ListBean> listItems;
    /**
     * Backing list of the adapter; each successful reply adds one SyBean as a section.
     */
    private List<SyBean> sections;
    private int listType=0;
    /**
     * Holds -1 until initViews reads the argument; only a value above 0 is sent as a filter.
     */
    private int classificationId=-1;
    private String dataType=null;

    /**
     * Packs the three values into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static RecentListFragment newInstance(int listType,String dataType,int classificationId) {
        // 创建一个实例
        RecentListFragment fragment = new RecentListFragment();
        //存放需要传播的数据
        Bundle bundle = new Bundle();
        bundle.putInt(listTypeKey, listType);
        bundle.putString(dataTypeKey, dataType);
        bundle.putInt(classificationParametersKey,classificationId);
        fragment.setArguments(bundle);
        // 返回一个实例
        return fragment;
    }
    //加载数据
    private void loadData(String params1){
        if(httpRequest==null){
            httpRequest=new OKhttpRequest(this);
        }
        if(params==null){
            params=new HashMap<>();
        }
        // For example, classificationId 12 adds id=12, while 0 or -1 adds no id. params is reused,
        // so once set the key stays for later calls.
        if(classificationId>0){
            params.put("id",classificationId+"");
        }
        // The endpoint constant serves as both the action tag and the path, so handleActionSuccess
        // compares action against the same constants.
        httpRequest.getDemo(SyBean.class,params1,params1,params);
    }
    private void requestByCategory(){
        // A label that matches no case sends no request, leaving the list empty.
        switch (dataType) {
            case "最近更新":
                loadData(ApiConstants.RECENT_UPDATE);
                break;
            case "热门评书":
                loadData(ApiConstants.HOT_STORYTELLING);
                break;
            case "热门小说":
                loadData(ApiConstants.HOT_NOVEL);
                break;
            case "最近连载":
                loadData(ApiConstants.NEWEST_SERIALIZE);
                break;
            case "热门排行":
                loadData(ApiConstants.CATEGORY_HOT);
                break;
            case "最新作品":
                loadData(ApiConstants.CATEGORY_NEWEST);
                break;
            case "完结作品":
                loadData(ApiConstants.CATEGORY_FINISH);
                break;
            case "连载作品":
                loadData(ApiConstants.CATEGORY_SERIALIZE);
                break;
        }
    }

    @Override
    public void initPresenter() throws Exception {
        super.initPresenter();
    }

    @Override
    public void handleActionError(String action, Object errObj) {
        super.handleActionError(action, errObj);
        dismissLoadingDialog();
        // Stops the pull-to-refresh spinner even when the request fails.
        swipeRefreshLayout.setRefreshing(false);
        if(action.equals(ApiConstants.RECENT_UPDATE)){

        }else if(action.equals(ApiConstants.HOT_STORYTELLING)){

        }else if(action.equals(ApiConstants.HOT_NOVEL)){

        }else if(action.equals(ApiConstants.NEWEST_SERIALIZE)){

        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        MLog.d("handleActionSuccess","执行");
        // The four home-list endpoints are matched by name, and the category endpoints by the
        // voicedcategory_ prefix below; each reply becomes a new section.
        if(action.equals(ApiConstants.RECENT_UPDATE)){
            SyBean bean= (SyBean) object;
            // Appends instead of replacing; onRefresh clears sections first, so a reload does not
            // stack a second copy.
            sections.add(bean);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
            }
        }else if(action.equals(ApiConstants.HOT_STORYTELLING)){
            SyBean bean= (SyBean) object;
           sections.add(bean);
           if(adapter!=null){
                adapter.notifyDataSetChanged();
           }else{
                adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
           }
        }else if(action.equals(ApiConstants.HOT_NOVEL)){
            SyBean bean= (SyBean) object;
            sections.add(bean);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
            }
        }else if(action.equals(ApiConstants.NEWEST_SERIALIZE)){
            SyBean bean= (SyBean) object;
            sections.add(bean);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
            }
        }
        //热门排行，最新作品，完结作品，连载作品
        else if(action.startsWith("voicedcategory_")){
            SyBean bean= (SyBean) object;
            sections.add(bean);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
            }
        }
        else if(action.equals(ApiConstants.HOT_STORYTELLING)){

        }else if(action.equals(ApiConstants.HOT_NOVEL)){

        }else if(action.equals(ApiConstants.NEWEST_SERIALIZE)){

        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        topItems=new ArrayList<>();
        listItems=new ArrayList<>();
        sections=new ArrayList<>();
        // Built after initViews has read dataType and listType, which the adapter receives here.
        adapter=new HomeRecommendAdapter(getActivity(),sections,dataType,listType);
        recyclerView.setAdapter(adapter);
        // The first load starts here; later loads come only from onRefresh.
        requestByCategory();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        // Reads back what newInstance stored; initData relies on dataType being set here.
        listType=bundle.getInt(listTypeKey);
        dataType=bundle.getString(dataTypeKey);
        classificationId=bundle.getInt(classificationParametersKey);
        swipeRefreshLayout=rootView.findViewById(R.id.swipeRefresh);
        recyclerView=rootView.findViewById(R.id.uRecyclerView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_bg2));
        // The layout manager is set here, before initData attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onLoadMore() {


    }

    @Override
    public void onRefresh() {
        // A pull to refresh sends the same category request again; its reply replaces the shown one.
        sections.clear();
        // Notified before the request goes out, so the old rows disappear while the reply is
        // pending.
        adapter.notifyDataSetChanged();
        requestByCategory();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView=inflater.inflate(R.layout.recentdata_layout,null);
        return rootView;
    }
}
