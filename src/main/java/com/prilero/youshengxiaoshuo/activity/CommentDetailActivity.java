/*
 * Shows one comment with its replies and lets a logged-in user reply to it or like it. initData
 * reads comment_id, book_id and typeId and calls loadDetail. Each getCommentDetail response binds
 * the header through bindComment and adds that page's replies. A successful addComment resets
 * paging and reloads from page 1. Scrolling to the end calls onLoadMore, which obeys the paging
 * rules on the page fields. Reply taps from the adapter arrive through onReply and open the same
 * dialog as the bottom bar, and sendComment checks login and length before postComment sends the
 * request.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.CommentAdapter;
import com.prilero.youshengxiaoshuo.bean.CommentDetailBean;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.dialog.CommentDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends BaseActivity implements CommentAdapter.ReplyListener, URecyclerView.LoadingListener {

    private CommentDetailBean detail;
    private TitleBar titleBar;
    private ImageView userHeadView;
    private TextView userNameView;
    private TextView commentCntView;
    private TextView sendTimeView;
    private TextView supportNumView, commentNumView;
    private LinearLayout bottomLayout;
    private TextView totalReplyNumView;
    private List<CommentItem> replies = new ArrayList<>();
    private CommentDialog commentDialog;
    private int pageSize = 100;
    private URecyclerView replyRecyclerView;
    private OKhttpRequest httpRequest;
    private CommentAdapter replyAdapter;
    /**
     * page is the next page to ask for and only advances when a response brings replies.
     * requestedPage is the page of the last request. refreshing is 1 from reloadComment until the
     * next detail response. A failed detail request lowers requestedPage by one.
     */
    private int page = 1, requestedPage = 1, commentId = 0, refreshing, bookId = 0, commentUserId = 0, typeId;


    /**
     * Binds the header views and builds the reply list. The adapter gets typeId as it is now;
     * later changes reach it only through setTypeId in handleActionSuccess.
     */
    @Override
    public void fillView() throws Exception {
        userHeadView = (ImageView) findViewById(R.id.user_head);
        userNameView = (TextView) findViewById(R.id.user_name);
        sendTimeView = (TextView) findViewById(R.id.send_time);
        supportNumView = (TextView) findViewById(R.id.support_num);
        commentNumView = (TextView) findViewById(R.id.comment_num);
        commentCntView = (TextView) findViewById(R.id.comment_cnt);
        totalReplyNumView = (TextView) findViewById(R.id.total_reply_num);
        bottomLayout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
        replyRecyclerView = (URecyclerView) findViewById(R.id.comment_reply_list);
        replyRecyclerView.setLoadingListener(this);
        replyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new CommentAdapter(CommentDetailActivity.this, replies,typeId);
        replyAdapter.setReplyListener(this);
        replyRecyclerView.setAdapter(replyAdapter);
    }

    @Override
    public void handleActionError(String action, Object lastData) {
        super.handleActionError(action, lastData);
        dismissDialog();
        if ("getCommentDetail".equals(action)) {
            requestedPage = page - 1;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissDialog();
        if (action.equals("getCommentDetail")) {
            detail = (CommentDetailBean) object;
            bindComment(detail.getComment());
            // A reload started by reloadComment clears typeId to 0 here and passes it to the
            // adapter. onLoadMore needs typeId 0 before it fetches further pages.
            if (refreshing == 1) {
                typeId = 0;
                refreshing = 0;
                replyAdapter.setTypeId(typeId);
            }
            // A missing or empty reply list leaves replies and page unchanged. page then equals
            // requestedPage (say both 2), so onLoadMore sends nothing more until something resets
            // them.
            if (detail.getReplyList() != null && detail.getReplyList().size() > 0) {
                // Page 1 replaces the list instead of appending to it. This keeps a reload after
                // posting, or after reloadComment, from duplicating replies.
                if (page == 1) replies.clear();
                commentUserId = detail.getComment().getUser_id();
                replies.addAll(detail.getReplyList());
                replyAdapter.setCommentUserId(commentUserId);
                replyAdapter.setCommentId(detail.getComment().getId());
                replyAdapter.notifyDataSetChanged();
                page++;
            }
        } else if (action.equals("addComment")) {
            ToastUtil.showShort("评论成功");
            // Resets to page 1 so the reload replaces the whole reply list and includes the new
            // reply.
            page = 1;
            loadDetail();
        }
    }

    @Override
    public void initData() {
        httpRequest = new OKhttpRequest(this);
        titleBar = new TitleBar(this)
                .setStateViewVisible(true)
                .setTitleText("评论详情")
                .showLeftIcon()
                .setLeftIconClickListener(this)
                .setLeftTextClickListener(this);
        // Missing extras default to 0. typeId 0 is the only value for which onLoadMore fetches
        // further pages.
        Intent intent = getIntent();
        commentId = intent.getIntExtra("comment_id", 0);
        bookId = intent.getIntExtra("book_id", 0);
        typeId = intent.getIntExtra("typeId", 0);
        loadDetail();
    }

    @Override
    public void initListener() throws Exception {
        commentNumView.setOnClickListener(this);
        supportNumView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // showReplyDialog does nothing until this dialog has been created here.
        commentDialog = new CommentDialog(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
       inflateContent(R.layout.activity_comment_detail_layout);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller in the same way as the title-bar back buttons.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.leftText || v == titleBar.leftIco) {
            setResult(RESULT_OK);
            finish();
        } else if (v == bottomLayout || v == commentNumView) {
            // Both conditions must hold. While detail is still null, before the first response
            // arrives, the login hint is shown even to a logged-in user.
            if (AppUtils.isLogin() && detail != null) {
                showReplyDialog(commentId, detail.getComment().getUser_name());
            } else {
                new LoginHintDialog(CommentDetailActivity.this, R.string.book_comment_hint);
            }
        } else if (v == supportNumView) {
            if (AppUtils.isLogin() && detail != null) {
                Util.supportHttp(supportNumView, detail.getComment());
            } else {
                new LoginHintDialog(CommentDetailActivity.this, R.string.book_zan_hint);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Loads only when the last response advanced page past requestedPage, or a failure lowered
        // requestedPage, so repeated scroll events during a request send nothing.
        if (page > requestedPage&&typeId==0) loadDetail();
    }

    /**
     * Both listeners are set again on every call. The send button and the IME send action
     * therefore post to the commentId of the latest call, replacing any earlier target.
     */
    public void showReplyDialog(final int commentId, String userName) {
        if (commentDialog != null) {
            commentDialog.show();
            commentDialog.setUserName("回复@" + userName);
            commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendComment(commentDialog.getContent(), commentId);
                }
            });
            commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendComment(commentDialog.getContent(), commentId);
                    }
                    // Returns true for every editor action, not only send, so all of them are
                    // consumed.
                    return true;
                }
            });

        }
    }

    public void bindComment(CommentItem comment) {
        if (comment != null) {
            // Reads the reply total from detail rather than from comment. It relies on detail
            // already being set, as handleActionSuccess does just before calling this.
            totalReplyNumView.setText(detail.getReply_total_num() + "  评论");

            GlideUtil.loadImage(userHeadView, comment.getUser_avatar());
            userNameView.setText(comment.getUser_name());
            commentCntView.setText(comment.getCnt());

            // add_time is in seconds. Multiplying by 1000L makes the product a long, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            sendTimeView.setText(TimeUtil.getTimeFormatText(comment.getAdd_time() * 1000L));
            supportNumView.setText("" + comment.getSupport_num());
            commentNumView.setText("" + comment.getComment_num());
            supportNumView.setSelected(comment.getIs_support());
        }
        // The reply header is hidden whenever the current response has no replies, even if replies
        // from earlier pages are still listed.
        if (detail.getReplyList() == null || detail.getReplyList().size() == 0)
            findViewById(R.id.linear_comment_top).setVisibility(View.GONE);
        else {
            findViewById(R.id.linear_comment_top).setVisibility(View.VISIBLE);
        }
    }

    /**
     * chapter_id is always "0" here, and comment_id is the comment being replied to. If the
     * encoding throws, content is left out of the parameters.
     */
    private void postComment(String msg, int commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId + "");
        params.put("chapter_id", "0");
        params.put("comment_id", commentId + "");
        try {
            params.put("content", URLEncoder.encode(msg, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpRequest.get("addComment", "voicedcomment_add", params);
    }

    /**
     * Checks run in order: login, then empty, then fewer than 5 characters (a 4-character reply
     * gets the too-short toast). Only text that passes all three clears and closes the dialog
     * before posting.
     */
    public void sendComment(String content, int commentId) {
        if (!AppUtils.isLogin()) {
            new LoginHintDialog(this, R.string.book_comment_hint);
        } else if (content.isEmpty()) {
            ToastUtil.showShort("请输入内容");
        } else if (content.length() < 5) {
            ToastUtil.showShort("写的太少啦");
        } else {
            commentDialog.clearText();
            commentDialog.dismiss();
            postComment(content, commentId);
        }
    }


    public void loadDetail(){
        // Records which page this request is for. page itself moves only in handleActionSuccess.
        requestedPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + commentId);
        params.put("page", page + "");
        // The loading dialog is dismissed in both the success and the error handler.
        showLoadingDialog();
        httpRequest.get(CommentDetailBean.class, "getCommentDetail", "voicedcomment_detail", params);
    }


    @Override
    public void onReply(int commentId, String name) {
        showReplyDialog(commentId, name);
    }

    /**
     * Needs a loaded detail, because it takes the comment id from the last response rather than
     * from the intent. Setting refreshing makes the next response reset typeId.
     */
    public void reloadComment() {
        commentId = detail.getComment().getId();
        refreshing = 1;
        page = 1;
        requestedPage = 1;

        loadDetail();
    }
}
