/*
 * Shows a paged vertical book list from the "voiced_lists" action, with one filter chosen by the
 * pos extra. initViewFromXML reads the extras, initData builds the list and sends the first
 * request, and the refresh and load-more callbacks call loadData again. Both result handlers share
 * page and lastPage with onLoadMore to step through pages and retry after a failure.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.text.TextUtils;
import android.view.View;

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

public class RecommendActivity3 extends BaseActivity implements URecyclerView.LoadingListener {
    public final static String KEY_TITLE="title";
    public final static String KEY_POS="pos";

    public final static String KEY_SHOW="show";

    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private String title="";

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
        // The map is reused between calls, so it is cleared first; otherwise a filter key would
        // remain after the pos branch changed.
        if(params.size()!=0){
            params.clear();
        }
        // pos 1 to 4 each add exactly one filter key; any other value, including 0, sends only the
        // page number.
        if(pos==1){
            params.put("is_free", "1");
        }else if(pos==2){
            params.put("is_finish", "2");
        }else if(pos==3){
            params.put("gender", "2");
        }else if(pos==4){
            params.put("gender", "1");
        }
        params.put("page", ""+page);
        // The literal "voiced_lists" is also what both handlers compare against, so the three must
        // stay identical.
        request.get(RecommendBean.class, "voiced_lists", "voiced_lists", params);
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if("voiced_lists".equals(action)){
            // Requesting page 4 sets lastPage to 4; if it fails, lastPage drops to 3, so page 4 >
            // 3 and the next load-more retries it.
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
            // When a page comes back empty, page is not advanced, so page equals lastPage and
            // onLoadMore makes no further requests until the refresh callback resets both counters
            // to 1.
            if(recommendBean.getLists()!=null&&recommendBean.getLists().size()!=0){
                if(page==1){
                    items.clear();
                }
                // Incremented only after a non-empty reply, which is what lets onLoadMore move on
                // to the following page.
                page++;
                items.addAll(recommendBean.getLists());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void initData() throws Exception {
        // title is read in initViewFromXML, so the hint view shows only when no title extra was
        // supplied.
        findViewById(R.id.exclusive_hint_view).setVisibility(TextUtils.isEmpty(title)?View.VISIBLE:View.GONE);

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
                page=1;
                lastPage=1;
                loadData();
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_recommend);
        // A missing pos extra becomes 1, which selects the is_free filter.
        pos=getIntent().getIntExtra(KEY_POS, 1);
        showMode=getIntent().getIntExtra(KEY_SHOW, 0);
        title=getIntent().getStringExtra(KEY_TITLE);
        TitleBar titleBar=new TitleBar(this);
        titleBar.setStateViewVisible(true)
                .setLeftText(TextUtils.isEmpty(title)?"您的专属书单":title)
                .showLeftIcon();
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onLoadMore() {
        // With pos 0 loadData would send only a page number, but this guard stops paging, so that
        // case shows only the first page.
        if(page>lastPage&&pos!=0){
            lastPage=page;
            loadData();
        }
    }
}
