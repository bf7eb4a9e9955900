/*
 * Shows the user's header, the newest listening-history entry and the newest favorite, with a
 * placeholder when there is no history. Each time the fragment becomes visible, a logged-in user
 * triggers requests for user info, history and favorites, while a logged-out user gets a default
 * header and history read from the local database. Responses return through handleActionSuccess
 * keyed by the action string given to request.get, and history is written to the DAO session
 * before display. After a successful login event it uploads locally saved search history.
 */
package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.RechargeActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.bean.Collect;
import com.prilero.youshengxiaoshuo.bean.CollectItem;
import com.prilero.youshengxiaoshuo.bean.HisTory;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.HistoryBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收听记录
 */
@Deprecated
public class ListenHistoryFragment extends BaseFragment {
    /**
     * Bound in initViews; the show methods and listeners use them afterwards.
     */
    private LinearLayout collectLayout, historyLayout, noDataLayout, bookItemLayout, collectBookItemLayout;
    private ImageView headImage, bookCoverImage, collectBookCover;
    private TextView nickNameView, bookNameView, bookDescView, updateTimeView;
    private TextView lastUpdateChapterView, keepListenView, messageView, collectTimeView, collectBookNameView;
    private TextView toSomeWhereView;

    /**
     * One request object serves every call; each call tags its result with an action string.
     */
    private OKhttpRequest request;
    /**
     * Shared by requestUserInfo and onEvent and cleared before each use.
     */
    private Map<String, String> params;
    /**
     * First entry of the last shown history list, opened by the book_item click; null until
     * history is shown.
     */
    private HisToryItem latestHistory;
    /**
     * First entry of the last shown favorites list, opened by the collect_book_item click.
     */
    private CollectItem latestCollect;

    private View rootView;

    private void requestHistoryAndCollect() {
        // Results arrive as "getHistory" and "getCollect".
        if(!AppUtils.isLogin()) return;
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        request.get(HisTory.class, "getHistory", ApiConstants.GET_HISTORY, null);
        request.get(Collect.class, "getCollect", "voiced_getCollect", null);
    }

    private void requestUserInfo() {
        if(!AppUtils.isLogin()) return;
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("format", "json");
        request.get(UserAuthorBean.class, "user_info", "user_info", params);
    }

    /**
     * 未登录状态
     */
    private void showLoggedOutState() {
        // Favorites are hidden because they are only fetched for a logged-in user.
        GlideUtil.loadImage(headImage, Integer.valueOf(R.mipmap.deafultheadicon));
        nickNameView.setText("未登录");
        collectLayout.setVisibility(View.GONE);
        collectBookItemLayout.setVisibility(View.GONE);
    }

    //显示用户信息
    private void showUserInfo() {
        if(!AppUtils.isLogin()) return;
        // Reads the UserInfo singleton, which the user_info response fills through commit.
        GlideUtil.loadImage(headImage, UserInfo.getInstance().getUser_avatar(), R.mipmap.deafultheadicon);
        nickNameView.setText(UserInfo.getInstance().getUsername());
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.listen_history_layout, null);
        return rootView;
    }

    //显示历史聆听
    public void showHistory(List<HisToryItem> list) {
        // The first item is treated as the latest; a null or empty list hides both history views
        // and shows the placeholder.
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            bookItemLayout.setVisibility(View.VISIBLE);
            latestHistory = list.get(0);
            GlideUtil.loadImage(bookCoverImage, latestHistory.getBook_image());
            bookNameView.setText(latestHistory.getBook_name());
            bookDescView.setText("上次听到：" + latestHistory.getChapter_name());
            lastUpdateChapterView.setText(latestHistory.getRecent_time());
            noDataLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            bookItemLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            if (action.equals("getHistory")) {
                HisTory history = (HisTory) data;
                if (history != null) {
                    if (history.getList() != null && history.getList().size() > 0) {
                        // Written in one transaction, replacing rows with matching keys; only
                        // non-empty lists are written.
                        MyApplication.getInstance().getDaoSession().insertOrReplaceInTx(history.getList());
                    }
                    // Called even for a null list, which shows the placeholder.
                    showHistory(history.getList());
                }
            } else if (action.equals("getCollect")) {//收藏数据请求成功
                Collect collect = (Collect) data;
                if (collect != null) {
                    showCollect(collect.getList());
                }
            } else if (action.equals("user_info")) {
                ((UserAuthorBean) data).getData().commit();
                // The preceding commit must run first so UserInfo holds the new data.
                showUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // Sets the header once at start; onVisibilityChanged refreshes it later.
        if (AppUtils.isLogin()) {
            showUserInfo();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        historyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        bookItemLayout.setOnClickListener(this);
        toSomeWhereView.setOnClickListener(this);
        collectBookItemLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        // Receives LoginResult; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        rootView.findViewById(R.id.user_info_layout).setOnClickListener(this);

        historyLayout = (LinearLayout) rootView.findViewById(R.id.linear_history);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.linear_collect);

        bookItemLayout = (LinearLayout) rootView.findViewById(R.id.book_item);
        collectBookItemLayout = (LinearLayout) rootView.findViewById(R.id.collect_book_item);

        headImage = (ImageView) rootView.findViewById(R.id.head_cover);
        nickNameView = (TextView) rootView.findViewById(R.id.nickName);
        bookCoverImage = (ImageView) rootView.findViewById(R.id.book_cover);
        collectBookCover = (ImageView) rootView.findViewById(R.id.collect_book_cover);

        bookNameView = (TextView) rootView.findViewById(R.id.book_name);
        collectTimeView = (TextView) rootView.findViewById(R.id.collect_time);
        collectBookNameView = (TextView) rootView.findViewById(R.id.collect_book_name);
        bookDescView = (TextView) rootView.findViewById(R.id.book_desc);
        updateTimeView = (TextView) rootView.findViewById(R.id.update_time);
        lastUpdateChapterView = (TextView) rootView.findViewById(R.id.last_update_chapter);
        keepListenView = (TextView) rootView.findViewById(R.id.keep_listen);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);
        messageView = (TextView) rootView.findViewById(R.id.message);
        toSomeWhereView = (TextView) rootView.findViewById(R.id.toSomeWhere);

        messageView.setText("您还没有收听任何内容哦…");
        toSomeWhereView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info_layout:
                // Both activities are started in turn, and only after the login check passes.
                if (!AppUtils.isLogin(getActivity())) return;
                ActivityUtil.toCommonActivity(getActivity(), SignActivity.class);
                ActivityUtil.toCommonActivity(getActivity(), RechargeActivity.class);
                break;
            case R.id.linear_collect:
                ActivityUtil.toHistoryActivity(getActivity());//历史记录页面
                break;
            case R.id.linear_history:
                // Both layouts open the history screen; this one passes 1.
                ActivityUtil.toHistoryActivity(getActivity(), 1);//历史记录页面
                break;
            case R.id.book_item:
                if (latestHistory != null) {
                    ActivityUtil.toBookDetailsActivity(getActivity(), latestHistory.getBook_id() + "");
                }
                break;
            case R.id.collect_book_item:
                if (latestCollect != null) {
                    ActivityUtil.toBookDetailsActivity(getActivity(), latestCollect.getBook_id() + "");
                }
                break;
            case R.id.toSomeWhere:
                // Only acts when hosted in MainActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).refreshCurrentTab();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(LoginResult result) {
        // Only SUCCESS triggers the upload, and only when the "search_history" file holds entries;
        // the list is sent as a JSON array in "content", so ["a","b"] is sent as the string
        // ["a","b"].
        if (result == LoginResult.SUCCESS) {
            //读取本地搜索记录
            HistoryBean bean = FileHelper.readObjectFromJsonFile(getActivity(), "search_history", HistoryBean.class);
            if (bean != null && bean.getHistory() != null && bean.getHistory().size() != 0) {
                List<String> historyList = bean.getHistory();
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                if (params == null) {
                    params = new HashMap<>();
                }
                if (params.size() != 0) {
                    params.clear();
                }
                params.put("content", new Gson().toJson(historyList));
                request.get(ApiConstants.ADD_SEARCH_HISTORY, ApiConstants.ADD_SEARCH_HISTORY, params);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isInitiative) {
        super.onVisibilityChanged(isVisibleToUser, isInitiative);
        // getActivity() is checked because the requests and views need an attached activity.
        if (isVisibleToUser && AppUtils.isLogin() && getActivity() != null) {
            requestUserInfo();
            requestHistoryAndCollect();
        } else if(isVisibleToUser && !AppUtils.isLogin() && getActivity() != null) {
            try {
                showLoggedOutState();
                // Logged-out users see history from the local database instead of the server.
                showHistory(PlayerUtils.QueryHistoryDB());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示收藏
    public void showCollect(List<CollectItem> list) {
        if (list != null && list.size() > 0) {
            collectLayout.setVisibility(View.VISIBLE);
            collectBookItemLayout.setVisibility(View.VISIBLE);
            latestCollect = list.get(0);
            GlideUtil.loadImage(collectBookCover, latestCollect.getBook_image());
            collectBookNameView.setText(latestCollect.getBook_name());
            // collect_time is multiplied by 1000 before formatting, so 90 becomes 90000.
            collectTimeView.setText(TimeUtil.getTimeFormatText(latestCollect.getCollect_time() * 1000L));
        } else {
            collectLayout.setVisibility(View.GONE);
            collectBookItemLayout.setVisibility(View.GONE);
        }
    }
}
