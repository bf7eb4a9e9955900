/*
 * Shows a vertical book list loaded page by page from the AREA_ITEM_LIST endpoint for the area id
 * passed in the pos extra. initViewFromXML reads the extras, and initData sets up the list and
 * sends the first request. Refresh and load-more callbacks call loadData again, and the two result
 * handlers update the shared page and lastPage counters. Those counters keep a page from being
 * requested twice and let a failed page be retried.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.VerticalBookAdapter;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity2 extends BaseActivity implements URecyclerView.LoadingListener {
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

    /**
     * The request object and the params map are built on first use and reused; clearing the map
     * stops earlier keys from riding along on later calls.
     */
    private void loadData(){
        if(request==null){
            request=new OKhttpRequest(this);
        }
        if(params==null){
            params=new HashMap<>();
        }
        if(params.size()!=0){
            params.clear();
        }
        // pos 0 sends the user's tags with no page key, and onLoadMore refuses to page in that
        // case, so that mode gets only the first reply.
        if(pos!=0){
            params.put("area_id", ""+pos);
            params.put("page", ""+page);
        }else{
            params.put("gender", ""+UserInfo.getInstance().getGenderTag());
            params.put("age", UserInfo.getInstance().getbirth_tag());
            params.put("category_ids", UserInfo.getInstance().getInterestTag());
        }
        // The same constant is passed in both slots, and the handlers compare the returned action
        // against it.
        request.get(RecommendBean.class, ApiConstants.AREA_ITEM_LIST, ApiConstants.AREA_ITEM_LIST, params);
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if(ApiConstants.AREA_ITEM_LIST.equals(action)){
            // After a failed request for page 2, lastPage is set back to 1, so page 2 > lastPage 1
            // and the next load-more sends page 2 again.
            lastPage=page-1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if(action.equals(ApiConstants.AREA_ITEM_LIST)&&null!=data){
            RecommendBean recommendBean=(RecommendBean)data;
            // A reply with no rows leaves page unchanged; since onLoadMore has already set
            // lastPage to page, paging stops until the list is refreshed.
            if(recommendBean.getLists()!=null&&recommendBean.getLists().size()!=0){
                // page 1 means a first load or a refresh, so the old rows are replaced rather than
                // kept.
                if(page==1){
                    items.clear();
                }
                page++;
                items.addAll(recommendBean.getLists());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void initData() throws Exception {
        findViewById(R.id.exclusive_hint_view).setVisibility(TextUtils.isEmpty(title)?View.VISIBLE:View.GONE);

        refreshLayout=findViewById(R.id.twinklingRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setFloatRefresh(true);
        // The layout's own load-more is turned off; further pages arrive through the recycler
        // view's loading listener that initListener sets.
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
        // pos falls back to 1 when the extra is missing, so the tag-based request happens only
        // when a caller passes 0 explicitly.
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
        // Setting lastPage before the request blocks repeat callbacks for the same page until the
        // reply either advances page or an error lowers lastPage.
        if(page>lastPage&&pos!=0){
            lastPage=page;
            loadData();
        }
    }
}
