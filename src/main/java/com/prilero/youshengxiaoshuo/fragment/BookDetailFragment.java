/*
 * Shows an audiobook's detail page inside a fragment: cover and titles, tags, a three-row chapter
 * window, two rows of recommendations and a paged comment list. Requests go through OKhttpRequest,
 * and each reply comes back to handleActionSuccess or handleActionError under the tag string
 * passed with it ("detail", "collect", "addComment", "getCommentData0", "getCommentData1").
 * onActivityCreated reads the book id from the arguments, creates the request object and starts
 * the first comment load. The detail reply fills the shared detail field, which the chapter, tag,
 * recommendation, collect and share code reads; most of these return early or hide their section
 * while it is null. Chapter and playback taps go to the host activity through
 * DetailFragmentListener, which onAttach requires the host to implement.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.adapter.CommentAdapter2;
import com.prilero.youshengxiaoshuo.bean.CommentBean;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.BottomShareDialog;
import com.prilero.youshengxiaoshuo.dialog.CommentDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.event.CollectAction;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.ExpandTextView;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements URecyclerView.LoadingListener so the comment list can call onLoadMore. Every view
 * click is routed through this fragment's onClick by the listeners set in initListeners.
 */
public class BookDetailFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private OKhttpRequest request;
    /**
     * Last book detail received; null until the "detail" reply arrives. setCollected writes the
     * collect flag back into it, and showChapters writes is_pay flags into its chapter objects.
     */
    private DetailBean detail;
    private RoundedImageView bookCover;
    private ImageView collectImage;
    private TextView listenNumText;
    private RoundedImageView authorAvatar;
    private TextView freeListenText;
    private TextView bookTitleText;
    private TextView authorText;
    private ExpandTextView bookDetailText;
    private TextView statusText;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView vipText;
    private TextView announcerText;
    private TabLayout tagLayout;
    private TextView chapterTotalText;
    private LinearLayout chapterTitleLayout;
    private TextView sortText;
    private TextView nextChapterText;
    private LinearLayout chapterLayout;
    private LinearLayout recommendLayout1;
    private LinearLayout recommendLayout2;
    private RoundedImageView cover1;
    private RoundedImageView cover2;
    private RoundedImageView cover3;
    private RoundedImageView cover4;
    private RoundedImageView cover5;
    private RoundedImageView cover6;
    private TextView bookName1;
    private TextView bookName2;
    private TextView bookName3;
    private TextView bookName4;
    private TextView bookName5;
    private TextView bookName6;
    private TextView playNum1;
    private TextView playNum2;
    private TextView playNum3;
    private TextView playNum4;
    private TextView playNum5;
    private TextView playNum6;
    private TextView addCommentText;
    private RelativeLayout commentLayout;
    private RelativeLayout collectLayout;
    private LinearLayout commentBottomLayout;
    private TextView startPlayText;
    private LinearLayout nullDataLayout;
    private URecyclerView commentRecyclerView;
    private DetailFragmentListener listener;
    private CommentAdapter2 commentAdapter;
    private TextView collectText;
    private TextView nullDataText;
    private ImageView nullDataImage;
    private CommentDialog commentDialog;
    /**
     * The two sort constants also serve as comment types: refreshComments passes SORT_ASC as type
     * 0, which fills hotComments, and SORT_DESC as type 1, which fills newComments.
     */
    private static final int SORT_ASC = 0;
    private static final int SORT_DESC = 1;
    private int sortOrder = SORT_ASC;
    private View rootView;
    /**
     * Size of detail's chapter list, set in showDetail; loadChapters uses it to slice off the last
     * three chapters.
     */
    private int chapterCount;
    private int bookId;
    /**
     * Next page of type 1 comments to request. It starts at 1, is reset to 1 by refreshComments
     * and grows only when a type 1 page returns items.
     */
    private int commentPage = 1;
    private int loadedPage = 1;//已经加载到第几页评论
    /**
     * Mirrors detail's is_collect. onClick uses it to choose between the add and delete collect
     * requests, and the "collect" reply flips it.
     */
    private boolean collected = false;
    /**
     * Both lists are passed to CommentAdapter2 in initViews; the reply handlers clear and refill
     * these same lists and then call notifyDataSetChanged instead of giving the adapter new lists.
     */
    private List<CommentItem> hotComments = new ArrayList<>();
    private List<CommentItem> newComments = new ArrayList<>();

    /**
     * Stores the id under "book_id", the key that onActivityCreated reads back with a default of
     * 0.
     */
    public static BookDetailFragment newInstance(int bookId) {
        Bundle arguments = new Bundle();
        arguments.putInt("book_id", bookId);
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Updates the label, the icon and detail's is_collect flag together. Any exception is caught
     * and only printed; if detail is still null, the label and icon have already changed when the
     * write-back throws.
     */
    public void setCollected(boolean collected) {
        try {
            this.collected = collected;
            collectText.setText(collected ? "已收藏" : "收藏");
            collectImage.setImageResource(collected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect);
            this.detail.setIs_collect(collected ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the chapter strip for the tv_sort toggle. SORT_DESC shows the first three chapters
     * in list order. SORT_ASC takes the last three and inserts each one at position 0, so they
     * appear reversed with the book's final chapter on top. Both branches slice three entries, so
     * the chapter list must hold at least three.
     */
    public void loadChapters(int order) {
        if (detail == null) {
            return;
        }
        if (order == SORT_DESC && detail.getChapterList() != null) {
            chapterLayout.removeAllViews();
            sortText.setText("倒序");
            for (ChapterListBean chapter : detail.getChapterList().subList(0, 3)) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
                TextView name = view.findViewById(R.id.chapter_name);
                TextView update_time = view.findViewById(R.id.chapter_update_time);
                name.setText(chapter.getTitle());
                // Edit time is treated as seconds; multiplying by 1000L turns it into milliseconds
                // and makes the product a long.
                update_time.setText(TimeUtil.getDateToString(chapter.getEdit_time() * 1000L));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this loop's chapter, so each row opens its own
                        // chapter id.
                        ActivityUtil.toPlayerActivity(getActivity(), detail.getBook_id(), (int) chapter.getChapter_id(), !chapter.isIs_play());
                    }
                });
                chapterLayout.addView(view);
            }
        } else if (order == SORT_ASC && detail.getChapterList() != null) {
            chapterLayout.removeAllViews();
            sortText.setText("正序");
            int index = -1;
            // Example: with 20 chapters this is subList(17, 20), list indices 17, 18 and 19.
            for (ChapterListBean chapter : detail.getChapterList().subList(chapterCount - 3, chapterCount)) {
                index++;
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
                TextView newChapter = view.findViewById(R.id.new_chapter_icon);
                TextView name = view.findViewById(R.id.chapter_name);
                TextView update_time = view.findViewById(R.id.chapter_update_time);
                // Index 2 is the last item of the slice, the book's final chapter, which gets the
                // new-chapter badge. Because of the insert at position 0, it ends up as the top
                // row.
                if (index == 2) {
                    newChapter.setVisibility(View.VISIBLE);
                } else {
                    newChapter.setVisibility(View.GONE);
                }
                name.setText(chapter.getTitle());
                update_time.setText(TimeUtil.getDateToString(chapter.getEdit_time() * 1000L));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toPlayerActivity(getActivity(), detail.getBook_id(), (int) chapter.getChapter_id(), !chapter.isIs_play());
                    }
                });
                chapterLayout.addView(view, 0);
            }
        }
    }

    /**
     * Requests one page of comments of the given type. The reply tag "getCommentData" + type
     * decides which list handleActionSuccess fills.
     */
    public void loadComments(int type) {
        // The page being requested is recorded before the call. commentPage only advances when a
        // page returns items, so onLoadMore requests again only after a non-empty page has
        // arrived or the request failed.
        loadedPage = commentPage;
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // Only type 1 is paged; type 0 always asks for page 1.
        params.put("page", type == 1 ? commentPage + "" : "1");
        params.put("book_id", bookId + "");
        request.get(CommentBean.class, "getCommentData" + type, "voicedcomment_getList", params);
    }

    @Override
    public void handleActionError(String url, Object returnObj) {
        super.handleActionError(url, returnObj);
        dismissProgressDialog();
        if (url.equals("getCommentData1")) {
            // Lowers loadedPage by one so that commentPage > loadedPage holds again and the next
            // onLoadMore retries the same page. Example: a request for page 3 sets loadedPage to
            // 3, the failure lowers it to 2, and the next scroll asks for page 3 again.
            loadedPage = commentPage - 1;
        }
        try {
            JSONObject jsonObject = new JSONObject(returnObj.toString());
            String message = jsonObject.getString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String url, Object returnObj) {
        super.handleActionSuccess(url, returnObj);
        dismissProgressDialog();
        // Each branch is chosen by the tag string given to request.get, not by the endpoint name.
        if (url.equals("detail")) {
            detail = (DetailBean) returnObj;
            showDetail(detail);
        } else if (url.equals("collect")) {
            // The flag flips only after the server confirms, so a failed collect request leaves
            // the old state and icon in place. Other subscribers learn of the change from the
            // CollectAction posted on EventBus.
            collected = !collected;
            setCollected(collected);
            ToastUtil.showShort(collected ? "收藏成功" : "取消成功");
            EventBus.getDefault().post(collected ? CollectAction.COLLECT : CollectAction.CANCLE_COLLECT);
        } else if (url.equals("addComment")) {
            ToastUtil.showShort("评论成功");
            // After a new comment, both lists are reloaded from page 1 so the new comment shows
            // up.
            refreshComments();
        } else if (url.equals("getCommentData0")) {
            CommentBean data = (CommentBean) returnObj;
            // The list is cleared and the adapter notified before the reply is checked, so an
            // empty reply removes stale rows. nullDataLayout is only ever hidden in these
            // handlers, never shown again.
            hotComments.clear();
            commentAdapter.notifyDataSetChanged();
            if (data.getList() != null && data.getList().size() > 0) {
                hotComments.addAll(data.getList());
                commentAdapter.setTotalCount(data.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                nullDataLayout.setVisibility(View.GONE);
            }
        } else if (url.equals("getCommentData1")) {
            CommentBean data = (CommentBean) returnObj;
            // Only a page-1 reply replaces the list; later pages are appended.
            if (commentPage == 1) {
                newComments.clear();
            }
            if (data.getList() != null && data.getList().size() > 0) {
                // Example: page 2 returns 10 items, commentPage becomes 3 while loadedPage stays
                // 2, so the next scroll fetches page 3.
                commentPage++;
                newComments.addAll(data.getList());
                commentAdapter.setLatestCount(data.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                nullDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
    }

    @Override
    public void initListeners() {
        bookCover.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        freeListenText.setOnClickListener(this);
        commentBottomLayout.setOnClickListener(this);
        addCommentText.setOnClickListener(this);
        startPlayText.setOnClickListener(this);
        rootView.findViewById(R.id.downLoad).setOnClickListener(this);
        rootView.findViewById(R.id.details_prize).setOnClickListener(this);
        sortText.setOnClickListener(this);
        nextChapterText.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        bookCover = rootView.findViewById(R.id.book_cover);
        collectText = rootView.findViewById(R.id.tv_collect);
        collectImage = rootView.findViewById(R.id.collect_image);
        listenNumText = rootView.findViewById(R.id.listen_num);
        authorAvatar = rootView.findViewById(R.id.author_cover);
        freeListenText = rootView.findViewById(R.id.free_listener);
        bookTitleText = rootView.findViewById(R.id.book_name);
        authorText = rootView.findViewById(R.id.book_author);
        bookDetailText = rootView.findViewById(R.id.book_detail);
        // Sets the width that ExpandTextView lays out against: the screen width minus 30dp.
        bookDetailText.setLayoutWidth(BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 30));
        statusText = rootView.findViewById(R.id.text_status);
        labelOne = rootView.findViewById(R.id.labelOne);
        labelTwo = rootView.findViewById(R.id.labelTwo);
        vipText = rootView.findViewById(R.id.vip_book);
        announcerText = rootView.findViewById(R.id.book_announcer);
        tagLayout = rootView.findViewById(R.id.tagList);
        chapterTotalText = rootView.findViewById(R.id.chapter_total);
        sortText = rootView.findViewById(R.id.tv_sort);
        nextChapterText = rootView.findViewById(R.id.right_next1);
        chapterTitleLayout = rootView.findViewById(R.id.linear_chapter_title);
        chapterLayout = rootView.findViewById(R.id.linear_chapter);
        recommendLayout1 = rootView.findViewById(R.id.linear_detail_recommend1);
        recommendLayout2 = rootView.findViewById(R.id.linear_detail_recommend2);
        cover1 = rootView.findViewById(R.id.book_cover1);
        cover2 = rootView.findViewById(R.id.book_cover2);
        cover3 = rootView.findViewById(R.id.book_cover3);
        cover4 = rootView.findViewById(R.id.book_cover4);
        cover5 = rootView.findViewById(R.id.book_cover5);
        cover6 = rootView.findViewById(R.id.book_cover6);
        bookName1 = rootView.findViewById(R.id.book_name1);
        bookName2 = rootView.findViewById(R.id.book_name2);
        bookName3 = rootView.findViewById(R.id.book_name3);
        bookName4 = rootView.findViewById(R.id.book_name4);
        bookName5 = rootView.findViewById(R.id.book_name5);
        bookName6 = rootView.findViewById(R.id.book_name6);
        playNum1 = rootView.findViewById(R.id.tv_play_num1);
        playNum2 = rootView.findViewById(R.id.tv_play_num2);
        playNum3 = rootView.findViewById(R.id.tv_play_num3);
        playNum4 = rootView.findViewById(R.id.tv_play_num4);
        playNum5 = rootView.findViewById(R.id.tv_play_num5);
        playNum6 = rootView.findViewById(R.id.tv_play_num6);
        addCommentText = rootView.findViewById(R.id.add_comment);
        commentLayout = rootView.findViewById(R.id.comment);
        collectLayout = rootView.findViewById(R.id.collect);
        commentBottomLayout = rootView.findViewById(R.id.comment_bottom_layout);
        startPlayText = rootView.findViewById(R.id.start_play);
        nullDataLayout = rootView.findViewById(R.id.null_data);
        // The empty-comment placeholder starts out visible and is hidden by the first non-empty
        // comment reply.
        nullDataLayout.setVisibility(View.VISIBLE);
        //空数据的view
        nullDataImage = rootView.findViewById(R.id.null_data_img);
        nullDataImage.setImageResource(R.mipmap.comment_null_data_icon);
        nullDataText = rootView.findViewById(R.id.nullText);
        nullDataText.setText("还没有任何人评论哦");
        //评论列表
        commentRecyclerView = rootView.findViewById(R.id.recyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerView.setLoadingListener(this);
        commentAdapter = new CommentAdapter2(getActivity(), hotComments, newComments);
        commentRecyclerView.setAdapter(commentAdapter);
        // Created here so that showCommentDialog can show it on the first tap.
        commentDialog = new CommentDialog(getActivity());
        initListeners();
    }

    /**
     * Shows the dialog and binds its send button and IME send action to sendComment with comment
     * id 0. The listeners are set again on every call and replace the previous ones. If the dialog
     * was null, this call only creates it, and it is shown on the next call.
     */
    public void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else {
            commentDialog = new CommentDialog(getActivity());
        }
        commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentDialog.getContent(), 0);
            }
        });
        commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(commentDialog.getContent(), 0);
                }
                // Returns true for every action id, so the editor consumes all IME actions, not
                // only send.
                return true;
            }
        });
    }

    /**
     * Shows the loading view and requests the book under tag "detail"; the reply goes through
     * handleActionSuccess to showDetail.
     */
    public void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookId + "");
        showEmptyLoading();
        request.get(DetailBean.class, "detail", ApiConstants.CONTENT, params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取bundle 参数
        if (getArguments() != null) {
            bookId = getArguments().getInt("book_id", 0);
            request = new OKhttpRequest(this);
            refreshComments();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailFragmentListener) {
            listener = (DetailFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.book_cover:
                if (listener != null) {
                    listener.onChapterSelected(0, collected);
                }
                break;
            case R.id.comment:
            case R.id.comment_bottom_layout:
            case R.id.add_comment:
                if (!AppUtils.isLogin()) {
                    new LoginHintDialog(getActivity(), R.string.book_comment_hint);
                    return;
                }
                showCommentDialog();
                break;
            case R.id.free_listener:
                if (listener != null) {
                    listener.onChapterSelected(1, collected);
                }
                break;
            case R.id.collect:
                // Collecting needs the loaded detail for the book id.
                if (detail == null) return;
                if (!AppUtils.isLogin()) {
                    new LoginHintDialog(getActivity(), R.string.book_collect_hint);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Deleting sends the key "book_ids" and adding sends "book_id"; both replies come
                // back under tag "collect".
                params.put(collected ? "book_ids" : "book_id", detail.getBook_id() + "");
                request.get("collect", collected ? "voiced_delCollect" : "voiced_addCollect", params);
                break;
            case R.id.downLoad:
                if (listener != null) {
                    listener.onChapterSelected(0, collected);
                }
                break;
            case R.id.tv_sort:
                // Toggle: if the label reads "倒序" the order becomes SORT_ASC, otherwise SORT_DESC.
                // loadChapters then rewrites the label to match the new order.
                if (sortText.getText().equals("倒序")) {
                    sortOrder = SORT_ASC;
                } else {
                    sortOrder = SORT_DESC;
                }
                loadChapters(sortOrder);
                break;
            case R.id.right_next1:
                if (listener != null) {
                    listener.onChapterSelected(0, collected);
                }
                break;
            case R.id.start_play:
                if (listener != null) {
                    listener.onChapterSelected(1, collected);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onLoadMore() {
        if (commentPage > loadedPage) {
            loadComments(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until the detail has loaded.
     */
    public void showShareDialog() {
        if (detail != null) {
            new BottomShareDialog(getActivity(), new ShareBean(detail.getShare_url(), detail.getBook_intro(), detail.getBook_image(), detail.getShare_img(), detail.getBook_id())).show();
        }
    }

    /**
     * Resets paging and asks for both comment types. Because commentPage is 1 again, the type 1
     * reply replaces newComments instead of appending to it.
     */
    public void refreshComments() {
        commentPage = 1;
        loadComments(SORT_ASC);
        loadComments(SORT_DESC);
    }

    /**
     * Adds one unselected tab per tag. Each tab has a custom TextView that opens the label
     * activity with that tag's id and title. A tag titled "独家" also reveals labelOne, which is
     * never hidden here. Each call appends tabs without clearing the existing ones.
     */
    public void showTags() {
        if (detail != null && detail.getTag_list() != null) {
            for (final NewHomePageBean.TagList tag : detail.getTag_list()) {
                if (tag.getTitle().equals("独家")) {
                    labelOne.setVisibility(View.VISIBLE);
                }
                TabLayout.Tab tabItem = tagLayout.newTab();
                Util.dp2px(MyApplication.getContext(), 8);
                // Used as vertical padding only; the horizontal padding is 0.
                int height = Util.dp2px(MyApplication.getContext(), 3);
                TextView t = new TextView(getActivity());
                t.setBackgroundResource(R.drawable.gray_radius_bg);
                t.setPadding(0, height, 0, height);
                t.setTextSize(11);
                t.setGravity(Gravity.CENTER);
                t.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_font_color2));
                t.setText(tag.getTitle());
                tabItem.setCustomView(t);
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toLabelActivity(getActivity(), tag.getId(), tag.getTitle());
                    }
                });
                tagLayout.addTab(tabItem, false);
            }
        }
    }

    /**
     * Fills six fixed slots: slots 0–2 from listen_list and slots 3–5 from recommend_listen_list.
     * The index < 3 check uses only the first three entries of each list. If a list has fewer than
     * three entries, its remaining slots keep whatever their layout already holds.
     */
    public void showRecommendations() {
        final List<ImageView> recommendCoverList = new ArrayList<>();
        final List<TextView> bookNameList = new ArrayList<>();
        final List<TextView> playNumList = new ArrayList<>();
        recommendCoverList.add(cover1);
        recommendCoverList.add(cover2);
        recommendCoverList.add(cover3);
        recommendCoverList.add(cover4);
        recommendCoverList.add(cover5);
        recommendCoverList.add(cover6);
        bookNameList.add(bookName1);
        bookNameList.add(bookName2);
        bookNameList.add(bookName3);
        bookNameList.add(bookName4);
        bookNameList.add(bookName5);
        bookNameList.add(bookName6);
        playNumList.add(playNum1);
        playNumList.add(playNum2);
        playNumList.add(playNum3);
        playNumList.add(playNum4);
        playNumList.add(playNum5);
        playNumList.add(playNum6);

        if (detail == null || detail.getListen_list().isEmpty()) {
            recommendLayout1.setVisibility(View.GONE);
        } else {
            recommendLayout1.setVisibility(View.VISIBLE);
            for (int index = 0; index < detail.getListen_list().size(); index++) {
                if (index < 3) {
                    final RecommendBean.ListsBean listen = detail.getListen_list().get(index);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendCoverList.get(index).getLayoutParams();
                    // Each cover is made square at one third of the screen width minus 60dp.
                    // Example: a 1080 px screen at density 3 (60dp = 180 px) gives (1080 - 180) /
                    // 3 = 300 px.
                    params.height = (BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 60)) / 3;
                    params.width = params.height;
                    recommendCoverList.get(index).setLayoutParams(params);
                    GlideUtil.loadImage(recommendCoverList.get(index), listen.getImg());
                    bookNameList.get(index).setText(listen.getTitle());
                    playNumList.get(index).setText(Util.getFloat(listen.getPlay_num()) + "次");
                    recommendCoverList.get(index).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.toBookDetailsActivity(getActivity(), listen.getId() + "");
                        }
                    });
                }
            }
        }

        if (detail == null || detail.getRecommend_listen_list().isEmpty()) {
            recommendLayout2.setVisibility(View.GONE);
        } else {
            recommendLayout2.setVisibility(View.VISIBLE);
            for (int index = 0; index < detail.getRecommend_listen_list().size(); index++) {
                if (index < 3) {
                    final ListBean listen = detail.getRecommend_listen_list().get(index);
                    // index + 3 maps this list onto the second row's slots.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendCoverList.get(index + 3).getLayoutParams();
                    params.height = (BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 60)) / 3;
                    params.width = params.height;
                    recommendCoverList.get(index + 3).setLayoutParams(params);
                    GlideUtil.loadImage(recommendCoverList.get(index + 3), listen.getImg());
                    bookNameList.get(index + 3).setText(listen.getTitle());
                    playNumList.get(index + 3).setText(Util.getFloat(listen.getPlay_num()) + "次");
                    recommendCoverList.get(index + 3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.toBookDetailsActivity(getActivity(), listen.getId() + "");
                        }
                    });
                }
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent and kept in rootView, which initViews and initListeners
        // search.
        rootView = inflater.inflate(R.layout.fragment_book_detail, null);
        return rootView;
    }

    /**
     * Empty or null content only shows a toast. Otherwise the dialog is cleared and dismissed
     * before the request is sent, and the "addComment" reply triggers refreshComments.
     */
    public void sendComment(String content, int commentId) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入内容");
            return;
        }
        if (commentDialog != null) {
            commentDialog.clearText();
            commentDialog.dismiss();
        }
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId + "");
        // chapter_id is always 0, and comment ids from showCommentDialog are also 0.
        params.put("chapter_id", 0 + "");
        params.put("comment_id", commentId + "");
        try {
            // Encoded as UTF-8, which every Java platform must support, so the catch branch is not
            // reached in practice.
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.get("addComment", "voicedcomment_add", params);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeInResumeOrPause) {
        super.onVisibilityChanged(visible, invokeInResumeOrPause);
        if (visible) {
            showChapters(0, 0, PreferenceHelper.getIsPlay());
        }
    }

    /**
     * Syncs the collect state and redraws the chapter window around chapterId. A non-zero
     * chapterCount makes showChapters skip its history lookup.
     */
    public void refreshPlayback(int chapterId, int chapterCount, boolean isPlaying, boolean isCollected) {
        setCollected(isCollected);
        showChapters(chapterId, chapterCount, isPlaying);
    }

    /**
     * detail and chapterCount are assigned first because setCollected writes into detail,
     * showChapters returns early while detail is null, and loadChapters slices by chapterCount.
     */
    public void showDetail(DetailBean book) {
        this.detail = book;
        this.chapterCount = book.getChapterList().size();
        GlideUtil.loadImage(bookCover, book.getBook_image());
        GlideUtil.loadImage(authorAvatar, book.getAnnouncer_avatar());
        bookTitleText.setText(book.getBook_title());
        bookDetailText.setCloseText(book.getBook_intro().trim());
        listenNumText.setText(Util.getFloat(book.getPlay_num()) + "次播放");
        authorText.setText("原著：" + book.getOriginal_name());
        announcerText.setText("播音：" + book.getAnnouncer());
        statusText.setText("已" + book.getIs_finish() + chapterCount + "集");
        chapterTotalText.setText(chapterCount + "集");
        // labelTwo is shown for books whose is_vip is false.
        labelTwo.setVisibility(book.getIs_vip() ? View.GONE : View.VISIBLE);
        collected = book.getIs_collect();
        setCollected(collected);
        showTags();
        showChapters(0, 0, PreferenceHelper.getIsPlay());
        showRecommendations();
    }

    /**
     * Draws a three-row window of chapters around the current one. The chapterCount parameter
     * hides the field of the same name and is only used to decide whether to fall back to the
     * history record. With three or fewer chapters, the whole chapter section is hidden instead.
     */
    public void showChapters(int chapterId, int chapterCount, final boolean isPlaying) {
        if (detail == null) {
            return;
        }
        if (detail.getChapterList() != null && detail.getChapterList().size() > 3) {
            chapterLayout.removeAllViews();
            //未指定章节时取播放记录里的章节
            if (chapterId == 0 && chapterCount == 0) {
                // Loads the history record whose key equals bookId; when there is none, chapterId
                // stays 0.
                HisToryItem first = MyApplication.getInstance().getDaoSession().load((long) bookId);
                if (first != null) {
                    chapterId = first.getChapter_id();
                }
            }
            //当前章节在列表中的位置
            int currentIndex = PlayerUtils.getChapterNameAndIndex(chapterId, detail.getChapterList());
            int plus = 0;
            int end = 0;
            // Window choice for 10 chapters: a currentIndex of 0 or below shows indices 0–2; 9,
            // the last, shows 7–9; 5 gives end 7 and shows indices 4–6, one before and one after
            // the current chapter.
            if (currentIndex <= 0) {
                end = 3;
            } else if (currentIndex >= detail.getChapterList().size() - 1) {
                end = detail.getChapterList().size();
                plus = -2;
            } else {
                plus = -1;
                end = currentIndex + 2;
            }
            // Starts at plus and rises by one per row, so currentIndex plus this value is each
            // row's own position in the chapter list, which is passed to the player on tap.
            int currentStartIndex = plus;
            for (final ChapterListBean chapter : detail.getChapterList().subList(end - 3, end)) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
                TextView newChapter = v.findViewById(R.id.new_chapter_icon);
                final TextView name = v.findViewById(R.id.chapter_name);
                TextView update_time = v.findViewById(R.id.chapter_update_time);
                int originalColor = ContextCompat.getColor(getActivity(), R.color.yellow_color);
                name.setText(chapter.getTitle());
                final long findChapterId = chapterId;
                // The matching row is highlighted and its is_pay set to 1. Every other row in the
                // window gets 0, so among the rows shown only the current chapter carries the
                // flag.
                if (findChapterId == chapter.getChapter_id()) {
                    chapter.setIs_pay(1);
                    name.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_pink_color));
                } else {
                    chapter.setIs_pay(0);
                    name.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_gray_color1));
                }
                update_time.setText(null);
                update_time.setTextColor(originalColor);
                // Live progress is used only when this book is the one saved as now_book_id, this
                // row is the current chapter and playback is on; in every other case the chapter's
                // own read_duration is used.
                updatePlayProgress(bookId == PreferenceHelper.getInt("now_book_id", 0) && findChapterId == chapter.getChapter_id() && PreferenceHelper.getIsPlay(), chapter.getRead_duration(), chapter.getDuration(), update_time);
                // The new-chapter badge goes on the row whose id equals that of the last chapter
                // in the list.
                if (chapter.getChapter_id() == detail.getChapterList().get(detail.getChapterList().size() - 1).getChapter_id()) {
                    newChapter.setVisibility(View.VISIBLE);
                } else {
                    newChapter.setVisibility(View.GONE);
                }
                final int finalLocalStartIndex = currentStartIndex;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toPlayerActivity(getActivity(), currentIndex + finalLocalStartIndex, detail, chapter.getRead_duration(), !chapter.isIs_play());
                    }
                });
                currentStartIndex++;
                chapterLayout.addView(v);
            }
        } else {
            chapterTitleLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a progress label into textView. Progress of 1% or less leaves it empty, 100% or more
     * reads as finished in green, and anything between shows a percentage. Example: readDuration
     * 90 and duration 300 give 0.3, shown as 已播 + Util.myPercentDecimal(30.0) + %.
     */
    public void updatePlayProgress(boolean isPlay, int readDuration, int duration, TextView textView) {
        String str = "";
        double progress;
        if (isPlay) {
            // While playing, the numerator is the duration field of the record returned by
            // PlayerUtils.QueryHistoryFirstDB(), not readDuration.
            progress = PlayerUtils.QueryHistoryFirstDB().getDuration() / (double) duration;
        } else {
            // Dividing by a double means a duration of 0 throws no exception: a positive numerator
            // gives Infinity, shown as finished, and a zero numerator gives NaN, which leaves the
            // label empty.
            progress = readDuration / (double) duration;
        }
        int originalColor = ContextCompat.getColor(getActivity(), R.color.yellow_color);
        int textColor = originalColor;
        if (progress > 0.01) {
            if (progress >= 1) {
                str = "已播完";
                textColor = ContextCompat.getColor(getActivity(), R.color.green_color);
            } else {
                str = "已播" + Util.myPercentDecimal(progress * 100) + "%";
                textColor = ContextCompat.getColor(getActivity(), R.color.yellow_color);
            }
        }
        textView.setText(str);
        textView.setTextColor(textColor);
    }

    /**
     * onClick passes 0 for cover, download and next-chapter taps and 1 for free-listen and
     * start-play taps, each time with the current collected flag.
     */
    public interface DetailFragmentListener {
        void onChapterSelected(int isPay, boolean isCollect);
    }
}
