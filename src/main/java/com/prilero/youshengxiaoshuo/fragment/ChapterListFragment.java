/*
 * Shows one book's chapters in a RecyclerView, with sort, range selection, download and
 * continue-listening controls. loadDetail requests the book detail through OKhttpRequest under the
 * action name "detail". handleActionSuccess passes the result to showDetail, which fills the
 * shared chapter list through showChapters and refreshes stale cached chapter URLs in the local
 * database. The playing chapter is found by comparing the "now_book_id" preference and the play
 * flag with this book and reading its history record; it is then highlighted and scrolled to
 * through the adapter. The host activity must implement OnChapterSelectedListener, or onAttach
 * throws.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ChapterListAdapter;
import com.prilero.youshengxiaoshuo.adapter.ChapterRangeAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.popup.ChapterSelectPopup;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节列表
 */
public class ChapterListFragment extends BaseFragment implements ChapterRangeAdapter.RangeClickListener {
    private View contentView;
    private TextView totalChapterText;
    private TextView sortText;
    private TextView selectChapterText;
    private TextView downloadText;
    private TextView keepListenText;
    private DrawableCenterTextView continueListenButton;
    private RecyclerView recyclerView;

    private ChapterListAdapter adapter;
    /**
     * Passed to the adapter in initViews. showChapters clears and refills this list, then relies
     * on the adapter to redraw.
     */
    private List<ChapterListBean> chapters = new ArrayList<>();

    /**
     * Flipped by the sort button; when it is true, showChapters reverses the incoming list.
     */
    private boolean descending = false;   //是否倒序
    private int bookId;
    /**
     * Id of the chapter last known to be playing. 0 means none, and onVisibilityChanged uses that
     * to skip scrolling.
     */
    private int playingChapterId;

    /**
     * Null until the detail request succeeds, so each click handler that uses it checks for null
     * first.
     */
    private DetailBean detail;   //存放章节详情和数据
    private OKhttpRequest request;

    private ChapterSelectPopup chapterPopup;

    private int selectedPosition = -1;

    /**
     * 章节选择回调接口
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(int position, boolean play);
    }

    private OnChapterSelectedListener listener;

    /**
     * 创建 Fragment 实例的静态方法
     */
    public static ChapterListFragment newInstance(int bookId) {
        // The id goes into the arguments under "book_id" and is read back in onActivityCreated,
        // defaulting to 0.
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        ChapterListFragment fragment = new ChapterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.fragment_book_detail_chapter, null);
        return contentView;
    }

    public void setCollected(boolean collected) {
        try {
            // Maps the flag to 1 or 0 and restarts the player with the updated detail. Before the
            // detail has loaded, the null detail throws, and the exception is only printed.
            detail.setIs_collect(collected ? 1 : 0);
            PlayerUtils.startListener(getActivity(), detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionName, Object msg) {
        super.handleActionError(actionName, msg);
        // The loading dialog shown by loadDetail is closed on failure, just as on success.
        dismissLoadingDialog();
        try {
            // The error body is parsed as JSON and its "message" field is shown. A body that is
            // not JSON or lacks that field throws JSONException, which is printed, and no toast
            // appears.
            String mess = new JSONObject(msg.toString()).getString("message");
            if (TextUtils.isEmpty(mess))
                return;
            ToastUtil.showShort(mess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object result) {
        super.handleActionSuccess(actionName, result);
        dismissLoadingDialog();
        try {
            // Only the "detail" action is handled. The result is cast to DetailBean, and a cast
            // failure is caught below.
            if (actionName.equals("detail")) {
                detail = (DetailBean) result;
                showDetail(detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // 设置各按钮点击事件
        sortText.setOnClickListener(this);
        selectChapterText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        keepListenText.setOnClickListener(this);
        continueListenButton.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        // 初始化UI控件
        totalChapterText = contentView.findViewById(R.id.total_chapter);
        sortText = contentView.findViewById(R.id.tv_sort);
        selectChapterText = contentView.findViewById(R.id.tv_select_chapter);
        downloadText = contentView.findViewById(R.id.tv_download);
        keepListenText = contentView.findViewById(R.id.keep_listen);
        continueListenButton = contentView.findViewById(R.id.continue_listener);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the chapters field, which stays empty until a detail arrives.
        adapter = new ChapterListAdapter(getActivity(), chapters);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // The book id is sent as a string. The loading dialog shown next is dismissed by either
        // HTTP callback.
        params.put("", bookId + "");
        showEmptyLoading();
        // One OKhttpRequest is created lazily and reused, with this fragment handling its
        // callbacks.
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        request.get(DetailBean.class, "detail", ApiConstants.CONTENT, params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call checks parent visibility before the book id is read here.
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            bookId = getArguments().getInt("book_id", 0);

            // Must follow the bookId read, because it compares bookId with the playing book and
            // loads its history record. The next line stores -1 as the saved range index under a
            // per-book key, such as "select_chapter_pos42" for book 42; onRangeSelected later
            // overwrites it.
            updateContinueButton();
            //启动时重置选择范围为-1，进入书籍是清除记忆选择范围
            PreferenceHelper.putInt("select_chapter_pos" + bookId, -1);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the callback fails immediately with a
        // RuntimeException.
        if (context instanceof OnChapterSelectedListener) {
            listener = (OnChapterSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both listen buttons start playback of the loaded detail and do nothing before it
            // arrives.
            case R.id.keep_listen:
                if (detail != null) {
                    PlayerUtils.startListener(getActivity(), detail);
                }
                break;
            case R.id.continue_listener:
                if (detail != null) {
                    PlayerUtils.startListener(getActivity(), detail);
                }
                break;
            case R.id.tv_sort:
                if (!descending) {
                    sortText.setText("");
                } else {
                    sortText.setText("");
                }

                // The flag is flipped before the adapter reverses its rows, so descending holds
                // the new order, which later showChapters calls respect.
                descending = !descending;
                adapter.reverseChapters(descending);
                break;
            case R.id.tv_select_chapter:
                try {
                    if (detail != null) {
                        // The popup gets the chapter count to build its ranges and this fragment
                        // as its RangeClickListener. It is kept in chapterPopup so onRangeSelected
                        // can dismiss it.
                        chapterPopup = new ChapterSelectPopup(getActivity(), bookId, detail.getChapterList().size(), ChapterListFragment.this);
                        // It drops down under the view with id linear_layout, with no offset.
                        chapterPopup.showAsDropDown(contentView.findViewById(R.id.linear_layout), 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_download:
                if (detail != null) {
                    // 跳转下载页面
                    ActivityUtil.toDownLoadActivity(getActivity(), bookId);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        listener = null;
    }

    public void updateContinueButton() {

        try {
            // When this book is the one recorded as playing and playback is on, the continue
            // button is hidden.
            if (PreferenceHelper.getInt("now_book_id", 0) == bookId && PreferenceHelper.getIsPlay()) {   //处于当前播放页面，不显示继续播放
                continueListenButton.setVisibility(View.GONE);
                keepListenText.setText("");
            } else {
                // Otherwise the history record is looked up with the book id as its long key. With
                // no record, the button stays hidden.
                HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) bookId);
                if (item != null) {
                    keepListenText.setText("");
                    // The button shows the book and chapter names from the history record.
                    continueListenButton.setText("" + item.getBook_name() + "" + item.getChapter_name());
                    continueListenButton.setVisibility(View.VISIBLE);
                } else {
                    continueListenButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isInGroup) {
        super.onVisibilityChanged(visible, isInGroup);
        if (visible) {     //页面可见

            int nowBookId = PreferenceHelper.getInt("now_book_id", 0);

            // All four conditions are needed: a loaded detail, this book being the one playing,
            // active playback, and a known chapter. The list then jumps to that chapter with no
            // explicit top position (-1).
            if (detail != null && nowBookId == detail.getBook_id() && PreferenceHelper.getIsPlay() && playingChapterId != 0) {  // 当前的bookId和播放的bookId相同，且播放状态，则定位到当前正在播放的章节列表
                scrollToChapter(playingChapterId, true, -1);
            }
        }
    }

    /**
     * 显示章节列表
     *
     * @param chapterList 章节列表
     * @param play        是否播放
     */
    public void showChapters(List<ChapterListBean> chapterList, boolean play) {
        try {
            // A null or empty list leaves the current rows as they are.
            if (chapterList != null && chapterList.size() > 0) {
                chapters.clear();
                // 根据排序顺序添加章节
                if (descending) {
                    chapters.addAll(chapterList);
                    // Reverses the fragment's own list after copying, so the incoming chapterList
                    // keeps its order.
                    Collections.reverse(chapters);
                } else {
                    chapters.addAll(chapterList);
                }
                // 获取当前播放章节ID并更新界面
                int chapterId = 0;
                // detail must already be set. showDetail assigns it before calling here, and a
                // null detail throws into the catch below.
                if (PreferenceHelper.getInt("now_book_id", 0) == detail.getBook_id() && PreferenceHelper.getIsPlay()) {   //有书籍播放，且是当前书籍播放，则定位到当前播放进度
                    HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) detail.getBook_id());
                    if (item != null) {
                        chapterId = item.getChapter_id();
                        // Also remembered so onVisibilityChanged can scroll back to this chapter
                        // later.
                        playingChapterId = chapterId;
                    }
                }
                // 根据chapterId更新播放状态
                if (chapterId != 0) {
                    // updatePlayState returns the row index of the chapter, which is used as the
                    // scroll target when play is true.
                    int updatePlay = adapter.updatePlayState(true, chapterId, -1);
                    if (play) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(updatePlay, 0);
                    }
                } else {
                    // With no playing chapter, only a plain redraw is needed.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动到指定章节并更新播放状态
     * @param chapter 章节ID
     * @param play 是否播放
     * @param toppos 传给适配器的位置参数
     */
    public void scrollToChapter(int chapter, boolean play, int toppos) {
        //用于更新UI和处理章节播放
        playingChapterId = chapter;
        // The chapter is recorded and the continue button refreshed first, so both update even
        // when the scroll below is skipped.
        updateContinueButton();

        try {
            if (detail != null && detail.getChapterList() != null) {
                // 没有正在播放的书籍或正在播放当前书籍时更新播放状态
                int nowBookId = PreferenceHelper.getInt("now_book_id", 0);
                // Scrolls only when no book is recorded as playing (0) or this book is the one
                // playing, so another book's playback does not move this list.
                if (nowBookId == 0 || nowBookId == bookId) {
                    // Stays 0 if there is no adapter, which scrolls to the top.
                    int updatePlay = 0;
                    if (adapter != null) {
                        // 更新适配器播放状态
                        updatePlay = adapter.updatePlayState(play, chapter, toppos);
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(updatePlay, 0);/*实现recyclerview回放到固定模块，带有偏移*/

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 章节范围选择事件
     * */
    @Override
    public void onRangeSelected(View view, int position, int selectedPos) {
        //选择某段章节后，记录 POPUPWINDOW 传过来的 position，并滚动到 selectedPos
        if (chapterPopup != null) {
            // The popup is closed before scrolling.
            chapterPopup.dismiss();
        }
        // The chosen range index is saved per book, under the same key that onActivityCreated
        // resets to -1.
        PreferenceHelper.putInt("select_chapter_pos" + bookId, position);
        // A selectedPos of -1 means no row was chosen in the range list.
        if (recyclerView != null && selectedPos != -1) {  //选择了范围列表的 某一个
            recyclerView.scrollToPosition(selectedPos);
        }
        //滚动到 自身列表的第某个位置
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedPos, 0);/*实现recyclerview回放到固定模块，带有偏移*/
    }

    /**
     * 显示书籍详情
     * */
    public void showDetail(DetailBean detail) {
        // Assigned before the null checks, so a null argument also clears the stored detail.
        this.detail = detail;
        if (detail != null && detail.getChapterList() != null) {
            List<ChapterListBean> chapters = detail.getChapterList();
            if (chapters != null && chapters.size() > 0) {
                // The header shows the number of chapters in the response.
                totalChapterText.setText("" + chapters.size() + "");
                // The adapter gets the detail before showChapters asks it to mark the playing
                // chapter.
                adapter.setBookDetail(detail);
                //显示章节列表
                showChapters(chapters, true);

                // 同步本地和服务端的章节列表
                List<ChapterListBean> localChapters = MyApplication.getDaoSession()
                        .getChapterListBeanDao().queryBuilder().where(ChapterListBeanDao.Properties.path.isNull())
                        .where(ChapterListBeanDao.Properties.bookId.eq(bookId)).list();
                // Compares each local row of this book whose path is null against each remote
                // chapter, matching on chapter id. The cost grows with the product of the two list
                // sizes.
                for (ChapterListBean localChapter : localChapters) {
                    for (ChapterListBean remoteChapter : chapters) {
                        // 432000000 ms is 5 days (432000000 / 86400000). A local row gets the
                        // server's URL only if its stored time is more than 5 days old: a row
                        // saved 6 days ago is refreshed, while one saved 4 days ago is not.
                        if (remoteChapter.getChapter_id() == localChapter.getChapter_id() && System.currentTimeMillis() - localChapter.getCurrentTime() > 432000000) {
                            localChapter.setUrl(remoteChapter.getUrl());  //更新本地的缓存地址
                            // Stamping the current time restarts the 5-day window, so the same row
                            // is not rewritten on the next load.
                            localChapter.setCurrentTime(System.currentTimeMillis());
                            MyApplication.getDaoSession().getChapterListBeanDao().update(localChapter);
                        }
                    }
                }
            }
        }
    }
}
