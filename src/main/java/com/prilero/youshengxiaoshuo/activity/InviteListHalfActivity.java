/*
 * Shows the list of friends who accepted the user's invitation, with a highlighted total count,
 * and loads the list one page at a time. fillView builds the adapter over a shared list and
 * requests page 1. Each successful response appends its entries and advances page. onLoadMore asks
 * for the next page only after the previous one has returned entries, so that maxRequestedPage
 * falls behind page.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.InviteListAdapter;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListHalfActivity extends BaseActivity implements URecyclerView.LoadingListener
{
    private URecyclerView recyclerView;
    private List<InviteListBean.ListBean> inviteList;
    private InviteListAdapter adapter;
    private TextView countView;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * page is the next page to fetch and only grows on a non-empty response; maxRequestedPage is
     * the highest page already requested. Both start at 1 because fillView requests page 1
     * directly.
     */
    private int page = 1, maxRequestedPage = 1;

    @Override
    public void initViewFromXML() throws Exception
    {
        inflateContent(R.layout.activity_invite_list_half);
        new TitleBar(this).showLeftIcon()
                          .setLeftText("接受您邀请的好友")
                          .setStateViewVisible(true);
    }

    @Override
    public void initData() throws Exception
    {

    }

    @Override
    public void fillView() throws Exception
    {
        recyclerView = findViewById(R.id.uRecyclerView);
        countView = findViewById(R.id.friendNum);

        httpRequest = new OKhttpRequest(this);
        requestParams = new HashMap<>();
        inviteList = new ArrayList<>();
        // The adapter keeps this same list object, so later clear and addAll calls on inviteList
        // show up after notifyDataSetChanged.
        adapter = new InviteListAdapter(this, inviteList, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        requestInviteList();
    }

    @Override
    public void initListener() throws Exception
    {
        recyclerView.setLoadingListener(this);
    }

    private void requestInviteList()
    {
        // The params map is reused across requests, so it is emptied first and only the current
        // page number is sent.
        if (requestParams.size() != 0)
        {
            requestParams.clear();
        }

        requestParams.put("page", page + "");

        httpRequest.get(InviteListBean.class, "voiceduser_inviteList", "voiceduser_inviteList", requestParams);
    }

    @Override
    public void handleActionSuccess(String APIKey, Object response)
    {
        super.handleActionSuccess(APIKey, response);

        try
        {
            InviteListBean bean = (InviteListBean) response;
            if (bean == null) return;

            // The sentence must be set before the next call, because that call reads it back
            // through getText and replaces it with the colored version.
            countView.setText("共有" + bean.getTotal_user() + "位好友接受了您的邀请");

            countView.setText(Util.setTextColor(this, countView.getText().toString(),
                    R.color.half_invite_btn_color, bean.getTotal_user() + ""));

            // An empty or missing list leaves page unchanged. Example: after page 2 comes back
            // empty, page stays 2, and onLoadMore's check of 2 > 2 stops any further loading.
            if (bean.getList() != null && bean.getList().size() != 0)
            {
                // Page 1 clears old entries before adding, so the first page never duplicates rows
                // already shown.
                if (page == 1) inviteList.clear();
                page++;
                inviteList.addAll(bean.getList());
            }

            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore()
    {
        // only request a page that has not been requested yet
        if (page > maxRequestedPage)
        {
            // The page is marked as requested before the response arrives, so repeated scroll
            // events can't send the same page twice.
            maxRequestedPage = page;
            requestInviteList();
        }
    }
}
