/*
 * Shows one book's downloaded chapters from the local greenDAO database and lets the user play,
 * reorder, select and delete them. fillView loads the book record and its chapter rows by bookId,
 * which initData reads from the launching Intent, and hands the list and the shared
 * checkedPositions map to ChapterListAdapter2. The adapter reports taps back through the
 * ChapterItemListener callbacks. Selection lives in checkedPositions, which the two check boxes
 * and onItemChecked fill and the delete confirmation reads. Deleting removes the chapter row,
 * lowers the book's download totals and removes the file on disk, while the continue button is
 * rebuilt from the stored history record on each resume and when edit mode ends.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.greendao.HisToryItemDao;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.DrawableCenterTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 书籍下载管理
 */
public class DownLoadDetailActivity extends BaseActivity implements ChapterListAdapter2.ChapterItemListener {
    private LinearLayoutManager layoutManager;
    private TextView totalChapterText, sortText, deleteText, delChapterText;
    private TextView bookNameText, announcerText, statusText, downloadMoreText;
    private TextView continueListenText;
    private CheckBox selectAllBox, selectPlayOverBox;
    private DrawableCenterTextView deleteSelectView, cancelDelView;
    private LinearLayout bottomBtnLayout;
    private RecyclerView recyclerView;
    private ImageView coverImage;
    /**
     * Book whose downloads are shown, read from the "book_id" extra with 0 as default and used in
     * the book, chapter and history queries.
     */
    private int bookId;
    /**
     * Book record matched in fillView. It may stay null, which leaves the header unfilled and
     * makes onItemPlay do nothing.
     */
    private DetailBean detailBean;
    /**
     * Chapter rows from fillView in display order. The sort button reverses this list in place and
     * deletes shrink it in place, so positions reported by the adapter index into the list as it
     * is now.
     */
    private List<ChapterListBean> chapterList;//章节数据
    private ChapterListAdapter2 adapter;
    /**
     * Overwritten by refreshContinueButton, the continue click and onItemPlay, so it holds
     * whatever record the last of these read.
     */
    private HisToryItem historyItem;
    /**
     * Maps list index to a selected flag. Keys are positions, not chapter ids, and values may be
     * false as well as true.
     */
    private HashMap<Integer, Boolean> checkedPositions = new HashMap<>();//选中的位置
    boolean sortReversed = false;//是否倒序

    /**
     * Needs bookId from initData and the views from initViewFromXML. unique() gives null when no
     * book row matches and throws if several match, and that exception leaves fillView.
     */
    @Override
    public void fillView() throws Exception {
        detailBean = MyApplication.getDaoSession().getDetailBeanDao().queryBuilder()
                .where(DetailBeanDao.Properties.b.eq(bookId))
                .unique();
        if (detailBean != null) {
            GlideUtil.loadImage(coverImage, detailBean.getBook_image());
            bookNameText.setText(detailBean.getBook_title());
            announcerText.setText("播音：" + detailBean.getAnnouncer());
            statusText.setText((int) detailBean.getTotal_chapter() + "集");
            totalChapterText.setText("已下载" + (int) detailBean.getTotal_down_chapter() + "集");
        }
        //您下载的书籍章节数据
        QueryBuilder<ChapterListBean> queryBuilder = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder();
        // Limits rows to this book through property c and to rows whose property r is set.
        queryBuilder.where(ChapterListBeanDao.Properties.c.eq(bookId), ChapterListBeanDao.Properties.r.isNotNull());
        // The extra OR clause is added when nobody is logged in, or when the logged-in user's
        // getVip_end_time() returns false. For other users no further filter is added.
        if (AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time() || !AppUtils.isLogin()) {
            queryBuilder.whereOr(ChapterListBeanDao.Properties.i.eq(0), ChapterListBeanDao.Properties.m.eq(1));
        }
        chapterList = queryBuilder.orderAsc(ChapterListBeanDao.Properties.q).list();
        if (null != chapterList) {
            if (detailBean != null) {
                // Attaches the list to the book record, so the detailBean later passed with a list
                // index to toPlayerActivity carries this same list.
                detailBean.setChapterList(chapterList);
            }
            // A new adapter is built on each fillView call; it shares the checkedPositions map and
            // takes this activity as its ChapterItemListener.
            adapter = new ChapterListAdapter2(this, bookId, chapterList, checkedPositions, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initData() throws Exception {
        bookId = getIntent().getIntExtra("book_id", 0);
    }

    @Override
    public void initListener() throws Exception {
        downloadMoreText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        deleteSelectView.setOnClickListener(this);
        cancelDelView.setOnClickListener(this);
        continueListenText.setOnClickListener(this);
        findViewById(R.id.linear_top_view).setOnClickListener(this);
        //勾选播放完成的
        selectPlayOverBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bCheck) {
                //取消全选
                if (bCheck) {
                    // Unchecking select-all fires its listener first, which clears the map before
                    // the loop below refills it.
                    selectAllBox.setChecked(false);
                }
                int checkNum = 0;//已完成的大小集数
                for (int i = 0; i < chapterList.size(); i++) {
                    if (bCheck) {
                        // A chapter counts as finished once read_duration reaches duration: with
                        // both at 300 the entry is true, with read_duration 299 it is stored as
                        // false.
                        if (chapterList.get(i).getRead_duration() >= chapterList.get(i).getDuration()) {
                            checkedPositions.put(i, true);
                            checkNum++;
                        } else {
                            checkedPositions.put(i, false);
                        }
                    }
                }
                if (!bCheck) {
                    checkedPositions.clear();//没有选中的,则清空
                }
                if (bCheck && checkNum == 0) {
                    ToastUtil.showShort("还没有已听完的呢");
                }
                // Uses checkNum, the count of true entries, rather than the map size, because
                // false entries are stored as well. When unchecked, checkNum is 0 and the label
                // reads 已选择0集.
                totalChapterText.setText("已选择" + checkNum + "集");
                selectPlayOverBox.setText(bCheck ? "取消选择" : "选择已听完");
                adapter.notifyDataSetChanged();
            }
        });
        //勾选全选
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bCheck) {
                //取消勾选已听完的
                if (bCheck) {
                    // Unchecking the other box runs its listener with false, which clears the map
                    // before this loop fills it.
                    selectPlayOverBox.setChecked(false);
                }
                // When checked, each index from 0 to size-1 becomes true, so for 5 chapters the
                // map holds 5 true entries and size() in the label equals the selected count. When
                // unchecked, the clear runs on every pass; with an empty chapterList the body
                // never runs and the map keeps its entries.
                for (int i = 0; i < chapterList.size(); i++) {
                    if (bCheck) {
                        checkedPositions.put(i, bCheck);//全部选中
                    } else {
                        checkedPositions.clear();//没有选中的,则清空
                    }
                }
                totalChapterText.setText("已选择" + checkedPositions.size() + "集");
                selectAllBox.setText(bCheck ? "取消选择" : "全选");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_down_load_detail);
        new TitleBar(this).showLeftIcon().setStateViewVisible(true).setLeftText("下载详情");

        coverImage = (ImageView) findViewById(R.id.book_cover);
        bookNameText = (TextView) findViewById(R.id.book_name);
        selectAllBox = (CheckBox) findViewById(R.id.select_all);
        selectPlayOverBox = (CheckBox) findViewById(R.id.select_play_over);
        statusText = (TextView) findViewById(R.id.text_status);
        announcerText = (TextView) findViewById(R.id.book_announcer);//播音
        downloadMoreText = (TextView) findViewById(R.id.downLoad_more);
        continueListenText = (TextView) findViewById(R.id.continue_listener);
        bottomBtnLayout = (LinearLayout) findViewById(R.id.linear_bottom_btn);
        deleteSelectView = (DrawableCenterTextView) findViewById(R.id.delete_select);
        cancelDelView = (DrawableCenterTextView) findViewById(R.id.cancel_del);

        totalChapterText = (TextView) findViewById(R.id.total_chapter);//已下载x集附近

        sortText = (TextView) findViewById(R.id.tv_sort);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        delChapterText = (TextView) findViewById(R.id.tv_del_chapter);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK reloads the book and chapters from the database and
        // rebuilds the adapter. A failure is only printed.
        if (resultCode == RESULT_OK && requestCode == 100) {
            try {
                fillView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linear_top_view:
                // Opens the book's detail page, passing the id as a string.
                ActivityUtil.toBookDetailsActivity(this, bookId + "");
                break;
            case R.id.downLoad_more:
                ActivityUtil.toDownLoadActivity(this, bookId);
                finish();
                break;
            case R.id.delete_select://删除操作
                // size() counts stored keys, so false entries left by the finished-chapter box
                // also pass this check. The dialog's loop then deletes only the true ones.
                if (null == checkedPositions || checkedPositions.size() <= 0) {
                    ToastUtil.showShort("请选择要删除的章节");
                    return;
                }
                // A null chapter with isMultiPosition true tells showDeleteConfirm to delete from
                // the selection map.
                showDeleteConfirm(null, true);
                break;
            case R.id.cancel_del://退出操作
                // Leaves edit mode, which clears the selection and restores the normal header.
                setTranslucentStatus(false);
                break;
            case R.id.tv_sort://正序or倒序
                // The label names the order the next tap switches to. Starting unreversed, the
                // first tap reverses the list and shows 正序, and the second restores it and shows
                // 倒序.
                if (!sortReversed) {
                    sortText.setText("正序");
                } else {
                    sortText.setText("倒序");
                }
                sortReversed = !sortReversed;
                // Reversal is in place: with 10 chapters, index 0 now holds the chapter that was
                // at index 9.
                Collections.reverse(chapterList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                ActivityUtil.toDownLoadDetailDelActivity(this, bookId);
                break;
            case R.id.continue_listener:
                try {
                    if (null != historyItem) {
                        // Searches the current list for the history's chapter; its index is what
                        // the player receives along with detailBean.
                        int index = 0;
                        boolean isDownLoad = false;
                        if (null != chapterList) {
                            for (int i = 0; i < chapterList.size(); i++) {
                                if (chapterList.get(i).getChapter_id() == historyItem.getChapter_id()) {
                                    isDownLoad = true;
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (isDownLoad) {
                            // Reloads the record matching book and chapter to get its stored
                            // duration. Any exception in this branch, including one raised while
                            // reading that record, is printed and nothing opens.
                            historyItem = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder()
                                    .where(HisToryItemDao.Properties.b.eq(bookId))
                                    .where(HisToryItemDao.Properties.c.eq(historyItem.getChapter_id()))
                                    .unique();
                            ActivityUtil.toPlayerActivity(DownLoadDetailActivity.this, index, detailBean, historyItem.getDuration(), true);
                        } else {
                            // When the history chapter is not among the listed downloads, the
                            // player is opened by book name, book id and chapter id instead of by
                            // list index.
                            ActivityUtil.toPlayerActivity(DownLoadDetailActivity.this, historyItem.getBook_name(), historyItem.getBook_id(), historyItem.getChapter_id(), historyItem.getDuration());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 刷新续播按钮显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshContinueButton();
    }

    public void restorePlayPosition(int chapterId) {
    }

    /**
     * 编辑状态切换
     *
     * @param isTranslucentStatus true 需要进入删除状态 false 取消删除状态
     */
    public void setTranslucentStatus(boolean isTranslucentStatus) {
        // Both branches call adapter and the false branch also reads chapterList, so fillView must
        // have run first.
        if (isTranslucentStatus) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            selectAllBox.setVisibility(View.VISIBLE);
            selectPlayOverBox.setVisibility(View.VISIBLE);
            cancelDelView.setVisibility(View.VISIBLE);
            sortText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            continueListenText.setVisibility(View.GONE);

            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
            totalChapterText.setText("已选择" + checkedPositions.size() + "集");
        } else {
            // Called first so the history record decides the continue button's visibility; unlike
            // the other normal-mode controls, it is not forced visible here.
            refreshContinueButton();
            bottomBtnLayout.setVisibility(View.GONE);
            selectPlayOverBox.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);
            cancelDelView.setVisibility(View.GONE);
            sortText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            // The map is cleared before the boxes are unchecked, so their listeners, which fire
            // only if a box was checked, clear an already empty map.
            checkedPositions.clear();
            selectAllBox.setChecked(false);
            selectPlayOverBox.setChecked(false);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            // Set last, because the box listeners above write 已选择0集 into the same view. Uses the
            // current list size, e.g. 8 after deleting 2 of 10 listed chapters, not the book
            // record's total.
            totalChapterText.setText("已下载" + chapterList.size() + "集");
        }
    }

    @Override
    public void onItemChecked(int position, boolean bChecked) {
        if (bChecked) {
            // Unchecked items are removed rather than stored as false.
            checkedPositions.put(position, bChecked);
        } else {
            checkedPositions.remove(position);
        }
        // Counts only true values because the finished-chapter box stores false entries too. With
        // 3 true and 2 false entries the label reads 已选择3集.
        totalChapterText.setText("已选择" + Collections.frequency(checkedPositions.values(), true) + "集");
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemDelete(int position) {
        // Looks the chapter up by its current position, then asks for confirmation before deleting
        // it alone.
        ChapterListBean chapter = chapterList.get(position);
        showDeleteConfirm(chapter, false);
    }

    /**
     * 续播按钮状态刷新
     */
    public void refreshContinueButton() {
        // Loads the history by primary key equal to bookId, whereas the continue click and
        // onItemPlay query by book and chapter columns.
        historyItem = MyApplication.getDaoSession().getHisToryItemDao().load(Long.valueOf(bookId));
        // Hidden when there is no record or no listed chapters, including before fillView has set
        // chapterList.
        if (null != historyItem && null != chapterList && chapterList.size() > 0) {
            // With "is_play" false the button shows 继续播放 and the chapter name. With it true the
            // button is hidden after the stored "now_position" value is passed to
            // restorePlayPosition.
            if (!PreferenceHelper.getBoolean("is_play", false)) {
                continueListenText.setText("继续播放：" + historyItem.getChapter_name());
                continueListenText.setVisibility(View.VISIBLE);
            } else {
                int chapterId = PreferenceHelper.getInt("now_position", 0);
                restorePlayPosition(chapterId);
                continueListenText.setVisibility(View.GONE);
            }
        } else {
            continueListenText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemPlay(int postion) {
        // Does nothing without a book record or chapters. The history lookup only supplies the
        // duration argument, which is 0 when no record matches.
        if (null != detailBean && null != chapterList && chapterList.size() > 0) {
            long chapterId = chapterList.get(postion).getChapter_id();
            historyItem = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder()
                    .where(HisToryItemDao.Properties.b.eq(bookId))
                    .where(HisToryItemDao.Properties.c.eq(chapterId))
                    .unique();
            ActivityUtil.toPlayerActivity(DownLoadDetailActivity.this, postion, detailBean, historyItem == null ? 0 : historyItem.getDuration(), true);
        }
    }

    /**
     * With isMultiPosition true, every index whose map value is true is deleted and chapter is
     * ignored; with false, only chapter is deleted. Cancel just dismisses.
     */
    private void showDeleteConfirm(ChapterListBean chapter, boolean isMultiPosition) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.book_reader_prompt))
                .setMessage(getResources().getString(R.string.book_reader_sure_to_del))
                .setNegativeButton(getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Matches are gathered first and removed from chapterList after the
                            // loop, so removing them does not shift the indices the loop still
                            // reads from checkedPositions.
                            List<ChapterListBean> delList = new ArrayList<>();
                            if (isMultiPosition) {
                                for (int i = 0; i < chapterList.size(); i++) {
                                    // The null check skips indices with no entry, since unboxing a
                                    // missing value would throw.
                                    if (null != checkedPositions.get(i) && checkedPositions.get(i)) {
                                        ChapterListBean bean = chapterList.get(i);
                                        delList.add(bean);
                                        deleteChapter(bean);
                                    }
                                }
                                chapterList.removeAll(delList);
                                // Leaving edit mode clears the selection, refreshes the adapter
                                // and relabels the count from the shortened list.
                                setTranslucentStatus(false);//退出编辑状态
                            } else {
                                chapterList.remove(chapter);
                                deleteChapter(chapter);
                                // A single delete stays in the current mode and only refreshes the
                                // list; deleteChapter has already set the count label.
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();

    }

    /**
     * Removes the chapter row, subtracts its file_size and one chapter from the book's stored
     * totals, then deletes the file at its path if it exists. The book is loaded by primary key
     * chapter.getBook_id(); without such a row the totals and label are left alone, but the file
     * is still deleted.
     */
    public void deleteChapter(ChapterListBean chapter) {
        MyApplication.getDaoSession().getChapterListBeanDao().delete(chapter);
        DetailBean detailBean = MyApplication.getDaoSession().getDetailBeanDao().load(chapter.getBook_id());
        if (null != detailBean) {
            detailBean.setTotal_down_size(detailBean.getTotal_down_size() - chapter.getFile_size());
            detailBean.setTotal_down_chapter(detailBean.getTotal_down_chapter() - 1);
            MyApplication.getDaoSession().getDetailBeanDao().update(detailBean);
            //刷新已下载x集
            totalChapterText.setText("已下载" + (int) detailBean.getTotal_down_chapter() + "集");
        }
        File downFile = new File(chapter.getPath());
        if (downFile.exists())
            downFile.delete();
    }
}
