/*
 * Shows a paged list of users who accepted the invitation, under a header line giving their total.
 * fillView binds the views, attaches the adapter and requests page 1. Each later page is requested
 * from URecyclerView's onLoadMore callback. handleActionSuccess appends the page, and advances
 * currentPage only when the page has entries.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.adapter.InviteListAdapter;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListActivity extends BaseActivity implements URecyclerView.LoadingListener {
    private URecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    /**
     * currentPage is the next page to fetch. requestedPage is the last one asked for, so a page is
     * not requested twice. A failed request lowers requestedPage so the page is asked for again.
     */
    private int currentPage=1,requestedPage=1;
    private InviteListAdapter inviteAdapter;
    private List<InviteListBean.ListBean>inviteList;
    /**
     * Reused for every request and emptied first, so it only ever carries the current page number.
     */
    private Map<String,String>requestParams;
    private TextView friendNumView;

    private void loadInviteList(){
        if(requestParams.size()!=0){
            requestParams.clear();
        }
        requestParams.put("page",""+currentPage);
        httpRequest.get(InviteListBean.class, "voiceduser_inviteList","voiceduser_inviteList", requestParams);
    }

    @Override
    public void fillView() throws Exception {
        recyclerView=findViewById(R.id.uRecyclerView);
        friendNumView=findViewById(R.id.friendNum);
        httpRequest=new OKhttpRequest(this);
        requestParams=new HashMap<>();
        inviteList=new ArrayList<>();
        inviteAdapter=new InviteListAdapter(this,inviteList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(inviteAdapter);
        loadInviteList();
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
        // For example, if page 2 fails while currentPage is 2, requestedPage becomes 1 and the
        // next onLoadMore asks for page 2 again. A failed first page sets it to 0, which lets
        // onLoadMore retry page 1.
        if("voiceduser_inviteList".equals(action))
            requestedPage=currentPage-1;
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            // There is no action check because only the invite list is requested here. The total
            // is written on every response, even one with an empty page, and Util.setTextColor
            // receives the total's text together with white_tab_line_color.
            InviteListBean inviteListBean= (InviteListBean) object;
            if(inviteListBean==null)
                return;
            friendNumView.setText("共有"+inviteListBean.getTotal_user()+"位好友接受了您的邀请");
            friendNumView.setText(Util.setTextColor(this,friendNumView.getText().toString(),R.color.white_tab_line_color,inviteListBean.getTotal_user()+""));
            if(inviteListBean.getList()!=null&&inviteListBean.getList().size()!=0){
                // Page 1 replaces any existing entries and later pages append. An empty page
                // leaves currentPage unchanged, so onLoadMore finds currentPage equal to
                // requestedPage and stops requesting.
                if(currentPage==1)
                    inviteList.clear();
                currentPage++;
                inviteList.addAll(inviteListBean.getList());
            }
            inviteAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_invite_list);
        new TitleBar(this).showLeftIcon()
                .setLeftText("接受您邀请的好友").setStateViewVisible(true);
    }

    @Override
    public void onLoadMore() {
        // After page 1 succeeds, currentPage is 2 and requestedPage is 1, so page 2 is requested
        // once. Further calls do nothing until its response advances currentPage.
        if(currentPage>requestedPage) {
            requestedPage = currentPage;
            loadInviteList();
        }
    }
}
