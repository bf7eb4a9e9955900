/*
 * Shows a book's comments as two lists, hot comments and paged latest comments, in a
 * URecyclerView, and lets a logged-in user post a new comment through a CommentDialog.
 * refreshComments resets paging and sends two list requests through OKhttpRequest. Their replies
 * return to handleActionSuccess keyed by transaction name, which fills the two lists that
 * CommentAdapter2 displays. latestPage and requestPage together gate onLoadMore, so it waits for
 * the previous latest page and can retry a failed one. A scroll listener swaps the title text and
 * shows a play icon after 100 dp of scrolling, and the title bar buttons act on the hosting
 * MyPlayerActivity.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.adapter.CommentAdapter2;
import com.prilero.youshengxiaoshuo.bean.CommentBean;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.dialog.CommentDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.luck.picture.lib.tools.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private View titleBar;
    private ImageView leftIcon, leftPlayIcon, rightIcon, rightDetailIcon;
    private TextView titleText, addCommentButton, emptyText;
    private ImageView emptyIcon;
    private LinearLayout emptyLayout;
    private String defaultTitle, scrolledTitle;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private URecyclerView recyclerView;
    private CommentAdapter2 commentAdapter;
    private CommentDialog commentDialog;
    public final int pageSize = 100;
    private int bookId = 0;
    /**
     * Hot and latest comments are kept in these two lists. They are handed to CommentAdapter2 in
     * onActivityCreated and afterwards only cleared or appended, never reassigned, before each
     * notifyDataSetChanged.
     */
    private List<CommentItem> HotComments = new ArrayList<>();
    private List<CommentItem> latestComments = new ArrayList<>();
    /**
     * latestPage is the next latest-comments page to ask for, and it grows only when a page
     * returns comments. requestPage records latestPage at the last request, so onLoadMore proceeds
     * only once that page has come back with data.
     */
    private int latestPage = 1;
    private int requestPage = 1;
    /**
     * titleChanged records whether the scrolled title is showing. scrollDis is the list's total
     * scroll offset in pixels, summed from every dy.
     */
    private boolean titleChanged = false;
    private int scrollDis = 0;

    @Override
    public void handleActionError(String transaction, Object obj) {
        super.handleActionError(transaction, obj);
        if ("getCommentData1".equals(transaction)) {
            // Lets onLoadMore request the failed page again.
            requestPage = latestPage - 1;
        }
    }

    @Override
    public void handleActionSuccess(String transaction, Object obj) {
        super.handleActionSuccess(transaction, obj);
        // Hot comments always come from page 1 and replace the whole list. The list is cleared
        // even when the reply is empty, so an empty reply leaves no hot comments.
        if (transaction.equals("getCommentData0")) {
            CommentBean commentBean = (CommentBean) obj;
            HotComments.clear();
            commentAdapter.notifyDataSetChanged();
            if (commentBean.getList() != null && commentBean.getList().size() > 0) {
                HotComments.addAll(commentBean.getList());
                commentAdapter.setTotalCount(commentBean.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                // The empty-data layout is made visible only in initViews and is only hidden here,
                // so once comments have appeared it stays hidden after a later empty reply.
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (transaction.equals("getCommentData1")) {
            CommentBean commentBean = (CommentBean) obj;
            // A first-page reply, which follows refreshComments, clears the old latest comments
            // before appending; later pages only append. Example: page 1 with 20 items sets
            // latestPage to 2, page 2 with 20 items sets it to 3, and an empty page 3 leaves it at
            // 3, so onLoadMore stops asking.
            if (latestPage == 1) {
                latestComments.clear();
                commentAdapter.setLatestCount(commentBean.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
            }
            if (commentBean.getList() != null && commentBean.getList().size() > 0) {
                latestPage++;
                latestComments.addAll(commentBean.getList());
                commentAdapter.setLatestCount(commentBean.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (transaction.equals("addComment")) {
            // After a successful post both lists are reloaded from page 1. The plain string
            // "refreshComment" is then posted on the default EventBus for any subscriber outside
            // this fragment.
            ToastUtil.showShort("评论成功");
            refreshComments();
            EventBus.getDefault().post("refreshComment");
        }
    }

    @Override
    public void initViews() throws Exception {
        titleBar = rootView.findViewById(R.id.comment_title);
        leftIcon = (ImageView) rootView.findViewById(R.id.title_leftIco);
        leftPlayIcon = (ImageView) rootView.findViewById(R.id.title_leftIco0);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        rightIcon = (ImageView) rootView.findViewById(R.id.title_rightIco);
        rightDetailIcon = (ImageView) rootView.findViewById(R.id.title_rightIco0);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.null_data);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIcon = (ImageView) rootView.findViewById(R.id.null_data_img);
        emptyIcon.setImageResource(R.mipmap.comment_null_data_icon);
        emptyText = (TextView) rootView.findViewById(R.id.nullText);
        emptyText.setText("还没有任何人评论哦");
        addCommentButton = (TextView) rootView.findViewById(R.id.add_comment);
        addCommentButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // 设置LinearLayoutManager给recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // URecyclerView reports reaching the end of the list through onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        leftPlayIcon.setOnClickListener(this);
        rightDetailIcon.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is added to a running offset. Past 100 dp, converted to pixels by
                // ScreenUtils.dip2px, the scrolled title and play icon are shown; back below it,
                // the default title returns. The titleChanged flag makes each swap happen once per
                // crossing, and an offset exactly at the threshold changes nothing.
                scrollDis += dy;
                if (scrollDis > ScreenUtils.dip2px(getActivity(), 100f) && !titleChanged) {
                    leftPlayIcon.setVisibility(View.VISIBLE);
                    titleText.setText(scrolledTitle);
                    titleChanged = true;
                } else if (scrollDis < ScreenUtils.dip2px(getActivity(), 100f) && titleChanged) {
                    titleText.setText(defaultTitle);
                    leftPlayIcon.setVisibility(View.INVISIBLE);
                    titleChanged = false;
                }
            }
        });
    }

    /**
     * The dialog is created on first use and reused afterwards, and both send paths pass replyId
     * 0. The listeners are set again on every call, which replaces the previous ones rather than
     * adding more.
     */
    public void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.show();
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
                // Only the send action posts the comment, but true is returned for every action,
                // so the editor consumes all of them.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(commentDialog.getContent(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Restarting from page 1 makes the next latest-comments reply clear the list. Both requests go
     * out at once: type 0 for hot comments and type 1 for latest.
     */
    public void refreshComments() {
        latestPage = 1;
        loadComments(0);
        loadComments(1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires initViews to have run, since it touches titleBar, addCommentButton and
        // recyclerView. Without arguments, bookId stays 0 and the title bar keeps its layout
        // visibility. With arguments but no "show_title" key, the title bar and add button are
        // shown.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            bookId = bundle.getInt("book_id", 0);
            boolean withTitle = bundle.getBoolean("show_title", true);
            titleBar.setVisibility(withTitle ? View.VISIBLE : View.GONE);
            addCommentButton.setVisibility(withTitle ? View.VISIBLE : View.GONE);
        }
        commentAdapter = new CommentAdapter2(getActivity(), 1, HotComments, latestComments);
        recyclerView.setAdapter(commentAdapter);
        refreshComments();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_comment:     // 添加评论
                // Posting needs a logged-in user. Otherwise a LoginHintDialog is built with the
                // comment hint text, and the writing dialog does not open.
                if (!AppUtils.isLogin()) {
                    new LoginHintDialog(getActivity(), R.string.book_comment_hint);
                    return;
                }
                showCommentDialog();
                break;
            // The title bar buttons cast the host to MyPlayerActivity, so this fragment must be
            // hosted by it when they are tapped. The left icon asks the activity to exit, and the
            // right icon refreshes its player fragment.
            case R.id.title_leftIco:
                ((MyPlayerActivity) getActivity()).requestExit();
                break;
            case R.id.title_leftIco0:
                // The small play icon pauses playback through the shared notify control and does
                // nothing when none is registered.
                if (ListenerManager.getInstance().getNotifyControl() != null) {
                    ListenerManager.getInstance().getNotifyControl().pause();
                }
                break;
            case R.id.title_rightIco:
                ((MyPlayerActivity) getActivity()).refreshPlayerFragment();
                break;
            case R.id.title_rightIco0:
                // The detail icon opens the book details page only when no player detail callback
                // is registered, and then always asks the player activity to exit.
                if (ListenerManager.getInstance().getPlayerButtonDetailShow() == null) {
                    ActivityUtil.toBookDetailsActivity(getActivity(), bookId + "", false);
                }
                ((MyPlayerActivity) getActivity()).requestExit();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after refreshComments and a full first page, latestPage is 2 and requestPage is
        // 1, so page 2 is requested and requestPage becomes 2. Until that reply adds items,
        // further calls do nothing.
        if (latestPage > requestPage) {
            loadComments(1);
        }
    }

    /**
     * This one-argument factory omits "show_title", so onActivityCreated treats the title bar as
     * shown.
     */
    public static CommentFragment newInstance(int bookId) {
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 添加评论
    public void sendComment(String content, int replyId) {
        String Comment = content;
        // Length is counted by String.length, so a one-character comment such as "好" is rejected
        // as too short, while a six-character sentence passes.
        if (TextUtils.isEmpty(Comment)) {
            ToastUtil.showShort("请输入内容");
        } else if (Comment.length() < 5) {
            ToastUtil.showShort("写的太少啦");
        } else {
            // A valid comment clears and closes the dialog before the request goes out, so the
            // reused dialog opens empty next time.
            if (commentDialog != null) {
                commentDialog.clearText();
                commentDialog.dismiss();
            }
            Map<String, String> params = new HashMap<>();
            params.put("book_id", "" + bookId);
            // Comments are sent at book level with chapter 0, and replyId is sent as comment_id.
            params.put("chapter_id", "" + 0);
            params.put("comment_id", "" + replyId);
            try {
                // The text is URL-encoded as UTF-8 before it goes into the GET parameters. If
                // encoding threw, content would be left out of the map.
                params.put("content", URLEncoder.encode(Comment, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // No response class is given, and a successful reply is handled by the "addComment"
            // branch of handleActionSuccess.
            new OKhttpRequest(this).get("addComment", "voicedcomment_add", params);
        }

    }


    /**
     * @param type -- 获取类型，为 1 时按页加载
     */
    public void loadComments(int type) {
        // Every call, hot or latest, copies latestPage into requestPage. This closes the
        // onLoadMore gate until a latest-comments reply advances latestPage.
        requestPage = latestPage;
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        // Hot comments (type 0) always ask for page 1; only type 1 is paged. The transaction name
        // ends in the type, so replies route to "getCommentData0" or "getCommentData1".
        params.put("page", type == 1 ? latestPage + "" : "" + 1);
        params.put("book_id", "" + bookId);
        new OKhttpRequest(this).get(CommentBean.class, "getCommentData" + type, "voicedcomment_getList", params);
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
        // Changing the book immediately reloads both lists from page 1.
        refreshComments();
    }

    public static CommentFragment newInstance(int bookId, boolean show) {
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        args.putBoolean("show_title", show);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_book_comment, null);
        return rootView;
    }


    @Override
    public void onVisibilityChanged(boolean visible, boolean fromUserHint) {
        super.onVisibilityChanged(visible, fromUserHint);
        // The lists reload each time the fragment becomes visible, in addition to the load in
        // onActivityCreated.
        if (visible) {
            refreshComments();
        }
    }

    public void setPlayerTitle(String defaultTitle, String scrolledTitle, boolean isPlaying) {
        this.defaultTitle = defaultTitle;
        this.scrolledTitle = scrolledTitle;
        // The null checks let this run before initViews, and the titles are stored either way for
        // the scroll listener to use later. The title shown follows the same 100 dp threshold. The
        // play icon switches between its pause and play images by isPlaying without changing its
        // visibility.
        if (titleText != null) {
            titleText.setText(scrollDis > ScreenUtils.dip2px(getActivity(), 100f) ? scrolledTitle : defaultTitle);
        }
        if (leftPlayIcon != null) {
            leftPlayIcon.setImageResource(isPlaying ? R.mipmap.while_play_pause : R.mipmap.while_play_now);
        }
    }
}
