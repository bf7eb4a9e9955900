/*
 * Shows the messages of one type in a list that grows one page at a time. setTranslucentStatus
 * sends the request for the current page and type. handleActionSuccess appends each non-empty page
 * and moves the counter forward. onLoadMore, the refresh listener and the error handler all read
 * or reset page and lastPage, so any change to one of them must keep the other two consistent.
 * fillView needs the views that initData looks up and the title bar that initViewFromXML builds,
 * so both must run first. Both ways of leaving report RESULT_OK.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.MessageCommentAdapter;
import com.prilero.youshengxiaoshuo.bean.MessageCommentBean;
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
 * Shows one type of message, chosen by the "typeId" extra, one page at a time. The page counter
 * only moves forward when a non-empty page arrives, and a pull-to-refresh resets it to 1.
 */
public class MessageDetailsActivity extends BaseActivity implements URecyclerView.LoadingListener {

    private URecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    private MessageCommentAdapter adapter;
    private List<MessageCommentBean.ListsBean> messages;
    private TextView messageText;
    private LinearLayout noDataLayout;
    private int page = 1;
    private int typeId;

    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;

    /**
     * The highest page that onLoadMore has already requested. Repeated load-more callbacks for the
     * same page send only one request. Example: after page 1 loads, page is 2; the first callback
     * sets lastPage to 2 and requests it, and later callbacks do nothing until page becomes 3.
     * If that request fails, handleActionError lowers it by one so the page can be sent again.
     */
    private int lastPage = 1;
    private TitleBar titleBar;

    @Override
    public void fillView() throws Exception {
        Intent intent = getIntent();
        // A missing extra gives 0. That value matches no title in showTypeTip but is still sent as
        // the type parameter.
        typeId = intent.getIntExtra("typeId", 0);
        showTypeTip();
        httpRequest = new OKhttpRequest(this);
        requestParams = new HashMap<>();
        messages = new ArrayList<>();
        messageText.setText("暂无消息");
        refreshLayout.setFloatRefresh(true);
        // Load-more on the refresh layout is turned off, so further pages arrive only through the
        // list's onLoadMore callback.
        refreshLayout.setEnableLoadmore(false);
        adapter = new MessageCommentAdapter(messages, this,typeId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list starts empty, so the no-data view is shown until the first response fills it.
        updateEmptyView();
        // Sends the first request, for page 1, with the loading dialog shown.
        setTranslucentStatus(true);
    }


    private void showTypeTip() {
        // Only types 1 and 2 get a title. Any other type keeps the empty left text set in
        // initViewFromXML.
        switch (typeId) {
            case 1:
                titleBar.setLeftText("回复我的");
                break;
            case 2:
                titleBar.setLeftText("收到的赞");
                break;
        }
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
        dismissDialog();
        refreshLayout.f();
        if ("voicedmsg_detail".equals(action)) {
            // During a refresh page is 1, so lastPage becomes 0. If a load of page 3 fails,
            // lastPage becomes 2, and the next onLoadMore sends page 3 again.
            lastPage = page - 1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissDialog();
        refreshLayout.f();
        if (action.equals("voicedmsg_detail")) {
            MessageCommentBean bean = (MessageCommentBean) object;
            // A null or empty page changes nothing. page stays the same, and during a refresh the
            // rows already shown are kept.
            if (bean.getLists() != null && bean.getLists().size() != 0) {
                // The list is cleared only when page 1 has data, so a refresh replaces the rows
                // instead of adding a second copy of the first page.
                if (page == 1) {
                    messages.clear();
                }
                // Moving page forward here makes the next request ask for the following page.
                // Example: once page 1 arrives, page becomes 2.
                page++;
                messages.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }
    }


    @Override
    public void initData() throws Exception {
        recyclerView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.noDataLayout);
        messageText = findViewById(R.id.message);
        refreshLayout = findViewById(R.id.twinklingRefreshLayout);
    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Pull-to-refresh requests page one again without the blocking loading dialog.
                page = 1;
                lastPage = 1;
                // Sends page 1 right away. handleActionSuccess clears the old rows only if this
                // page comes back non-empty.
                setTranslucentStatus(false);
            }
        });
    }


    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_message_details);
        titleBar = new TitleBar(this)
                .setLeftText("")
                .showLeftIcon()
                .setStateViewVisible(true)
                .setLeftIconClickListener(v -> {
                    // Returns RESULT_OK on leaving, as onBackPressed does.
                    setResult(RESULT_OK);
                    finish();
                });
    }

    @Override
    public void onBackPressed() {
        // setResult runs before finish so the result goes back with the closing activity.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onLoadMore() {
        // Ignores callbacks for a page that was already requested.
        if (page > lastPage) {
            lastPage = page;
            setTranslucentStatus(true);
        }
    }

    private void setTranslucentStatus(boolean needLoading) {
        if (needLoading) {
            showLoadingDialog();
        }
        // The same map is reused for every request, so old entries are cleared before page and
        // type are set.
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("page", "" + page);
        requestParams.put("type", "" + typeId);
        // handleActionSuccess and handleActionError both match on this action name.
        httpRequest.get(MessageCommentBean.class, "voicedmsg_detail", "voicedmsg_detail", requestParams);
    }

    private void updateEmptyView(){
        noDataLayout.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
