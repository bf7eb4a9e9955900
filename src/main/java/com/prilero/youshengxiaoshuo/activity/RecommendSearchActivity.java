/*
 * Shows a paged vertical book list for a search: the pos extra is sent as type, and the title
 * extra is sent as keyword and also shown as the heading. initViewFromXML reads the extras,
 * initData builds the list and sends page 1, and refresh and load-more call loadData again. Both
 * result handlers share page and lastPage with onLoadMore so that each page is requested once and
 * a failed one can be retried.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.VerticalBookAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendSearchActivity extends BaseActivity implements URecyclerView.LoadingListener {
    public final static String KEY_TITLE="title";
    public final static String KEY_POS="pos";

    public final static String KEY_SHOW="show";

    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private String title;

    private List<ListBean> items;
    private VerticalBookAdapter adapter;
    private int page=1, lastPage=1;
    private OKhttpRequest request;
    private Map<String, String> params;

    private int pos;
    private int showMode;

    private void loadData(){
        if(request==null){
            request=new OKhttpRequest(this);
        }
        if(params==null){
            params=new HashMap<>();
        }
        // The reused map is emptied before type, keyword and page are set again for this call.
        if(params.size()!=0){
            params.clear();
        }
        params.put("type", ""+pos);
        // The keyword is the title extra as it stands; when the extra is missing it is null.
        params.put("keyword", title);
        params.put("page", ""+page);
        request.get(RecommendBean.class, "voiced_lists", "voiced_lists", params);
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if("voiced_lists".equals(action)){
            // Lowering lastPage to one below page undoes the guard that onLoadMore set: after a
            // failed page 2, lastPage is 1, so the next load-more requests page 2 again.
            lastPage=page-1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if(action.equals("voiced_lists")&&null!=data){
            RecommendBean recommendBean=(RecommendBean)data;
            // An empty reply leaves page unchanged, so with lastPage already equal to page no more
            // pages are requested until the list is refreshed.
            if(recommendBean.getLists()!=null&&recommendBean.getLists().size()!=0){
                if(page==1){
                    items.clear();
                }
                // After page 1 succeeds, page becomes 2 while lastPage is still 1, which lets
                // onLoadMore request page 2.
                page++;
                items.addAll(recommendBean.getLists());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void initData() throws Exception {
        refreshLayout=findViewById(R.id.twinklingRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        items=new ArrayList();
        if(showMode==1){
            adapter = new VerticalBookAdapter(this, items, 1);
        }else{
            adapter = new VerticalBookAdapter(this, items);
        }
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setShowOrHideEnabled(false);
        recyclerView.setLoadingListener(this);
        // 刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Both counters go back to 1, so page 1 is fetched and the success handler clears
                // the earlier results.
                page=1;
                lastPage=1;
                loadData();
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_recommend);
        // Unlike the other lists, pos defaults to 0 here and is only a type value, so paging is
        // not tied to it.
        pos=getIntent().getIntExtra(KEY_POS, 0);
        showMode=getIntent().getIntExtra(KEY_SHOW, 0);
        title=getIntent().getStringExtra(KEY_TITLE);
        TitleBar titleBar=new TitleBar(this);
        titleBar.setStateViewVisible(true)
                .setLeftText(title)
                .showLeftIcon();
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void onLoadMore() {
        Log.d("recommendData", "执行");
        // There is no pos check, so every type pages; raising lastPage first blocks repeat
        // callbacks until the reply moves page on or an error lowers lastPage.
        if(page>lastPage){
            Log.d("recommendData", "执行1");
            lastPage=page;
            loadData();
        }
    }
}
