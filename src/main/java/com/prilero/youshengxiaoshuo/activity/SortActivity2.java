/*
 * Lets the user edit two grids of book categories: the user's own categories, headed by a local 精选
 * entry, and the rest. fillView builds both lists from the EditTagBean2 in the intent, and the
 * public methods moveToMine and moveToOther move a category between them. Long-press drag reorders
 * the own grid only in edit mode, which the sort button enables. Pressing it again sends both id
 * orders with the voiceduser_editCategory call. When that succeeds, handleActionSuccess ends edit
 * mode and posts the updated bean on EventBus.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.SortAdapter;
import com.prilero.youshengxiaoshuo.adapter.SortAdapter3;
import com.prilero.youshengxiaoshuo.bean.EditTagBean2;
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

/**
 * 书籍分类列表
 */
public class SortActivity2 extends BaseActivity {

    private TextView oneNameView;//我的分类
    private TextView twoNameView;//全部分类
    private TextView oneHintView;
    private TextView twoHintView;
    private TextView oneButton;//拖拽排序
    private URecyclerView oneRecyclerView;
    private URecyclerView twoRecyclerView;
    /**
     * Index 0 holds the 精选 placeholder built in fillView; the received categories follow it, and
     * submitEdit does not send it.
     */
    private List<HomePageBean2.CategoryListBean> myCategories;
    /**
     * Categories not in the user's list; moveToOther adds to its end, and moveToMine removes from
     * any position.
     */
    private List<HomePageBean2.CategoryListBean> otherCategories;
    private SortAdapter3 myAdapter;//我的分类
    private SortAdapter otherAdapter;//全部分类

    /**
     * Built on the first submit and kept for later ones.
     */
    private OKhttpRequest httpRequest;
    /**
     * Shared between submits and emptied before each one is filled.
     */
    private Map<String, String> requestParams;

    /**
     * Taken from the intent extra "data"; after a successful submit its lists are set to the
     * current ones and it is posted on EventBus.
     */
    private EditTagBean2 editCategoryBean;

    /**
     * 拖拽排序
     */
    ItemTouchHelper myTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Called when a drag finishes so every cell is redrawn. The refresh is skipped during a
        // layout pass, because RecyclerView throws IllegalStateException if an adapter is notified
        // then.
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
            // GridLayoutManager is a subclass of LinearLayoutManager, so checking the grid first
            // keeps four-way dragging for grids.
            if (layoutManager instanceof GridLayoutManager) {
                flag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (layoutManager instanceof LinearLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // With swipe flags at 0, cells can only be dragged and never swiped, so onSwiped is
            // never needed.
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
            // Positions 0 to 2 are fixed. Dragging one of them leaves the data unchanged, and a
            // drop onto one returns false so the move is refused.
            if (fromPosition < 3) {
                return true;
            }
            if (toPosition < 3) {
                return false;
            }
            // Swapping neighbours one by one keeps the other categories in order. Example: from 6
            // to 4 swaps (6,5) then (5,4); the dragged category lands at 4 and the old 4 and 5
            // shift to 5 and 6.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(myCategories, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(myCategories, i, i - 1);
                }
            }
            // The data is already reordered, so only the move is reported, which keeps the
            // animation.
            myAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        // Long-press drag is allowed only in edit mode. The null check covers the case where
        // fillView returned before creating the adapter.
        @Override
        public boolean isLongPressDragEnabled() {
            return myAdapter != null && myAdapter.isEditMode();
        }
    });


    /**
     * 拖拽排序
     */
    ItemTouchHelper otherTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Same end-of-drag refresh as above, for the other grid's adapter.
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

        // This grid has no fixed positions; any cell can be moved to any other with the same
        // neighbour swaps.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(otherCategories, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(otherCategories, i, i - 1);
                }
            }
            otherAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // The other grid can always be dragged, with or without edit mode.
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
            // Each string lists ids separated by commas, in display order, so the server receives
            // the user's ordering.
            StringBuilder my_category_ids = new StringBuilder();
            StringBuilder other_category_ids = new StringBuilder();
            // Begins at 1 so the 精选 placeholder, which has no server id, is left out. Example:
            // placeholder, 12, 4, 9 gives "12,4,9".
            for (int i = 1; i < myCategories.size(); i++) {
                my_category_ids.append(myCategories.get(i).getId() + ",");
            }
            // Removes the last comma; an empty list, or one holding only the placeholder, yields
            // an empty string.
            if (my_category_ids.length() > 0) {
                my_category_ids.delete(my_category_ids.length() - 1, my_category_ids.length());
            }
            for (int i = 0; i < otherCategories.size(); i++) {
                other_category_ids.append(otherCategories.get(i).getId() + ",");
            }
            if (other_category_ids.length() > 0) {
                other_category_ids.delete(other_category_ids.length() - 1, other_category_ids.length());
            }
            requestParams.put("my_category_ids", my_category_ids.toString());
            requestParams.put("other_category_ids", other_category_ids.toString());
            // handleActionSuccess only acts on an actionId equal to this name.
            String methodName = "voiceduser_editCategory";
            httpRequest.post(BaseResponse.class, methodName, methodName, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the hint view of the own-category section available to other classes.
     */
    public TextView getOneHintView() {
        return oneHintView;
    }

    @Override
    public void fillView() throws Exception {
        // With no extra, the method stops before any list, adapter or drag helper is created.
        // onClick and the move methods check for null to handle that state.
        editCategoryBean = (EditTagBean2) getIntent().getSerializableExtra("data");
        if (editCategoryBean == null) {
            return;
        }
        myCategories = new ArrayList<>();
        otherCategories = new ArrayList<>();

        // A local entry that has only a title and no id; it is not taken from the bean.
        HomePageBean2.CategoryListBean category = new HomePageBean2.CategoryListBean();
        category.setTitle("精选");
        myCategories.add(category);//精选分类默认第一个
        myCategories.addAll(editCategoryBean.getTagList());
        otherCategories.addAll(editCategoryBean.getOtherTagList());

        myAdapter = new SortAdapter3(this, myCategories);
        otherAdapter = new SortAdapter(this, otherCategories);

        // Both grids lay out four cells per row.
        GridLayoutManager oneList = new GridLayoutManager(this, 4);
        GridLayoutManager twoList = new GridLayoutManager(this, 4);
        oneRecyclerView.setLayoutManager(oneList);
        twoRecyclerView.setLayoutManager(twoList);

        oneRecyclerView.setAdapter(myAdapter);
        twoRecyclerView.setAdapter(otherAdapter);

        // The helpers are attached after the adapters are set, because their callbacks notify
        // those adapters.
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
            // Only a successful submit turns edit mode off; after an error the user stays in edit
            // mode and can press the button again.
            if (actionId.equals("voiceduser_editCategory")) {
                myAdapter.setEditMode(false);
                myAdapter.notifyDataSetChanged();
                if (editCategoryBean == null) {
                    editCategoryBean = new EditTagBean2();
                }
                // Writes back the live lists, so myCategories still starts with the placeholder.
                editCategoryBean.setTagList(myCategories);
                editCategoryBean.setOtherTagList(otherCategories);
                // Subscribers receive the clear event first, then the updated bean.
                EventBus.getDefault().post(ClearLabelType.CLEAR_LABEL_ENUM);
                EventBus.getDefault().post(editCategoryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() throws Exception {
        // These views are used by fillView and initListener, so they must be bound first.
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
        // The left icon's click is handled in onClick under title_leftIco.
        new TitleBar(this).showLeftIcon().setLeftText("分类").setStateViewVisible(true).setLeftIconClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Sets RESULT_OK even when no change was submitted.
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
                // The button alternates: outside edit mode it enables editing; inside edit mode it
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
            // Positions past the end are ignored. The category is added to the end of the other
            // list before it leaves this one.
            if (myCategories != null && myCategories.size() > position) {
                if (otherCategories != null && myAdapter != null && otherAdapter != null) {
                    otherCategories.add(myCategories.get(position));
                    myCategories.remove(position);
                    myAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the sort button available to other classes.
     */
    public TextView getOneButton() {
        return oneButton;
    }


    /**
     * 全部分类点击标签，加入我的分类
     */
    public void moveToMine(int position) {
        try {
            if (otherCategories != null && otherCategories.size() > position) {
                if (myCategories != null && myAdapter != null && otherAdapter != null) {
                    myCategories.add(otherCategories.get(position));
                    otherCategories.remove(position);
                    // Keeps the own list at 10 entries, counting the placeholder. Because the new
                    // category is last, size-2 is the previous last one, and that one goes back to
                    // the other list. Example: 10 entries become 11, index 9 moves out, and the
                    // new category takes index 9.
                    if (myCategories.size() > 10) {//新增超过10个，替换最后一位
                        otherCategories.add(myCategories.get(myCategories.size() - 2));//排除最后一位默认位置
                        myCategories.remove(myCategories.size() - 2);
                    }
                    myAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    // Adding a category turns edit mode on, so the next button press submits the
                    // new order.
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
