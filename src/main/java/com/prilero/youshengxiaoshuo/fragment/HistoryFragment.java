/*
 * Shows the user's listening history in a list and keeps it in step with the server and the local
 * greenDAO table. Each time the fragment becomes visible, it loads history from the server if the
 * user is logged in and online, and otherwise from the local table. Clear-all and single-delete
 * requests arrive as EventBus events. For logged-in users they only send delete requests, and the
 * list and local table change later in handleActionSuccess; for logged-out users they change
 * locally at once. The lifecycle must run createContentView, then initViews, then initData,
 * because each step uses views set by the one before.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HistoryAdapter;
import com.prilero.youshengxiaoshuo.bean.ClearHistoryItem;
import com.prilero.youshengxiaoshuo.bean.HisTory;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.SizeBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.ClearTarget;
import com.prilero.youshengxiaoshuo.greendao.HisToryItemDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment {
    private URecyclerView historyList;
    private HistoryAdapter adapter;
    /**
     * The adapter is built over this same instance in initData, and every update changes it in
     * place with clear, addAll and remove rather than assigning a new list.
     */
    private List<HisToryItem> historyItems = new ArrayList<>();
    /**
     * Shared by the delete requests and cleared before each fill, so one request's ids do not leak
     * into the next.
     */
    private Map<String, String> params;
    private OKhttpRequest httpRequest;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private TwinklingRefreshLayout refreshLayout;
    private View rootView;
    private SizeBean sizeBean;
    /**
     * Action key that routes single-item delete responses apart from clear-all responses, even
     * though both hit the same delete endpoints.
     */
    private String singleClearTag = "singleClear";
    /**
     * The most recent single-delete event, kept so the asynchronous server response knows which
     * row and record to remove.
     */
    private ClearHistoryItem clearItem;

    /**
     * Shows the empty layout only when the list has no items, then posts a SizeBean of type 2 with
     * the count. For example, 3 items hide the layout and post size 3. It does nothing before
     * initViews has found the empty layout.
     */
    private void updateEmptyState() {
        if (historyItems == null) {
            return;
        }

        if (emptyLayout == null) {
            return;
        }

        emptyLayout.setVisibility(historyItems.size() == 0 ? View.VISIBLE : View.GONE);

        if (sizeBean == null) {
            sizeBean = new SizeBean();
        }
        sizeBean.setType(2);
        sizeBean.setSize(historyItems.size());
        EventBus.getDefault().post(sizeBean);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The root is kept because initViews looks up every child view through it.
        rootView = inflater.inflate(R.layout.history_fragment_layout, null);
        return rootView;
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            if (action.equals("getHistory")) {
                HisTory history = (HisTory) result;
                // A null response or null list leaves the shown items unchanged.
                if (history != null && history.getList() != null) {
                    showHistory(history.getList());
                }
            }
            else if (action.equals("voiced_delHistory") || action.equals("voicedradio_delHistory")) {
                // After the server confirms the book or radio deletion, the local database is
                // cleared as well.
                historyItems.clear();
                PlayerUtils.DelBookHistoryDB();
                adapter.notifyDataSetChanged();

                updateEmptyState();

                ToastUtil.showShort("刪除成功");
            }
            else if (action.equals(singleClearTag)) {
                // The position was captured when the request was sent. If the list has since
                // shrunk, for example pos 4 with only 4 items, the response is ignored.
                if (clearItem == null) {
                    return;
                }

                if (clearItem.getHisToryItem() == null) {
                    return;
                }

                if (historyItems.size() <= clearItem.getPos()) {
                    return;
                }

                historyItems.remove(clearItem.getPos());
                PlayerUtils.DelHistoryDB(clearItem.getHisToryItem());
                adapter.notifyDataSetChanged();

                updateEmptyState();

                ToastUtil.showShort("刪除成功");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        // historyList is set in initViews, so that must already have run.
        adapter = new HistoryAdapter(getActivity(), historyItems);
        historyList.setAdapter(adapter);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initViews() throws Exception {
        // Registration lets the two onEvent methods receive posts; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        historyList = (URecyclerView) rootView.findViewById(R.id.listen_history);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.null_data);
        emptyImage = (ImageView) rootView.findViewById(R.id.null_data_img);
        emptyText = (TextView) rootView.findViewById(R.id.nullText);
        emptyImage.setImageResource(R.mipmap.white_no_data_history_bg);
        emptyText.setText("暂无历史记录");

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.g();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ClearTarget target) {
        try {
            // Items with duration 0 are sent as radio ids and all others as book ids, each joined
            // with commas. For example, book 5, radio 9 and book 7 give ids "5,7" and radio_ids
            // "9", so two requests go out. Either success clears the whole list and the local
            // table.
            if (target == ClearTarget.CLEAR_HISTORY_ENUM) {
                if (historyItems == null) {
                    return;
                }
                if (historyItems.size() == 0) {
                    return;
                }
                if (AppUtils.isLogin()) {
                    StringBuilder ids = new StringBuilder();
                    StringBuilder radio_ids = new StringBuilder();

                    for (int i = 0; i < historyItems.size(); i++) {
                        if (historyItems.get(i).getDuration() == 0) {
                            radio_ids.append(historyItems.get(i).getRadio_id() + ",");
                        }else {
                            ids.append(historyItems.get(i).getBook_id() + ",");
                        }
                    }

                    if (ids.length() > 0) {
                        // Drops the trailing comma left by the loop, so "5,7," becomes "5,7".
                        ids.delete(ids.length() - 1, ids.length());
                        // 删除云端
                        if (params.size() != 0) {
                            params.clear();
                        }
                        params.put("book_ids", ids.toString());
                        httpRequest.get(BaseResponse.class, "voiced_delHistory", "voiced_delHistory", params);
                    }

                    if (radio_ids.length() > 0) {
                        radio_ids.delete(radio_ids.length() - 1, radio_ids.length());
                        // 删除云端
                        if (params.size() != 0) {
                            params.clear();
                        }
                        params.put("radio_ids", radio_ids.toString());
                        httpRequest.get(BaseResponse.class, "voicedradio_delHistory", "voicedradio_delHistory", params);
                    }
                } else {
                    // 删除本地
                    PlayerUtils.DelBookHistoryDB();
                    historyItems.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort("刪除成功");

                    updateEmptyState();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean newVisible, boolean oldVisible) {
        super.onVisibilityChanged(newVisible, oldVisible);
        if (newVisible) {
            // 历史记录调用网络
            if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                // Visibility can change before initData has created the request object.
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                // A local map, separate from the params field, so this fetch does not touch the
                // parameters of a pending delete.
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "1");
                httpRequest.get(HisTory.class, "getHistory", ApiConstants.GET_HISTORY, params);
            }
            else {
                // Local rows come back newest first by Time.
                showHistory(MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list());
            }

            // Runs right after the request is sent, so it reflects the current list; the server
            // response updates it again through showHistory.
            updateEmptyState();
        }
    }

    public void showHistory(List<HisToryItem> list) {
        try {
            if (emptyLayout == null) {
                return;
            }

            if (historyItems == null) {
                return;
            }

            if (adapter == null) {
                return;
            }

            // A null list leaves the current items in place; only the empty state is refreshed.
            if (list != null) {
                // Hidden first, but updateEmptyState below shows the layout again if the new list
                // is empty.
                emptyLayout.setVisibility(View.GONE);
                historyItems.clear();
                historyItems.addAll(list);
                adapter.notifyDataSetChanged();

                updateEmptyState();
            } else {
                updateEmptyState();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one history row. Events with no item, or arriving while the list is empty, are
     * ignored.
     */
    public void onEvent(ClearHistoryItem item) {
        try {
            if (item == null) {
                return;
            }

            if (item.getHisToryItem() == null) {
                return;
            }

            if (historyItems == null) {
                return;
            }

            if (historyItems.size() == 0) {
                return;
            }

            // Stored before the request so that handleActionSuccess can find the row when the
            // singleClearTag response arrives.
            clearItem = item;

            if (AppUtils.isLogin()) {
                if (params == null) {
                    params = new HashMap<>();
                }

                if (params.size() != 0) {
                    params.clear();
                }

                // As in clear-all, duration 0 marks a radio entry, sent by radio id; any other
                // entry is sent by book id.
                if(item.getHisToryItem().getDuration() == 0){
                    params.put("radio_ids", item.getHisToryItem().getRadio_id() + "");
                    httpRequest.get(BaseResponse.class, singleClearTag, "voicedradio_delHistory", params);
                }else {
                    params.put("book_ids", item.getHisToryItem().getBook_id() + "");
                    httpRequest.get(BaseResponse.class, singleClearTag, "voiced_delHistory", params);
                }
            } else {
                // Logged-out path: the row is removed locally by book id and by position, with no
                // server call.
                PlayerUtils.DelSingleHistoryDB(item.getHisToryItem().getBook_id());
                adapter.notifyDataSetChanged();
                historyItems.remove(item.getPos());
                ToastUtil.showShort("刪除成功");
                updateEmptyState();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
