/*
 * Shows a paged list of books for one topic area, fetched by GET with ApiConstants.AREA_ITEM_LIST
 * into a SpecialAdapter. initViewFromXML reads the intent extras (area id, title, background
 * colour, area list, position list). initData uses them, so it needs them read first; it builds
 * the adapter and loads the first page. Pull-to-refresh resets both page counters and reloads,
 * while onLoadMore asks for the next page. An area id of 0 sends the user's gender, age and
 * interest tags instead of area and page, and also blocks load-more.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.SpecialAdapter;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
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

/**
 * 专题内容列表
 */
public class SpecialActivity extends BaseActivity implements URecyclerView.LoadingListener {
    public static final String EXTRA_POS = "pos";
    public static final String EXTRA_SHOW = "show";
    public static final String EXTRA_BEAN = "bean";//专题列表
    public static final String EXTRA_DEL_POS = "delPos";
    public static final String EXTRA_TITLE = "title";//title名字
    public static final String EXTRA_BG = "bg";//背景色
    public static final String EXTRA_POS_LIST = "posList";
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout layout;

    //网络相关
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    //数据
    private List<ListBean> bookList;
    private SpecialAdapter adapter;

    /**
     * Next page to request; it grows only after a non-empty response.
     */
    private int page = 1;
    private String title="";
    /**
     * Last page load-more asked for; load-more runs only while page is greater than this.
     */
    private int lastLoadedPage = 1;
    private int areaId;
    private int showType;
    private String bgColor="";
    private ArrayList<HomePageBean2.AreaListBean> areaList;
    private ArrayList<Integer> posList;

    @Override
    public void handleActionError(String actionName, Object response) {
        super.handleActionError(actionName, response);
        refreshLayout.f();
        refreshLayout.e();
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        refreshLayout.f();
        refreshLayout.e();
        if (actionName.equals(ApiConstants.AREA_ITEM_LIST) && response != null) {
            RecommendBean recommendBean = (RecommendBean) response;
            // An empty result leaves page unchanged, which stops further load-more until a
            // refresh. From page 2 and lastLoadedPage 2, onLoadMore does nothing. Because this
            // returns before the page-1 clear, a refresh with no results also keeps the old list.
            if (recommendBean.getLists() == null || recommendBean.getLists().size() == 0) {
                return;
            }
            // A page-1 response replaces the list rather than adding to it.
            if (page == 1) {
                bookList.clear();
            }
            page++;
            bookList.addAll(recommendBean.getLists());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() throws Exception {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        recyclerView = (URecyclerView) findViewById(R.id.recyclerView);
        layout= (LinearLayout) findViewById(R.id.layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setFloatRefresh(true);
        // Paging comes from URecyclerView's LoadingListener, not from the refresh layout.
        refreshLayout.setEnableLoadmore(false);

        bookList = new ArrayList<>();
        new ArrayList<>();
        adapter = new SpecialAdapter(this, bookList, areaList, posList,title);
        recyclerView.setAdapter(adapter);
        Log.d("bgColorState","色值="+bgColor);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, for
        // example one without a leading '#'.
        if (!TextUtils.isEmpty(bgColor)) {
            layout.setBackgroundColor(Color.parseColor(bgColor));
        }

        loadData();
    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setShowOrHideEnabled(false);
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Resetting both counters makes the next response clear the list and lets
                // load-more work again.
                page = 1;
                lastLoadedPage = 1;
                loadData();
            }
        });

    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_recommend);
        // Defaults to area 1 when the extra is missing.
        areaId = getIntent().getIntExtra(EXTRA_POS, 1);
        showType = getIntent().getIntExtra(EXTRA_SHOW, 0);
        title  = getIntent().getStringExtra(EXTRA_TITLE);
        bgColor = getIntent().getStringExtra(EXTRA_BG);
        areaList = (ArrayList<HomePageBean2.AreaListBean>) getIntent().getSerializableExtra(EXTRA_BEAN);
        posList = (ArrayList<Integer>) getIntent().getIntegerArrayListExtra(EXTRA_POS_LIST);
        new TitleBar(this).setStateViewVisible(true).setLeftText(TextUtils.isEmpty(title)?"书单":title).setLeftTextColor(R.color.white_themes_color).setBigLayoutColor(bgColor).setStateColor(bgColor).setLeftIcon(R.mipmap.special_title_back_icon).showLeftIcon();

    }


    @Override
    public void onLoadMore() {
        // Setting lastLoadedPage before the request stops repeated scroll events from fetching the
        // same page twice.
        if (page > lastLoadedPage && areaId != 0) {
            lastLoadedPage = page;
            loadData();
        }
    }

    @Override
    public void fillView() throws Exception {
    }
    private void loadData() {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(SpecialActivity.this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        // With areaId 0 no page is sent, so each load asks for the same recommendation query.
        if (areaId!=0) {
            params.put("area_id", areaId + "");
            params.put("page", page + "");
        }else {
            params.put("gender", UserInfo.getInstance().getGenderTag() + "");
            params.put("age", UserInfo.getInstance().getbirth_tag());
            params.put("category_ids",UserInfo.getInstance().getInterestTag());
        }

        Class<RecommendBean> requestClass = RecommendBean.class;
        String requestAction = ApiConstants.AREA_ITEM_LIST;
        httpRequest.get(requestClass, requestAction, requestAction, params);
    }
}
