/*
 * Shows the signed-in user's collected books in a list and keeps that list in step with the
 * server. When the fragment becomes visible while logged in and online, it requests "getCollect".
 * Every server reply arrives in handleActionSuccess, keyed by the action string passed to
 * requestHelper, and changes the shared items list that the adapter was built over. Removals and
 * pin-to-top start from EventBus events: ClearTarget asks to delete every item and
 * ClearCollectItem asks about one item. The event's position is kept in clearItem until its reply
 * comes back. Whenever the count may change, postCollectSize toggles the empty layout and posts a
 * SizeBean with the new count.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.CollectAdapter;
import com.prilero.youshengxiaoshuo.bean.ClearCollectItem;
import com.prilero.youshengxiaoshuo.bean.Collect;
import com.prilero.youshengxiaoshuo.bean.CollectItem;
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
 *描述:  收藏
 */

public class CollectFragment extends BaseFragment {
    private View rootView;
    private URecyclerView recyclerView;
    private CollectAdapter adapter;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private OKhttpRequest requestHelper;
    private Map<String, String> params;
    private TwinklingRefreshLayout refreshLayout;
    private ClearCollectItem clearItem;
    private SizeBean sizeBean;
    private final  int spanCount=3;

    public CollectFragment(){
    }

    /**
     * Returns early until initViews has bound emptyLayout, so calls made before the view exists
     * post nothing. One SizeBean is reused for every post; for example, after deleting one of two
     * items it carries type 0 and size 1, and the empty layout stays hidden.
     */
    private void postCollectSize(){
        if(items==null){
            return;
        }
        if(emptyLayout==null){
            return;
        }
        emptyLayout.setVisibility((items.size()==0)?View.VISIBLE:View.GONE);
        if(sizeBean==null){
            sizeBean=new SizeBean();
        }
        sizeBean.setType(0);
        sizeBean.setSize(items.size());
        EventBus.getDefault().post(sizeBean);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView =inflater.inflate(R.layout.collection_fragment_layout,null);
        return rootView;
    }

    /**
     * The adapter is built over this list in initData, so every branch below changes it in place
     * and then notifies the adapter instead of assigning a new list.
     */
    private List<CollectItem> items=new ArrayList<>();
    /**
     * Used both as the request action and as the reply type. This lets handleActionSuccess tell a
     * single delete apart from a full delete, although both go to the same voiced_delCollect
     * endpoint.
     */
    private String singleClearAction="singleClear";
    private String setTopAction="setTop";
    @Override
    public void handleActionSuccess(String type, Object result) {
        super.handleActionSuccess(type, result);
        try{
            // Any exception in these branches, including a failed cast of result, is caught below
            // and ignored, leaving the list as it was.
            if(type.equals("getCollect")){
                Collect collect= (Collect) result;
                if(collect!=null&&collect.getList()!=null){
                    setCollects(collect.getList());
                }
            }else if(type.equals("voiced_delCollect")){
                // Reply to the full delete sent by onEvent(ClearTarget), so every item is dropped
                // at once.
                items.clear();
                adapter.notifyDataSetChanged();
                postCollectSize();
                ToastUtil.showShort("刪除成功");
            }else if(type.equals(singleClearAction)){
                if(clearItem==null){
                    return;
                }
                if(clearItem.getCollectItem()==null){
                    return;
                }
                // clearItem.getPos() is the position sent with the event; if the list has shrunk
                // since, for example to 3 items while pos is 3, nothing is removed.
                if(items.size()<=clearItem.getPos()){
                    return;
                }
                items.remove(clearItem.getPos());
                adapter.notifyDataSetChanged();
                postCollectSize();
                ToastUtil.showShort("刪除成功");
            }else if(type.equals(setTopAction)){
                if(clearItem==null){
                    return;
                }
                if(clearItem.getCollectItem()==null){
                    return;
                }
                if(items.size()<=clearItem.getPos()){
                    return;
                }
                // Moves the item to index 0; the event's CollectItem is inserted rather than the
                // removed one. The count does not change, so postCollectSize is not called.
                items.remove(clearItem.getPos());
                items.add(0,clearItem.getCollectItem());
                adapter.notifyDataSetChanged();
                ToastUtil.showShort("置顶成功");
            }
        }catch (Exception e){}

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // initData reads recyclerView and refreshLayout, so initViews must have run first.
        requestHelper=new OKhttpRequest(this);
        params=new HashMap<>();
        adapter=new CollectAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        refreshLayout.g();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }
    @Override
    public void initViews() throws Exception {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // views exist.
        EventBus.getDefault().register(this);
        recyclerView=rootView.findViewById(R.id.recycleView);
        emptyLayout=rootView.findViewById(R.id.null_data_collect);
        emptyImage=rootView.findViewById(R.id.null_data_img);
        emptyText=rootView.findViewById(R.id.nullText);
        emptyImage.setImageResource(R.mipmap.white_no_data_history_bg);
        emptyText.setText("暂无收藏记录");
        refreshLayout=rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Deletes every item in one request by joining all book ids with commas; ids 12, 34 and 56
     * give "12,34,56". The early return on an empty list guarantees at least one trailing comma
     * for the delete below to remove.
     */
    public void onEvent(ClearTarget target){
        try{
            if(target==ClearTarget.CLEAR_COLLECT_ENUM){
                if(items==null){
                    return;
                }
                if(items.size()==0){
                    return;
                }
                if(params.size()!=0){
                    params.clear();
                }
                StringBuilder stringBuilder=new StringBuilder();
                for(int i=0;i<(items.size());i++){
                    CollectItem item=items.get(i);
                    String id=item.getBook_id()+",";
                    stringBuilder.append(id);
                }
                stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
                params.put("book_ids",(stringBuilder.toString()));
                requestHelper.get(BaseResponse.class,"voiced_delCollect","voiced_delCollect",params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onVisibilityChanged(boolean visible, boolean isLifeCircleCall) {
        super.onVisibilityChanged(visible, isLifeCircleCall);
        // The fetch is skipped when logged out or offline, but postCollectSize still runs so the
        // empty layout matches whatever the list holds.
        if(visible){
            if(AppUtils.isLogin()&& Util.getNetConnectState(getActivity())){
                if(requestHelper==null){
                    requestHelper=new OKhttpRequest(this);
                }
                requestHelper.get(Collect.class,"getCollect","voiced_getCollect",null);
            }
            postCollectSize();
        }
    }
    /**
     * Only a non-empty list replaces the current items; a null or empty one leaves them as they
     * are and just reposts the size. Returns early until the views and adapter exist.
     */
    public void setCollects(List<CollectItem> items){
        try{
            if(emptyLayout==null){
                return;
            }
            if(this.items==null){
                return;
            }
            if(this.adapter==null){
                return;
            }
            if(items!=null&&items.size()>0){
                emptyLayout.setVisibility(View.GONE);
                this.items.clear();
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
            postCollectSize();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stores the event in clearItem before sending, because the reply handlers need its position
     * and item. isTop picks the pin request with key "book_id"; otherwise a delete is sent with
     * key "book_ids". params and requestHelper are created here if the event arrives before
     * initData.
     */
    public void onEvent(ClearCollectItem item){
        try{
            if(item==null){
                return;
            }
            if(item.getCollectItem()==null){
                return;
            }
            if(items==null||items.size()==0){
                return;
            }
            clearItem=item;
            if(params==null){
                params=new HashMap<>();
            }
            if(params.size()!=0){
                params.clear();
            }
            if(item.isTop()){
                params.put("book_id",(""+item.getCollectItem().getBook_id()));
                if(requestHelper==null){
                    requestHelper=new OKhttpRequest(this);
                }
                requestHelper.get(BaseResponse.class,setTopAction,"voiced_setTopCollect",params);
            }else{
                params.put("book_ids",(""+item.getCollectItem().getBook_id()));
                if(requestHelper==null){
                    requestHelper=new OKhttpRequest(this);
                }
                requestHelper.get(BaseResponse.class,singleClearAction,"voiced_delCollect",params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
