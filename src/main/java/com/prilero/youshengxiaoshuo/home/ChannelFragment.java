package com.prilero.youshengxiaoshuo.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.LabelTypeAdapter;
import com.prilero.youshengxiaoshuo.adapter.VerticalBookAdapter;
import com.prilero.youshengxiaoshuo.bean.Classification;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道页: the books of one category (label flag 1, with the filter rows of LabelTypeAdapter) or
 * of one tag (label flag 0), paged from "voiced_lists". The filters are kept per channel in the
 * preferences LabelTypeAdapter writes ("sex", "isFinish", "isFree" + channel id). Without
 * sendRequest the first page is loaded when the page is first shown.
 */
public class ChannelFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private static final String KEY_ID = "channel_id";
    private static final String KEY_TITLE = "channel_title";
    private static final String KEY_SEND_REQUEST = "channel_send_request";
    private static final String KEY_SHOW_LABEL = "channel_show_label";
    private static final String ACTION_LIST = "voiced_lists";
    /**
     * LabelTypeAdapter's mode of each section of the bundled filter list: 男生女生, 完结情况, 免费情况.
     */
    private static final int[] LABEL_MODES = {1, 5, 6};
    private static final int LABEL_SPAN = 4;
    private View rootView;
    private LinearLayout labelLayout;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private TextView emptyText;
    private OKhttpRequest httpRequest;
    private List<ListBean> books = new ArrayList<>();
    private VerticalBookAdapter adapter;
    private int channelId;
    private boolean showLabel;
    private boolean loaded;
    /**
     * page is raised on each non-empty reply; loadedPage is the last page asked for, so a further
     * page is asked for only after the previous one came back.
     */
    private int page = 1, loadedPage = 1;

    public static ChannelFragment newInstance(int id, int index, boolean channel, String title, boolean sendRequest) {
        return newInstance(id, index, channel, title, sendRequest, 0);
    }

    public static ChannelFragment newInstance(int id, int index, boolean channel, String title, boolean sendRequest, int showLabel, int type) {
        return newInstance(id, index, channel, title, sendRequest, showLabel);
    }

    /**
     * showLabel 1: id is a category and the filter rows are shown; 0: id is a tag.
     */
    public static ChannelFragment newInstance(int id, int index, boolean channel, String title, boolean sendRequest, int showLabel) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_SEND_REQUEST, sendRequest);
        bundle.putInt(KEY_SHOW_LABEL, showLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.channel_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        channelId = bundle.getInt(KEY_ID);
        showLabel = bundle.getInt(KEY_SHOW_LABEL, 0) == 1;
        labelLayout = rootView.findViewById(R.id.channel_label_layout);
        refreshLayout = rootView.findViewById(R.id.channel_refresh);
        recyclerView = rootView.findViewById(R.id.channel_list);
        emptyText = rootView.findViewById(R.id.channel_empty);
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VerticalBookAdapter(getActivity(), books);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        labelLayout.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        if (showLabel) {
            Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.channel_filters), "UTF-8");
            showLabels(new Gson().fromJson(reader, Classification.class));
            reader.close();
        }
        if (bundle.getBoolean(KEY_SEND_REQUEST, true)) {
            loadFirstPage();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void b(TwinklingRefreshLayout layout) {
                super.b(layout);
                page = 1;
                loadedPage = 1;
                requestBooks();
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isInGroup) {
        super.onVisibilityChanged(visible, isInGroup);
        if (visible && !loaded && httpRequest != null) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        loaded = true;
        page = 1;
        loadedPage = 1;
        requestBooks();
    }

    /**
     * One page of the channel with the chosen filters; values that mean "all" are left out.
     */
    private void requestBooks() {
        Map<String, String> params = new HashMap<>();
        params.put(showLabel ? "category_id" : "tag_id", channelId + "");
        params.put("page", page + "");
        // Only a category page has the filter rows.
        if (showLabel) {
            // The sex row stores positions: 0 男生, 1 女生, 2 (or nothing) 全部.
            int sex = PreferenceHelper.getInt("sex" + channelId, -1);
            if (sex == 0 || sex == 1) {
                params.put("gender", (sex + 1) + "");
            }
            int isFinish = PreferenceHelper.getInt("isFinish" + channelId, 0);
            if (isFinish != 0) {
                params.put("is_finish", isFinish + "");
            }
            int isFree = PreferenceHelper.getInt("isFree" + channelId, 0);
            if (isFree != 0) {
                params.put("is_free", isFree + "");
            }
        }
        httpRequest.get(RecommendBean.class, ACTION_LIST, ApiConstants.LISTS, params);
    }

    /**
     * The sex row changed: the list starts again from page 1.
     */
    public void onSexChanged() {
        page = 1;
        loadedPage = 1;
        requestBooks();
    }

    /**
     * The type row changed (or the sex row while no type is chosen): the list starts again from
     * page 1.
     */
    public void onLabelChanged() {
        page = 1;
        loadedPage = 1;
        requestBooks();
    }

    @Override
    public void onLoadMore() {
        if (page > loadedPage) {
            loadedPage = page;
            requestBooks();
        }
    }

    @Override
    public void handleActionError(String actionName, Object msg) {
        super.handleActionError(actionName, msg);
        if (ACTION_LIST.equals(actionName) && page > 1) {
            loadedPage = page - 1;
        }
        refreshLayout.f();
        refreshLayout.e();
    }

    @Override
    public void handleActionSuccess(String actionName, Object result) {
        super.handleActionSuccess(actionName, result);
        try {
            if (ACTION_LIST.equals(actionName)) {
                refreshLayout.f();
                refreshLayout.e();
                RecommendBean bean = (RecommendBean) result;
                if (page == 1) {
                    books.clear();
                }
                if (bean.getLists() != null && bean.getLists().size() != 0) {
                    page++;
                    books.addAll(bean.getLists());
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row of choices per section of the filter list. The sex row reloads the list at once;
     * the other rows apply from the next refresh.
     */
    private void showLabels(Classification classification) {
        labelLayout.removeAllViews();
        List<Classification.BookClassif> sections = classification.getBook();
        for (int i = 0; i < sections.size() && i < LABEL_MODES.length; i++) {
            RecyclerView row = new RecyclerView(getActivity());
            row.setLayoutManager(new GridLayoutManager(getActivity(), LABEL_SPAN));
            row.setAdapter(new LabelTypeAdapter(getActivity(), sections.get(i).getTypes(), LABEL_MODES[i], channelId, this));
            labelLayout.addView(row);
        }
    }
}
