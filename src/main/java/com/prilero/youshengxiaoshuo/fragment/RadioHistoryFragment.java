/*
 * Shows the radio listening history. The list comes from the server when the user is logged in and
 * online, and from the local database otherwise. Becoming visible loads the list through
 * showItems, and EventBus events clear every row or one row. Logged-in deletes go to the server
 * and are applied locally only in handleActionSuccess; single deletes are queued in pendingRows,
 * so each reply removes its own row. Logged-out deletes change the database and the list at once,
 * and updateEmptyState keeps the placeholder and a posted SizeBean count in step with the list.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HistoryRadioAdapter;
import com.prilero.youshengxiaoshuo.bean.ClearHistoryRadioItem;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.RadioBean;
import com.prilero.youshengxiaoshuo.bean.SizeBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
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

import org.json.JSONObject;

/**
 * @Description: 电台历史界面
 */


public class RadioHistoryFragment extends BaseFragment {

    private View rootView;
    private URecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    private HistoryRadioAdapter adapter;
    /**
     * Backing list shared with the adapter. This file only clears, fills and removes from it and
     * never reassigns it.
     */
    private List<RadioBean.ListsBean> items = new ArrayList<>();
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Tag for single deletes. The clear-all request uses the tag voicedradio_delHistory against
     * the same endpoint, so their replies take different branches.
     */
    private String deleteAction = "singleClear";
    private SizeBean sizeBean;
    /**
     * Rows of the single deletes sent to the server and not yet answered, oldest first, so every
     * success callback removes its own row and its database entry.
     */
    private final List<RadioBean.ListsBean> pendingRows = new ArrayList<>();

    private void updateEmptyState() {
        if (items == null) {
            return;
        }
        if (emptyLayout == null) {
            return;
        }
        // Shows the placeholder only when no rows remain, then posts the reused SizeBean with type
        // 3 and the row count.
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (sizeBean == null) {
            sizeBean = new SizeBean();
        }
        sizeBean.setType(3);
        sizeBean.setSize(items.size());
        EventBus.getDefault().post(sizeBean);
    }

    private TwinklingRefreshLayout refreshLayout;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.history_fragment_layout, null);
        return rootView;
    }

    @Override
    public void handleActionError(String action, Object errObj) {
        super.handleActionError(action, errObj);
        // A failed single delete drops the oldest queued row, so later replies still line up with
        // their requests as long as replies arrive in send order.
        if(deleteAction.equals(action)&&!pendingRows.isEmpty()){
            pendingRows.remove(0);
        }
        try{
            // The error body is parsed as JSON and its message field is shown; a body that is not
            // JSON or lacks that field is only logged.
            String msg= new JSONObject(errObj.toString()).getString("message");
            if(!TextUtils.isEmpty(msg)){
                ToastUtil.showShort(msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            if (action.equals("getRadioHistory")) {
                RadioBean listsBean = (RadioBean) object;
                if (listsBean != null && listsBean.getLists() != null) {
                    showItems(listsBean.getLists());
                }
            } else if (action.equals("voicedradio_delHistory")) {
                // Clear-all reply: both the shown list and the local history table are emptied.
                items.clear();
                //清除数据库存储
                PlayerUtils.DelRadioHistoryDB();
                adapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            }else if(action.equals(deleteAction)){

                if(pendingRows.isEmpty()){
                    return;
                }
                // The queue head is the oldest delete still waiting for a reply.
                RadioBean.ListsBean row=pendingRows.remove(0);
                if(row==null){
                    return;
                }
                // List.remove(Object) matches by equals. A row already gone, for example after a
                // reload, returns early, so its database entry is not touched.
                if(!items.remove(row)){
                    return;
                }
                // Only deletes confirmed by the server reach the local database here.
                PlayerUtils.DelSingleHistoryDB(row.getId());
                adapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            }
        }catch (Exception e){ e.printStackTrace();}
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        // Built over the field list, so later in-place changes plus a notify redraw the rows.
        adapter = new HistoryRadioAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initViews() throws Exception {
        // Subscribes to ClearTarget and ClearHistoryRadioItem events; onDestroyView unsubscribes.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.listen_history);
        emptyLayout = rootView.findViewById(R.id.null_data);
        emptyImage = rootView.findViewById(R.id.null_data_img);
        emptyText = rootView.findViewById(R.id.nullText);
        emptyImage.setImageResource(R.mipmap.white_no_data_history_bg);
        emptyText.setText("暂无历史记录");
        refreshLayout=rootView.findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.g();
    }

    //EVENTBUS注册和解注册
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ClearTarget target) {
        try {
            if (target == ClearTarget.CLEAR_RADIO_HISTORY_ENUM) {
                //清除历史列表
                if (items == null) {
                    return;
                }
                if (items.size() == 0) {
                    return;
                }
                // Logged in: the server is asked, and rows change only on its reply. Logged out:
                // only the local copy exists, so it is wiped at once.
                if (AppUtils.isLogin()) {
                    if (params.size() != 0) {
                        params.clear();
                    }
                    // Joins ids with commas; for example, 3, 8 become "3,8". The empty check above
                    // guarantees there is a trailing comma to cut.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        stringBuilder.append(items.get(i).getId() + ",");
                    }
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    params.put("radio_ids", stringBuilder.toString());
                    httpRequest.get(BaseResponse.class, "voicedradio_delHistory", "voicedradio_delHistory", params);
                } else {
                    //删除本地数据库
                    PlayerUtils.DelRadioHistoryDB();
                    //删除数据
                    items.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort("刪除成功");
                    updateEmptyState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean isInit) {
        super.onVisibilityChanged(isVisible, isInit);
        try {
            if (isVisible) {
                if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                    //访问网络资源
                    if (httpRequest == null) {
                        httpRequest = new OKhttpRequest(this);
                    }
                    //拉取历史
                    httpRequest.get(RadioBean.class, "getRadioHistory", "voicedradio_getHistoryList", null);
                } else {
                    //没登陆和断网情况下，刷新界面时候设置为0的动态列表拿出来
                    //拿到历史
                    List<HisToryItem> list = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder()
                            .where(HisToryItemDao.Properties.Type.eq(0)).orderDesc(HisToryItemDao.Properties.Time).list();
                    // Database entries of Type 0, newest Time first, are treated as the radio
                    // rows.
                    Log.d("radioList","获取电台列表长度="+list.size());
                    //实例化装入
                    List<RadioBean.ListsBean> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        RadioBean.ListsBean listsBean = new RadioBean.ListsBean();
                        // Maps database columns to row fields: book id to id, chapter id to type
                        // id, book name and image to name and image, and channel type to type.
                        listsBean.setId(list.get(i).getBook_id());
                        listsBean.setType_id(list.get(i).getChapter_id());
                        listsBean.setName(list.get(i).getBook_name());
                        listsBean.setImage(list.get(i).getBook_image());
                        listsBean.setType(list.get(i).getChannel_type());
                        items.add(listsBean);
                    }
                    showItems(items);
                }
                // Runs after either source, so the placeholder also reflects rows that were not
                // reloaded.
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(ClearHistoryRadioItem clearRadioHistoryItem) {
        try {
            if (clearRadioHistoryItem != null && clearRadioHistoryItem.getHisToryItem() != null) {
                //清除历史列表
                if (items == null) {
                    return;
                }
                if (items.size() == 0) {
                    return;
                }
                if (AppUtils.isLogin()) {
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    if (params.size() != 0) {
                        params.clear();
                    }
                    // One id goes in radio_ids, the same key the clear-all request fills with many
                    // ids.
                    params.put("radio_ids", "" + clearRadioHistoryItem.getHisToryItem().getId());
                    if (httpRequest == null) {
                        httpRequest = new OKhttpRequest(this);
                    }
                    // Queued just before sending, so in send order each reply finds its own row at
                    // the head.
                    pendingRows.add(clearRadioHistoryItem.getHisToryItem());
                    httpRequest.get(BaseResponse.class, deleteAction, "voicedradio_delHistory", params);
                } else {
                    //删除本地数据库
                    PlayerUtils.DelSingleHistoryDB(clearRadioHistoryItem.getHisToryItem().getId());
                    // getPos is an index, so this calls the int overload of remove, while the
                    // database entry is deleted by id.
                    items.remove(clearRadioHistoryItem.getPos());
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort("刪除成功");
                    updateEmptyState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //展示拉取的数据列表
    public void showItems(List<RadioBean.ListsBean> list) {
        try {
            if (emptyLayout == null) {
                return;
            }
            if (items == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            // A null list changes nothing and posts no count.
            if (list != null) {
                emptyLayout.setVisibility(View.GONE);
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
