/*
 * Shows a vertical book list loaded from the server: a paged list keyed by the pos extra, or, when
 * pos is 0, one unpaged list built from the user's gender, birth and interest tags.
 * initViewFromXML reads the intent extras, and initData builds the list and sends the first
 * request. initListener wires the refresh and load-more callbacks, which call loadData again.
 * Replies reach handleActionSuccess and handleActionError, which share the page and lastPage
 * counters with onLoadMore so that each page is asked for once and a failed page is asked for
 * again.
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

// 个性化推荐列表
public class RecommendActivity extends BaseActivity implements URecyclerView.LoadingListener {
    public final static String KEY_TITLE="title";
    public final static String KEY_POS="pos";

    public final static String KEY_SHOW="show";

    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private String title="";

    private List<ListBean> items;
    private VerticalBookAdapter adapter;
    /**
     * page is the next page to request and lastPage the highest page already requested; both start
     * at 1 so that the first load asks for page 1.
     */
    private int page=1, lastPage=1;
    private OKhttpRequest request;
    private Map<String, String> params;

    private int pos;
    private int showMode;

    /**
     * The request and the params map are created once and reused, and the map is cleared on every
     * call so that keys from one mode or page do not carry into the next.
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
        // With pos 0 no page key is sent, and onLoadMore never requests more in that mode, so the
        // personal list is a single response.
        if(pos!=0){
            params.put("id", ""+pos);
            params.put("page", ""+page);
        }else{
            params.put("gender", ""+UserInfo.getInstance().getGenderTag());
            params.put("age", UserInfo.getInstance().getbirth_tag());
            params.put("category_ids", UserInfo.getInstance().getInterestTag());
        }
        // The second argument is RECOMMEND in both modes, which matches the action both handlers
        // test for; only the third argument switches to USER_PERSONAL when pos is 0.
        request.get(RecommendBean.class, ApiConstants.RECOMMEND, pos==0 ? ApiConstants.USER_PERSONAL : ApiConstants.RECOMMEND, params);
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if(ApiConstants.RECOMMEND.equals(action)){
            // Drops lastPage below page so that onLoadMore may ask again: requesting page 3 sets
            // lastPage to 3, a failure lowers it to 2, and the next load-more retries page 3.
            lastPage=page-1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        refreshLayout.f();
        refreshLayout.e();
        if(action.equals(ApiConstants.RECOMMEND)&&null!=data){
            RecommendBean recommendBean=(RecommendBean)data;
            // An empty or missing list leaves page unchanged, so page equals lastPage and
            // onLoadMore stops asking until the refresh callback resets the counters.
            if(recommendBean.getLists()!=null&&recommendBean.getLists().size()!=0){
                if(page==1){
                    items.clear();
                }
                // page moves on only after a good reply: once page 1 arrives, page is 2 while
                // lastPage is 1, so the next load-more requests page 2.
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
        pos=getIntent().getIntExtra(KEY_POS, 1);
        showMode=getIntent().getIntExtra(KEY_SHOW, 0);
        // getStringExtra can return null, and TextUtils.isEmpty treats null like "", so both fall
        // back to the default heading and show the hint view.
        title=getIntent().getStringExtra(KEY_TITLE);
        TitleBar titleBar=new TitleBar(this);
        titleBar.setStateViewVisible(true)
                .setLeftText(TextUtils.isEmpty(title)?"猜你喜欢":title)
                .showLeftIcon();
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onLoadMore() {
        // lastPage is raised before the request so repeated callbacks cannot send the same page
        // twice. After an error handleActionError lowers lastPage, so the failed page is retried.
        if(page>lastPage&&pos!=0){
            lastPage=page;
            loadData();
        }
    }
}
