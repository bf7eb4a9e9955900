/*
 * Shows the logged-in user's collected radio stations and keeps the list in step with edits made
 * on the server. Becoming visible fetches the collection, and the reply reaches
 * handleActionSuccess, which passes it to showItems. EventBus events start edits: a ClearTarget
 * clears every row, and a ClearCollectRadioItem deletes or pins one row. That row is held in
 * pendingClear until its success reply applies the change locally. After each change,
 * updateEmptyState toggles the placeholder and posts the row count; initViews must run before
 * initData, because initData attaches the adapter to views found there.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.RadioListAdapter;
import com.prilero.youshengxiaoshuo.bean.ClearCollectRadioItem;
import com.prilero.youshengxiaoshuo.bean.RadioBean;
import com.prilero.youshengxiaoshuo.bean.SizeBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.event.ClearTarget;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 电台收藏界面
 */

public class RadioCollectFragment extends BaseFragment {

    private View rootView;
    private URecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    private RadioListAdapter adapter;
    private final int pageSize=3;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified,
     * and this file never reassigns it, so the adapter always sees the same list.
     */
    private List<RadioBean.ListsBean> items=new ArrayList<>();
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Action tag for single deletes. It differs from the clear-all tag voicedradio_delCollect even
     * though both requests hit the same endpoint, so the two replies reach different branches.
     */
    private  String deleteAction="singleClear";
    private  String setTopAction="setTop";
    private SizeBean sizeBean;
    /**
     * Last single delete or pin request. Its position and row are read back when the reply
     * succeeds, so a second request sent before the first is answered overwrites it.
     */
    private ClearCollectRadioItem pendingClear;
    //这里用一个type来代表收藏页面的listen电台条目
    private void updateEmptyState(){
        // Shows the placeholder only for an empty list, then posts the reused SizeBean with type 1
        // and the count; for example, three rows post size 3.
        if(items==null){
            return;
        }
        if(emptyLayout==null){
            return;
        }
        emptyLayout.setVisibility(items.size()==0?View.VISIBLE:View.GONE);
        if(sizeBean==null){
            sizeBean=new SizeBean();
        }
        sizeBean.setType(1);
        sizeBean.setSize(items.size());
        EventBus.getDefault().post(sizeBean);
    }
    private TwinklingRefreshLayout refreshLayout;
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; initViews then finds every child through rootView.
        rootView = inflater.inflate(R.layout.collection_fragment_layout,null);
        return rootView;
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try{
            // The action tag given as the second argument of each httpRequest.get call comes back
            // here, so these branches match those tags.
            if(action.equals("getRadioCollect")){
                RadioBean listsBean= (RadioBean) object;
                if(listsBean!=null&&listsBean.getLists()!=null) {
                    showItems(listsBean.getLists());
                }
            }else if(action.equals("voicedradio_delCollect")){
                // Clear-all reply: the server was sent every id, so the whole local list is
                // emptied.
                items.clear();
                adapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            }else if(action.equals(deleteAction)){

                if(pendingClear==null){
                    return;
                }
                if(pendingClear.getListsBean()==null){
                    return;
                }
                // The stored position must still be in range; for example, pos 3 with only three
                // rows returns without any change.
                if(items.size()<=pendingClear.getPos()){
                    return;
                }
                items.remove(pendingClear.getPos());
                adapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            }else if(action.equals(setTopAction)){
                if(pendingClear==null){
                    return;
                }
                if(pendingClear.getListsBean()==null){
                    return;
                }
                if(items.size()<=pendingClear.getPos()){
                    return;
                }
                // Moves the row to the top: with rows A, B, C and pos 2, the list becomes C, A, B.
                // The inserted object is the event's row, not the element just removed.
                items.remove(pendingClear.getPos());
                items.add(0,pendingClear.getListsBean());
                adapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("置顶成功");
            }

        }catch (Exception e){}

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // This fragment is the callback target, so replies arrive in handleActionSuccess.
        httpRequest=new OKhttpRequest(this);
        params=new HashMap<>();
        adapter=new RadioListAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        refreshLayout.g();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initViews() throws Exception {
        // Subscribes to ClearTarget and ClearCollectRadioItem events; onDestroyView unsubscribes.
        EventBus.getDefault().register(this);
        recyclerView=rootView.findViewById(R.id.recycleView);
        emptyLayout=rootView.findViewById(R.id.null_data_collect);
        emptyImage=rootView.findViewById(R.id.null_data_img);
        emptyText=rootView.findViewById(R.id.nullText);
        emptyImage.setImageResource(R.mipmap.white_no_data_history_bg);
        emptyText.setText("暂无收藏记录");
        refreshLayout=rootView.findViewById(R.id.twinklingRefreshLayout);
    }
//EVENTBUS注册和解注册
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ClearTarget target) {
        try {
            if (target == ClearTarget.CLEAR_RADIO_COLLECT_ENUM) {
                //清除收藏列表
                if(items==null){
                    return;
                }
                if(items.size()==0){
                    return;
                }
                // params is shared with single edits, so old keys are cleared first. Both params
                // and httpRequest come from initData and are not null-checked here.
                if(params.size()!=0){
                    params.clear();
                }
                StringBuilder stringBuilder=new StringBuilder();
                // Joins ids with commas; for example, ids 4, 7 and 9 become "4,7,9". The
                // empty-list return above guarantees a trailing comma exists for the delete to
                // drop.
                for(int i=0;i<items.size();i++){
                    stringBuilder.append(items.get(i).getId()+",");
                }
                stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
                params.put("radio_ids",stringBuilder.toString());
                httpRequest.get(BaseResponse.class,"voicedradio_delCollect","voicedradio_delCollect",params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean isInit){
        super.onVisibilityChanged(isVisible, isInit);
        if(isVisible){
            if(AppUtils.isLogin()&& Util.getNetConnectState(getActivity())){
                //访问网络资源
                if(httpRequest==null){
                    httpRequest=new OKhttpRequest(this);
                }
                //拉取收藏
                httpRequest.get(RadioBean.class,"getRadioCollect","voicedradio_getCollectList",null);
            }
            // Runs even when logged out or offline, so the placeholder and posted count match
            // whatever rows are held.
            updateEmptyState();
        }
    }
    public void showItems(List<RadioBean.ListsBean> list){
        try {

            // Returns early until the views and adapter exist, which happens only after initViews
            // and initData.
            if(emptyLayout==null){
                return;
            }
            if(items==null){
                return;
            }
            if(adapter==null){
                return;
            }
            // A null response leaves the current rows as they are; any other list, even an empty
            // one, replaces them.
            if(list!=null){
                // Hidden first; updateEmptyState shows it again when the new list is empty.
                emptyLayout.setVisibility(View.GONE);
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(ClearCollectRadioItem clearCollectRadioItem){
        try {
            if (clearCollectRadioItem != null&&clearCollectRadioItem.getListsBean()!=null) {
                // With no rows there is nothing to edit, and pendingClear keeps its old value.
                if(items==null||items.size()==0){
                    return;
                }


                pendingClear=clearCollectRadioItem;
                if(params==null){
                    params=new HashMap<>();
                }
                if(params.size()!=0){
                    params.clear();
                }
                // A pin sends one id as radio_id. A delete sends it as radio_ids, the same key the
                // clear-all request fills with many ids.
                if(clearCollectRadioItem.isTop()){
                    params.put("radio_id",""+clearCollectRadioItem.getListsBean().getId());
                    if(httpRequest==null){
                        httpRequest=new OKhttpRequest(this);
                    }
                    httpRequest.get(BaseResponse.class,setTopAction,"voicedradio_setTopCollect",params);
                }else{
                    params.put("radio_ids",""+clearCollectRadioItem.getListsBean().getId());
                    if(httpRequest==null){
                        httpRequest=new OKhttpRequest(this);
                    }
                    httpRequest.get(BaseResponse.class,deleteAction,"voicedradio_delCollect",params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
