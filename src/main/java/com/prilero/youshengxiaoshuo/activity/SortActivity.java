/*
 * Lets the user edit two grids of tags: the user's own tags, headed by a local 精选 entry, and the
 * remaining tags. fillView builds both lists from the EditTagBean in the intent, and the public
 * methods moveToMine and moveToOther shift a tag between them. Long-press drag reorders the own
 * grid only in edit mode, which the sort button switches on. A second press posts both id orders
 * to the server. On a successful reply handleActionSuccess leaves edit mode and posts the updated
 * bean on EventBus.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.SortAdapter2;
import com.prilero.youshengxiaoshuo.adapter.SortTwoAdapter;
import com.prilero.youshengxiaoshuo.bean.EditTagBean;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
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

/**
 * 书籍分类列表(标签)
 */
public class SortActivity extends BaseActivity {

    private TextView oneNameView;//我的分类
    private TextView twoNameView;//全部分类
    private TextView oneHintView;
    private TextView twoHintView;
    private TextView oneButton;//拖拽排序
    private URecyclerView oneRecyclerView;
    private URecyclerView twoRecyclerView;
    /**
     * Entry 0 is the 精选 placeholder built in fillView; server tags follow it, and submitEdit
     * leaves it out.
     */
    private List<NewHomePageBean.TagList> myTags;
    /**
     * Tags outside the user's list; moveToOther appends to its end and moveToMine takes from any
     * position.
     */
    private List<NewHomePageBean.TagList> otherTags;
    private SortAdapter2 myAdapter;//我的分类
    private SortTwoAdapter otherAdapter;//全部分类

    /**
     * Created lazily on the first submit and reused afterwards.
     */
    private OKhttpRequest httpRequest;
    /**
     * Reused by every submit and cleared before it is filled again.
     */
    private Map<String, String> requestParams;

    /**
     * Read from the intent extra "data"; after a successful submit its lists are replaced by
     * myTags and otherTags and it is posted on EventBus.
     */
    private EditTagBean editTagBean;

    /**
     * 拖拽排序
     */
    ItemTouchHelper myTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Runs when a drag ends and refreshes every cell. The check skips the refresh during a
        // layout pass, because notifying an adapter then makes RecyclerView throw
        // IllegalStateException.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (!recyclerView.isComputingLayout()) {
                myAdapter.notifyDataSetChanged();
            }
        }


        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int flag = 0;
            // GridLayoutManager extends LinearLayoutManager, so the grid test must come first or
            // grid cells could only move up and down.
            if (layoutManager instanceof GridLayoutManager) {
                flag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (layoutManager instanceof LinearLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // Swipe flags are 0, so items can be dragged but never swiped; that is why onSwiped is
            // empty.
            int dragFlag = makeMovementFlags(flag, 0);
            return dragFlag;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // The first three cells stay in place. Dragging one of them changes no data, and
            // returning false refuses any drop onto them.
            if (fromPosition < 3) {
                return true;
            }
            if (toPosition < 3) {
                return false;
            }
            // Adjacent swaps move the tag one step at a time, so the rest keep their order.
            // Example: from 5 to 3 swaps (5,4) then (4,3); the dragged tag ends at 3 and the old 3
            // and 4 shift to 4 and 5.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(myTags, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(myTags, i, i - 1);
                }
            }
            // The list already holds the new order, so only the move animation has to be reported.
            myAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        // Long-press drag only works in edit mode. The null check covers the case where fillView
        // returned early and no adapter was built.
        @Override
        public boolean isLongPressDragEnabled() {
            return myAdapter != null && myAdapter.isEditMode();
        }
    });


    /**
     * 拖拽排序
     */
    ItemTouchHelper otherTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Same end-of-drag refresh as the own grid, applied to the other grid.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (!recyclerView.isComputingLayout()) {
                otherAdapter.notifyDataSetChanged();
            }
        }


        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int flag = 0;
            if (layoutManager instanceof GridLayoutManager) {
                flag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (layoutManager instanceof LinearLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int dragFlag = makeMovementFlags(flag, 0);
            return dragFlag;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        // No position is fixed in this grid; any tag can move anywhere using the same step-by-step
        // swaps.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(otherTags, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(otherTags, i, i - 1);
                }
            }
            otherAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // This grid can be dragged at any time, whether or not edit mode is on.
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    /**
     * 提交排序
     */
    private void submitEdit() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            // Both id strings are comma-joined in the current display order, so they carry the
            // order the user arranged.
            StringBuilder tag_ids_my = new StringBuilder();
            StringBuilder tag_ids_mys = new StringBuilder();
            // Starts at 1 to skip the 精选 placeholder, which has no server id. Example:
            // placeholder, 7, 3 gives "7,3".
            for (int i = 1; i < myTags.size(); i++) {
                tag_ids_my.append(myTags.get(i).getId() + ",");
            }
            // Trims the trailing comma; if the list holds only the placeholder, the string stays
            // empty.
            if (tag_ids_my.length() > 0) {
                tag_ids_my.delete(tag_ids_my.length() - 1, tag_ids_my.length());
            }
            for (int i = 0; i < otherTags.size(); i++) {
                tag_ids_mys.append(otherTags.get(i).getId() + ",");
            }
            if (tag_ids_mys.length() > 0) {
                tag_ids_mys.delete(tag_ids_mys.length() - 1, tag_ids_mys.length());
            }
            requestParams.put("my_tag_ids", tag_ids_my.toString());
            requestParams.put("other_tag_ids", tag_ids_mys.toString());
            // handleActionSuccess reacts only to an actionId equal to this name.
            String methodName = "voiceduser_editTag";
            httpRequest.post(BaseResponse.class, methodName, methodName, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives other classes access to the hint view of the own-tag section.
     */
    public TextView getOneHintView() {
        return oneHintView;
    }

    @Override
    public void fillView() throws Exception {
        // Without the extra the method returns before any list, adapter or drag helper exists. The
        // null checks in onClick and in the move methods handle that state.
        editTagBean = (EditTagBean) getIntent().getSerializableExtra("data");
        if (editTagBean == null) {
            return;
        }
        myTags = new ArrayList<>();
        otherTags = new ArrayList<>();

        // This entry is built locally and only has a title; it is not part of the bean's tag list.
        NewHomePageBean.TagList selectedTag = new NewHomePageBean.TagList();
        selectedTag.setTitle("精选");
        myTags.add(selectedTag);//精选标签默认第一个
        myTags.addAll(editTagBean.getTagList());
        otherTags.addAll(editTagBean.getOtherTagList());

        myAdapter = new SortAdapter2(this, myTags);
        otherAdapter = new SortTwoAdapter(this, otherTags);

        // Each grid shows four cells per row.
        GridLayoutManager oneList = new GridLayoutManager(this, 4);
        GridLayoutManager twoList = new GridLayoutManager(this, 4);
        oneRecyclerView.setLayoutManager(oneList);
        twoRecyclerView.setLayoutManager(twoList);

        oneRecyclerView.setAdapter(myAdapter);
        twoRecyclerView.setAdapter(otherAdapter);

        // Attached only after the adapters exist, because the callbacks notify them.
        myTouchHelper.attachToRecyclerView(oneRecyclerView);
        otherTouchHelper.attachToRecyclerView(twoRecyclerView);
    }


    @Override
    public void handleActionError(String actionId, Object object) {
        super.handleActionError(actionId, object);

    }

    @Override
    public void handleActionSuccess(String actionId, Object object) {
        super.handleActionSuccess(actionId, object);
        try {
            // Edit mode ends only here, after the submit succeeds; if the request fails, the user
            // stays in edit mode.
            if (actionId.equals("voiceduser_editTag")) {
                myAdapter.setEditMode(false);
                myAdapter.notifyDataSetChanged();
                if (editTagBean == null) {
                    editTagBean = new EditTagBean();
                }
                // Stores the live lists, with the placeholder still at index 0 of myTags.
                editTagBean.setTagList(myTags);
                editTagBean.setOtherTagList(otherTags);
                // The clear event is posted first, then the updated bean.
                EventBus.getDefault().post(ClearLabelType.CLEAR_LABEL_ENUM);
                EventBus.getDefault().post(editTagBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() throws Exception {
        // fillView and initListener use these views, so this must run before them.
        oneNameView =  findViewById(R.id.sortOneName);//我的分类
        twoNameView =  findViewById(R.id.sortTwoName);//全部分类
        oneHintView =  findViewById(R.id.sortOneHint);
        twoHintView =  findViewById(R.id.sortTwoHint);
        oneButton =  findViewById(R.id.sortOneBtn);//拖拽排序
        oneRecyclerView =  findViewById(R.id.sortOneRecyclerView);
        twoRecyclerView =  findViewById(R.id.sortTwoRecyclerView);

    }

    @Override
    public void initListener() throws Exception {
        oneButton.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_sort);
        // Clicks on the left icon reach onClick as title_leftIco.
        new TitleBar(this).showLeftIcon().setLeftText("分类").setStateViewVisible(true).setLeftIconClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_OK whether or not anything was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_leftIco:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.sortOneBtn://拖拽排序
                // The button toggles: the first press enters edit mode and the second press
                // submits.
                if (myAdapter != null) {
                    if (myAdapter.isEditMode()) {
                        //调用接口提交数据
                        submitEdit();
                    } else {
                        myAdapter.setEditMode(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 点击我的分类，放回全部分类的末尾
     */
    public void moveToOther(int position) {
        try {
            // Positions past the end are ignored. The tag is appended to the other list before
            // being removed here, so it is never held by neither list.
            if (myTags != null && myTags.size() > position) {
                if (otherTags != null && myAdapter != null && otherAdapter != null) {
                    otherTags.add(myTags.get(position));
                    myTags.remove(position);
                    myAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives other classes access to the sort button.
     */
    public TextView getOneButton() {
        return oneButton;
    }


    /**
     * 全部分类点击标签，加入我的分类
     */
    public void moveToMine(int position) {
        try {
            if (otherTags != null && otherTags.size() > position) {
                if (myTags != null && myAdapter != null && otherAdapter != null) {
                    myTags.add(otherTags.get(position));
                    otherTags.remove(position);
                    // Caps the own list at 10 entries, placeholder included. The new tag is last,
                    // so size-2 is the tag that was last before it; that tag goes back to the end
                    // of the other list. Example: 10 entries plus one make 11, index 9 moves out,
                    // and the new tag takes index 9.
                    if (myTags.size() > 10) {//新增超过10个，替换最后一位
                        otherTags.add(myTags.get(myTags.size() - 2));//排除最后一位默认位置
                        myTags.remove(myTags.size() - 2);
                    }
                    myAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    // Adding a tag switches edit mode on, so the button's next press submits the
                    // change.
                    if (!myAdapter.isEditMode()) {//未编辑状态下，直接进入编辑状态
                        myAdapter.setEditMode(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
