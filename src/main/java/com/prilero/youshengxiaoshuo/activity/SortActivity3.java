/*
 * Lets the user rearrange two tag sets shown as 4-column grids: their own tags (myTagList) and
 * recommended tags (otherTagList), both copied from the EditTagBean3 in the intent extra "data".
 * moveOtherToMy and moveMyToOther shift a tag between the lists, and two ItemTouchHelpers reorder
 * each grid by dragging. Dragging in the own grid works only in edit mode and never touches its
 * first three positions. The edit button enters edit mode on the first tap and on the next posts
 * both id lists as "voiceduser_editTag". A successful response ends edit mode and posts a clear
 * event, then the updated bean, on EventBus.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.SortOneAdapter;
import com.prilero.youshengxiaoshuo.adapter.SortTagAdapter;
import com.prilero.youshengxiaoshuo.bean.EditTagBean3;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.event.ClearLabelType;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortActivity3 extends BaseActivity {

    private TextView sortOneName;
    private TextView sortTwoName;
    private TextView sortOneHint;
    private TextView sortTwoHint;
    private TextView sortOneBtn;
    private URecyclerView sortOneRecyclerView;
    private URecyclerView sortTwoRecyclerView;
    //私有数据
    private List<HomePageBean2.TagListBean> myTagList;
    //推荐数据
    private List<HomePageBean2.TagListBean> otherTagList;

    private SortOneAdapter myAdapter;
    private SortTagAdapter otherAdapter;
    //网络相关
    private OKhttpRequest httpRequest;
    private Map<String, String> params;

    /**
     * Starts as the bean from the intent; after a successful submit it is given the current lists
     * and posted on EventBus.
     */
    private EditTagBean3 editTagBean;

    @Override
    public void initData() throws Exception {
        sortOneName = (TextView) findViewById(R.id.sortOneName);
        sortTwoName = (TextView) findViewById(R.id.sortTwoName);
        sortOneHint = (TextView) findViewById(R.id.sortOneHint);
        sortTwoHint = (TextView) findViewById(R.id.sortTwoHint);
        sortOneBtn = (TextView) findViewById(R.id.sortOneBtn);
        sortOneRecyclerView = (URecyclerView) findViewById(R.id.sortOneRecyclerView);
        sortTwoRecyclerView = (URecyclerView) findViewById(R.id.sortTwoRecyclerView);
    }

    @Override
    public void initListener() throws Exception {
        sortOneBtn.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_sort);
        new TitleBar(this)
                .showLeftIcon().setLeftText("作品标签")
                .setStateViewVisible(true)
                .setLeftIconClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK whether or not any edit was submitted, the same as the title-bar back
        // icon.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftIco:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.sortOneBtn://编辑按钮
                // myAdapter stays null when fillView found no "data" extra, so the button then
                // does nothing.
                if (myAdapter == null) return;
                // Edit mode is only switched off in handleActionSuccess, so after a failed submit
                // the button keeps submitting on each tap.
                if (myAdapter.isEditing()) {
                    submitTags();
                } else {
                    myAdapter.setEditing(true);
                    myAdapter.notifyDataSetChanged();
                }
                break;
            default:
        }
    }

    /**
     * Joins tag ids into comma-separated strings and posts them; the reply comes back through
     * handleActionSuccess or handleActionError under the action name "voiceduser_editTag".
     */
    private void submitTags() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }
            StringBuilder myTagIds = new StringBuilder();
            StringBuilder otherTagIds = new StringBuilder();
            // Starts at index 1, so the first own tag is never sent; ids [5, 8, 9] become "8,9".
            for (int i = 1; i < myTagList.size(); i++) {
                myTagIds.append(myTagList.get(i).getId() + ",");
            }
            // Drops the trailing comma, if anything was appended.
            if (myTagIds.length() > 0) {
                myTagIds.delete(myTagIds.length() - 1, myTagIds.length());
            }
            for (int i = 0; i < otherTagList.size(); i++) {
                otherTagIds.append(otherTagList.get(i).getId() + ",");
            }
            // Same trailing-comma trim.
            if (otherTagIds.length() > 0) {
                otherTagIds.delete(otherTagIds.length() - 1, otherTagIds.length());
            }
            // An empty list is sent as an empty string, not left out.
            params.put("my_tag_ids", myTagIds.toString());
            params.put("other_tag_ids", otherTagIds.toString());
            Class<BaseResponse> requestClass = BaseResponse.class;
            String requestAction = "voiceduser_editTag";
            httpRequest.post(requestClass, requestAction, requestAction, params);
        } catch (Exception e) {
            // On an exception nothing is posted and edit mode stays on.
            e.printStackTrace();
        }
    }

    public TextView getSortOneBtn() {
        return sortOneBtn;
    }

    /**
     * Needs fillView to have created myAdapter first.
     */
    public boolean isEditing() {
        return myAdapter.isEditing();
    }

    public TextView getSortOneHint() {
        return sortOneHint;
    }

    /**
     * Appends the chosen recommended tag to the own list. An out-of-range position, or a call
     * before fillView, returns without any change.
     */
    public void moveOtherToMy(int position) {
        try {
            if (otherTagList == null || otherTagList.size() <= position) return;
            if (myTagList == null || myAdapter == null || otherAdapter == null) return;
            //添加
            myTagList.add(otherTagList.get(position));
            //移除掉
            otherTagList.remove(position);
            //超过10个时，把倒数第二个移回推荐列表，保持最后一位不变
            if (myTagList.size() > 10) {
                // With 10 own tags, adding one makes 11; the tag at index 9 (the old last one)
                // goes to the end of the recommended list, and the new tag becomes last, leaving
                // 10.
                otherTagList.add(myTagList.get(myTagList.size() - 2));
                myTagList.remove(myTagList.size() - 2);
            }
            myAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
            //设置编辑状态
            if (myAdapter.isEditing() == false) {
                // Any move into the own list turns on edit mode, so the next button tap submits.
                myAdapter.setEditing(true);
                myAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the own tag to the end of the recommended list, which has no size cap; out-of-range
     * positions are ignored.
     */
    public void moveMyToOther(int position) {
        try {
            if (myTagList == null || myTagList.size() <= position) return;
            if (otherTagList == null || myAdapter == null || otherAdapter == null) return;
            //添加
            otherTagList.add(myTagList.get(position));
            //移除
            myTagList.remove(position);
            myAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Drag-only helper for the own grid; passing 0 as swipe flags turns swiping off, so onSwiped
     * has nothing to do.
     */
    ItemTouchHelper myTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlag = 0;

            // The grids set up in fillView take the four-direction branch; a linear list would
            // only move vertically.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            }

            return makeMovementFlags(dragFlag, 0);
        }

        // Moves the dragged tag in myTagList step by step, keeping it in sync with the adapter.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {

            //得到起始位置
            int srcAdapterPosition = src.getAdapterPosition();

            //得到目标位置
            int targetAdapterPosition = target.getAdapterPosition();

            //起始位置是固定项，不能拉动
            if (srcAdapterPosition < 3) return true;

            //前面3个item都是固定的，不可拖动到那些位置
            if (targetAdapterPosition < 3) return false;

            // Adjacent swaps shift the items in between by one place. With src 5 and target 3,
            // swapping (5,4) then (4,3) puts the dragged tag at 3 and moves the old 3 and 4 to 4
            // and 5.
            if (srcAdapterPosition < targetAdapterPosition) {
                for (int i = srcAdapterPosition; i < targetAdapterPosition; i++) {
                    Collections.swap(myTagList, i, i + 1);
                }
            } else {
                for (int i = srcAdapterPosition; i > targetAdapterPosition; i--) {
                    Collections.swap(myTagList, i, i - 1);
                }
            }


            //通知数据交换
            myAdapter.notifyItemMoved(srcAdapterPosition, targetAdapterPosition);

            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press dragging in the own grid is allowed only while the adapter is in edit
            // mode.
            if (myAdapter != null && myAdapter.isEditing()) {
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds every cell after a drop. This is skipped while RecyclerView is computing
            // layout, because notifyDataSetChanged then throws IllegalStateException.
            if (!recyclerView.isComputingLayout()) {
                myAdapter.notifyDataSetChanged();
            }
        }
    });
    /**
     * Same drag-only setup for the recommended grid, but with no fixed positions and long-press
     * drag always on.
     */
    ItemTouchHelper otherTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlag = 0;

            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            }

            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {

            //得到起始位置
            int srcAdapterPosition = src.getAdapterPosition();

            //得到目标位置
            int targetAdapterPosition = target.getAdapterPosition();

            if (srcAdapterPosition < targetAdapterPosition) {
                for (int i = srcAdapterPosition; i < targetAdapterPosition; i++) {
                    Collections.swap(otherTagList, i, i + 1);
                }
            } else {
                for (int i = srcAdapterPosition; i > targetAdapterPosition; i--) {
                    Collections.swap(otherTagList, i, i - 1);
                }
            }

            //通知数据交换
            otherAdapter.notifyItemMoved(srcAdapterPosition, targetAdapterPosition);

            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (!recyclerView.isComputingLayout()) {
                otherAdapter.notifyDataSetChanged();
            }
        }
    });

    @Override
    public void handleActionError(String actionName, Object o) {
        super.handleActionError(actionName, o);
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        try {
            // Only the tag-edit action is handled here; any other action name is left to the
            // superclass.
            if (actionName.equals("voiceduser_editTag")) {
                myAdapter.setEditing(false);
                myAdapter.notifyDataSetChanged();
                if(editTagBean==null){
                    editTagBean= new EditTagBean3();
                }
                // Puts the live lists into the bean, so subscribers get the order shown on screen.
                editTagBean.setTagList(myTagList);
                editTagBean.setOtherTagList(otherTagList);

                // The clear event is posted first, then the bean with the new lists.
                EventBus.getDefault().post(ClearLabelType.CLEAR_LABEL_ENUM);
                EventBus.getDefault().post(editTagBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillView() throws Exception {
        // With no "data" extra the method returns early: lists, adapters and touch helpers are
        // left unset, and the button and move methods do nothing.
        editTagBean= (EditTagBean3) getIntent().getSerializableExtra("data");
        if(editTagBean==null){
            return;
        }
        myTagList = new ArrayList<>();
        otherTagList = new ArrayList<>();

        HomePageBean2.TagListBean tagListBean = new HomePageBean2.TagListBean();

        // The lists are copied into new ArrayLists, so moves and drags do not change the intent
        // bean's own lists until a submit succeeds.
        myTagList.addAll(editTagBean.getTagList());
        otherTagList.addAll(editTagBean.getOtherTagList());

        myAdapter = new SortOneAdapter(this, myTagList);
        otherAdapter = new SortTagAdapter(this, otherTagList);
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager otherLayoutManager = new GridLayoutManager(this, 4);
        sortOneRecyclerView.setLayoutManager(myLayoutManager);
        sortTwoRecyclerView.setLayoutManager(otherLayoutManager);
        sortOneRecyclerView.setAdapter(myAdapter);
        sortTwoRecyclerView.setAdapter(otherAdapter);
        // Drag stays off until each helper is attached to its grid.
        myTouchHelper.attachToRecyclerView(sortOneRecyclerView);
        otherTouchHelper.attachToRecyclerView(sortTwoRecyclerView);
    }
}
