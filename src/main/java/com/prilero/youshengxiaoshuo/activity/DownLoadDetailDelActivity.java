/*
 * Lists a book's downloaded chapters in edit mode and deletes the chosen ones from the greenDAO
 * store and from disk. fillView reads bookId from initData and the views bound in initViewFromXML,
 * so it must run after both. The current selection lives in selectedPositions, keyed by list
 * index; the two check boxes, the adapter callbacks and clearSelection all edit it, and the
 * adapter gets the same map. A confirmed delete removes the rows, lowers the book's download
 * totals and removes the files, and a batch delete sets dataChanged so that leaving returns
 * RESULT_OK.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ChapterListAdapter2;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.greendao.HisToryItemDao;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.DrawableCenterTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 下载管理
 */
public class DownLoadDetailDelActivity extends BaseActivity implements ChapterListAdapter2.ChapterItemListener {
    private TextView memorySpaceText;
    private CheckBox selectAllBox;
    private CheckBox selectPlayOverBox;
    private LinearLayout bottomButtonLayout;
    private DrawableCenterTextView deleteSelectButton;
    private DrawableCenterTextView cancelDelButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DetailBean detailBean;
    private int bookId;

    /**
     * Chapters in the same order as the adapter rows; positions in selectedPositions and in the
     * adapter callbacks are indices into this list.
     */
    private List<ChapterListBean> chapterList;

    private ChapterListAdapter2 chapterAdapter;

    /**
     * A present key means that row is selected; only true is ever stored. Unselecting removes the
     * key, so size() is the selected count that the delete button checks.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap<Integer, Boolean>();
    private HisToryItem historyItem;

    /**
     * Set only after a batch delete; both exit paths then return RESULT_OK so the caller can
     * refresh.
     */
    boolean dataChanged = false;

    @Override
    public void fillView() throws Exception {
        memorySpaceText.setText("存储空间：可用空间" + Util.getAvailableInternalMemorySize(this));
        detailBean = MyApplication.getDaoSession().getDetailBeanDao().queryBuilder()
                .where(DetailBeanDao.Properties.Book_id.eq(bookId)).unique();
        // Only chapters with a stored file path are listed, which also lets deleteChapter build a
        // File from getPath() without a null.
        QueryBuilder<ChapterListBean> builder = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.Book_id.eq(bookId), ChapterListBeanDao.Properties.Path.isNotNull())
                ;
        // Users who are not logged in, and logged-in users whose getVip_end_time() is false, see
        // only chapters with Is_vip 0 or Is_buy 1; the OR group is ANDed with the book and path
        // conditions. Other users see every downloaded chapter.
        if ((AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) || (!AppUtils.isLogin())) {
            builder.whereOr(ChapterListBeanDao.Properties.Is_vip.eq(0), ChapterListBeanDao.Properties.Is_buy.eq(1));
        }
        chapterList = builder.orderAsc(ChapterListBeanDao.Properties.Sort).list();
        if (chapterList != null) {
            // The downloaded list is attached to the book so onItemPlay can hand the player the
            // same positions shown here.
            if (detailBean != null) {
                // The player gets this filtered list, so the position passed in onItemPlay points
                // to the same chapter there.
                detailBean.setChapterList(chapterList);
            }
            //默认都是不选中状态(selectedPositions不存数据)
            chapterAdapter = new ChapterListAdapter2(this, bookId, chapterList, selectedPositions, this);
            chapterAdapter.setEditMode(true);
            recyclerView.setAdapter(chapterAdapter);
        }
    }

    @Override
    public void initData() throws Exception {
        // Defaults to 0 when the extra is missing, so the queries in fillView then look up book id
        // 0.
        bookId = getIntent().getIntExtra("book_id", 0);
    }

    @Override
    public void initListener() throws Exception {
        deleteSelectButton.setOnClickListener(this);
        cancelDelButton.setOnClickListener(this);

        //已听完
        selectPlayOverBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking select-all first runs its own listener, which clears the map, so
                // switching from select-all starts from an empty selection.
                if (isChecked) {
                    selectAllBox.setChecked(false);
                }
                // 保存每个ChapterItem的isChecked的值
                int hasEmptyItem = 0;
                // Checking adds the finished chapters to any rows already picked by hand. For
                // example, read 300 of 300 seconds counts as finished, but 299 does not.
                for (int i = 0; i < chapterList.size(); i++) {
                    if (isChecked) {
                        if (chapterList.get(i).getRead_duration() >= chapterList.get(i).getDuration()) {
                            selectedPositions.put(i, true);
                            hasEmptyItem += 1;
                        }
                    }
                }
                // Unchecking clears the whole selection, including rows picked by hand.
                if (!isChecked) {
                    selectedPositions.clear();
                }
                if (isChecked && hasEmptyItem == 0) {
                    ToastUtil.showShort("还没有已听完的呢");
                }
                selectPlayOverBox.setText(isChecked ? "取消选择" : "选择已听完");
                chapterAdapter.notifyDataSetChanged();
            }
        });

        //全选
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The two boxes exclude each other. Unchecking the other box fires its
                    // listener, which clears the map before this loop refills it.
                    selectPlayOverBox.setChecked(false);
                }
                // 保存每个ChapterItem的isChecked的值
                for (int i = 0; i < chapterList.size(); i++) {
                    if (isChecked) {
                        // Every index from 0 to size-1 is marked selected, so a later batch delete
                        // removes the whole list.
                        selectedPositions.put(i, isChecked);
                    } else {
                        selectedPositions.clear();
                    }
                }

                selectAllBox.setText(isChecked ? "取消选择" : "全选");
                chapterAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_down_load_detail_del);
        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeftIcon().setLeftIconClickListener(this).setStateViewVisible(true)
                .setLeftText("批量删除");

        memorySpaceText = (TextView) findViewById(R.id.memorySpace);
        selectAllBox = (CheckBox) findViewById(R.id.select_all);
        selectPlayOverBox = (CheckBox) findViewById(R.id.select_play_over);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.linear_bottom_btn);
        bottomButtonLayout.setVisibility(View.VISIBLE);
        deleteSelectButton = (DrawableCenterTextView) findViewById(R.id.delete_select);
        cancelDelButton = (DrawableCenterTextView) findViewById(R.id.cancel_del);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 删除选择的选项！
            case R.id.delete_select: {
                // A batch delete only opens the dialog when at least one index is selected.
                if (selectedPositions != null && selectedPositions.size() > 0) {
                    showDeleteDialog(null, true);
                } else {
                    ToastUtil.showShort("请选择要删除的章节");
                }
            }
            break;
            case R.id.cancel_del: {
                clearSelection();
            }
            break;
            case R.id.title_leftIco: {
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemPlay(int position) {
        // The history row for the same book and chapter supplies the resume offset; with no row,
        // playback starts at 0.
        if (detailBean == null || chapterList == null || chapterList.size() <= 0) return;
        long preChapterId = chapterList.get(position).getChapter_id();
        // 访问数据库
        historyItem = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder()
                .where(HisToryItemDao.Properties.Book_id.eq(bookId))
                .where(HisToryItemDao.Properties.Chapter_id.eq(preChapterId)).unique();
        ActivityUtil.toPlayerActivity(this, position, detailBean, historyItem != null ? historyItem.getDuration() : 0, true);
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        if (checked) {
            // Removing the key instead of storing false keeps size() equal to the number of
            // selected rows.
            selectedPositions.put(position, checked);
        } else {
            selectedPositions.remove(position);
        }
        chapterAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemDelete(int position) {
        showDeleteDialog(chapterList.get(position), false);
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        // setChecked fires a box's listener only when its state changes, which also resets that
        // box's label; boxes that are already unchecked just stay as they are.
        selectedPositions.clear();
        selectAllBox.setChecked(false);
        selectPlayOverBox.setChecked(false);
    }

    /**
     * With need true, the rows come from selectedPositions and chapterListBean is ignored; with
     * need false, only the given chapter is deleted.
     */
    private void showDeleteDialog(ChapterListBean chapterListBean, boolean need) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.book_reader_prompt))
                .setMessage(getResources().getString(R.string.book_reader_sure_to_del))
                .setNegativeButton(getResources().getString(R.string.book_reader_cancel_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.book_reader_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                try {
                                    List<ChapterListBean> needDelList = new ArrayList<>();
                                    if (need) {
                                        // Beans are collected here and removed with removeAll
                                        // after the loop. Removing by index inside the loop would
                                        // shift the later indices stored in the map.
                                        for (Integer pos : selectedPositions.keySet()) {
                                            int index = pos;
                                            //删除本地
                                            ChapterListBean delChapterBean = chapterList.get(index);
                                            needDelList.add(delChapterBean);
                                            deleteChapter(delChapterBean);
                                        }
                                        chapterList.removeAll(needDelList);
                                        chapterAdapter.notifyDataSetChanged();
                                        clearSelection();
                                        dataChanged = true;
                                    } else {
                                        //删除本地
                                        chapterList.remove(chapterListBean);
                                        deleteChapter(chapterListBean);
                                        chapterAdapter.notifyDataSetChanged();
                                        clearSelection();
                                    }
                                    arg0.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).create().show();
    }

    /**
     * 删除下载的文件
     **/
    public void deleteChapter(ChapterListBean chapterBean) {
        // The row is deleted first, then the book's totals are lowered, then the file is removed.
        // For example, a total size of 50 with a file size of 5 leaves 45, and the chapter count
        // drops by one.
        MyApplication.getDaoSession().getChapterListBeanDao().delete(chapterBean);
        // load() looks up by primary key, so the chapter's book id is used as the DetailBean key;
        // with no such book, only the row and the file are removed.
        DetailBean delBookDetailBean = MyApplication.getDaoSession().getDetailBeanDao().load(chapterBean.getBook_id());
        if (delBookDetailBean != null) {
            delBookDetailBean.setTotal_down_size(delBookDetailBean.getTotal_down_size() - chapterBean.getFile_size());
            delBookDetailBean.setTotal_down_chapter(delBookDetailBean.getTotal_down_chapter() - 1);
            MyApplication.getDaoSession().getDetailBeanDao().update(delBookDetailBean);
        }

        File chapterFile = new File(chapterBean.getPath());
        if (chapterFile.exists()) chapterFile.delete();
    }

}
