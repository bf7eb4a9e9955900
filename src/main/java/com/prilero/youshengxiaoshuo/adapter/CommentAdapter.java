/*
 * Lists the replies under one comment, each with avatar, name, an author tag, text, time and a
 * support count, using one layout for every row. When typeId is 1 and there is at least one reply,
 * an extra trailing row hides the reply layout and shows the more text; tapping it asks
 * CommentDetailActivity to reload the comment. Callers set the parent comment id and its author id
 * through setters. The first is fed to ReplyListener on reply taps, and the second decides the
 * author tag.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.CommentDetailActivity;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

/**
 * 评论详情的回复列表。typeId 为 1（从消息进入）时末尾多一行"查看全部回复"，点击后重新加载整条评论。
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;
    private CommentDetailActivity activity;
    private List<CommentItem> replies;
    private int typeId;
    private int commentId;
    /**
     * Stays 0 until setCommentUserId is called; replies whose user_id equals it get the author
     * tag.
     */
    private int commentUserId;
    private ReplyListener replyListener;

    public CommentAdapter(CommentDetailActivity activity, List<CommentItem> replies, int typeId) {
        this.activity = activity;
        this.replies = replies;
        this.typeId = typeId;
    }

    /**
     * These setters store values without notifying, so the row count and tags change only after
     * the caller refreshes the list.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public int getItemCount() {
        int size = replies == null ? 0 : replies.size();
        // The extra row is appended only for typeId 1 with a non-empty list, e.g. 3 replies give 4
        // rows and position 3 becomes the more row. An empty list never gets it.
        return typeId == 1 && size > 0 ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last reply is the more row. For a typeId other than 1 the count
        // equals replies.size(), so every position maps to TYPE_ITEM.
        return position < replies.size() ? TYPE_ITEM : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and onBindViewHolder switches which part is
        // visible, so a recycled holder has both visibilities set on every bind.
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_reply_item_layout, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
            boolean more = getItemViewType(position) == TYPE_MORE;
            holder.replyLayout.setVisibility(more ? View.GONE : View.VISIBLE);
            holder.moreText.setVisibility(more ? View.VISIBLE : View.GONE);
            if (more) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.reloadComment();
                    }
                });
                // Returning here keeps the more row from reading replies at an index equal to its
                // size.
                return;
            }
            final CommentItem reply = replies.get(position);
            GlideUtil.loadImage(holder.userHead, reply.getUser_avatar());
            holder.userName.setText(reply.getUser_name());
            // 回复者是评论作者时标出
            holder.authorTag.setVisibility(reply.getUser_id() == commentUserId ? View.VISIBLE : View.GONE);
            holder.commentCnt.setText(reply.getCnt());
            // add_time is in seconds and is scaled to milliseconds for formatting.
            holder.sendTime.setText(TimeUtil.getTimeFormatText(reply.getAdd_time() * 1000L));
            holder.supportNum.setText(reply.getSupport_num() + "");
            holder.supportNum.setSelected(reply.getIs_support());
            final TextView supportNum = holder.supportNum;
            supportNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not logged in, a login hint dialog is shown instead of sending the
                    // support request.
                    if (!AppUtils.isLogin()) {
                        new LoginHintDialog(activity, R.string.book_zan_hint);
                        return;
                    }
                    Util.supportHttp(supportNum, reply);
                }
            });
            // 回复挂在本条评论下
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the parent commentId, not an id from the tapped reply, together with
                    // the tapped reply's user name.
                    if (replyListener != null) replyListener.onReply(commentId, reply.getUser_name());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        View replyLayout;
        ImageView userHead;
        TextView userName, authorTag, commentCnt, sendTime, supportNum, moreText;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            replyLayout = itemView.findViewById(R.id.reply_layout);
            userHead = itemView.findViewById(R.id.user_head);
            userName = itemView.findViewById(R.id.user_name);
            authorTag = itemView.findViewById(R.id.author_tag);
            commentCnt = itemView.findViewById(R.id.comment_cnt);
            sendTime = itemView.findViewById(R.id.send_time);
            supportNum = itemView.findViewById(R.id.support_num);
            moreText = itemView.findViewById(R.id.more_reply);
        }
    }

    public interface ReplyListener {
        void onReply(int commentId, String userName);
    }
}
