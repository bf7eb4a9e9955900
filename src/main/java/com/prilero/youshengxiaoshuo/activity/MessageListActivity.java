/*
 * Lists message threads from one request with no paging and lets the user mark all of them read.
 * setTranslucentStatus fetches the whole list, and handleActionSuccess puts it in place of the
 * current rows. A fetch runs on start, on pull-to-refresh, and whenever a started screen returns
 * RESULT_OK, which MessageDetailsActivity does when it closes. Tapping the right title text adds
 * up the unread counts and asks for confirmation only if some are unread. It then sends the
 * read-all request. When that request succeeds, every row's count is set to 0 locally instead of
 * fetching the list again.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.MessageAdapter;
import com.prilero.youshengxiaoshuo.bean.MessageListBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    private URecyclerView recyclerView;
    private MessageAdapter adapter;
    private List<MessageListBean.ListsBean> messages;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private TwinklingRefreshLayout refreshLayout;

    private OKhttpRequest httpRequest;

    /**
     * Sum of the unread counts across all rows. It is recomputed on each tap of the right title
     * text and cleared when read-all is sent.
     */
    private int unreadCount = 0;

    @Override
    public void fillView() throws Exception {
        httpRequest = new OKhttpRequest(this);
        messages = new ArrayList<>();
        messageText.setText("暂无消息");
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        adapter = new MessageAdapter(messages, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        updateEmptyView();
        // The first load shows the loading dialog; later reloads do not.
        setTranslucentStatus(true);
    }


    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
        // A failure of either request leaves the rows and their unread counts unchanged.
        dismissDialog();
        refreshLayout.f();
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissDialog();
        refreshLayout.f();
        if (action.equals("voicedmsg_getList")) {
            MessageListBean bean = (MessageListBean) object;
            // The request carries no page, so the response replaces the rows rather than being
            // added after them.
            messages.clear();
            messages.addAll(bean.getLists());
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else if (action.equals("voicedmsg_readAll")) {
            // Sets each row's count to zero on this side rather than requesting the list again.
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setUnread_msg_num(0);
            }
            adapter.notifyDataSetChanged();
            ToastUtil.showShort("全部阅读成功");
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
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                setTranslucentStatus(false);
            }
        });
    }


    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_message_list);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftText("消息列表")
                .showLeftIcon()
                .setStateViewVisible(true)
                .setRightText("全部阅读")
                .setRightTextClickListener(v -> {
                    // With no rows loaded there is nothing to mark, and no message is shown.
                    if (messages.size() == 0) {
                        return;
                    }
                    // The sum is reset before adding so repeated taps do not build on the last
                    // total. Example: rows with 2, 0 and 3 unread give 5, so the dialog opens.
                    // Rows that are all 0 show a toast instead.
                    unreadCount = 0;
                    for (int i = 0; i < messages.size(); i++) {
                        unreadCount += messages.get(i).getUnread_msg_num();
                    }
                    if (unreadCount == 0) {
                        ToastUtil.showShort("暂无未读消息");
                    } else {
                        confirmMarkAllRead();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads without the dialog for any request code, as long as the result is RESULT_OK.
            setTranslucentStatus(false);
        }
    }

    private void setTranslucentStatus(boolean needLoading) {
        if (needLoading) {
            showLoadingDialog();
        }
        // Passing null means the list request sends no page or filter parameters.
        httpRequest.get(MessageListBean.class, "voicedmsg_getList", "voicedmsg_getList", null);
    }

    private void confirmMarkAllRead() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.book_reader_prompt))
                .setMessage(getResources().getString(R.string.message_clear_num))
                .setNegativeButton(getResources().getString(R.string.book_reader_cancel_text), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getResources().getString(R.string.book_reader_sure), (dialog, which) -> {
                    //网络请求
                    markAllRead();
                    dialog.dismiss();
                }).create().show();
    }

    private void markAllRead() {
        // The unread sum is cleared as soon as the request is sent, before the server has
        // answered.
        unreadCount = 0;
        httpRequest.get(BaseResponse.class, "voicedmsg_readAll", "voicedmsg_readAll", null);
    }

    private void updateEmptyView(){
        noDataLayout.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
