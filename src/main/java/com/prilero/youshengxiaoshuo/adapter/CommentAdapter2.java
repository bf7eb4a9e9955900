/*
 * Shows a book's comments in a RecyclerView as up to two sections, hot and latest, each headed by
 * a title row. getItemCount both counts the rows and rebuilds allItems as the hot comments
 * followed by the latest ones. getItemViewType marks the heading positions, and onBindViewHolder
 * maps a row position back to an allItems index by subtracting the headings above it. Comment rows
 * open the comment detail screen and carry a like button that requires a login; the latest heading
 * shows a count supplied from outside through setLatestCount.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.dialog.CommentDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * latestCount is the number the latest heading displays, not the size of latestComments; it
     * stays 0 until setLatestCount is called.
     */
    private int totalCount, latestCount;
    private static final int TYPE_TITLE = 0, TYPE_ITEM = 1;
    private List<CommentItem> hotComments, latestComments;
    /**
     * Hot and then latest comments in one list, indexed without headings, and rebuilt on every
     * getItemCount call.
     */
    private List<CommentItem> allItems = new ArrayList<>();

    public class CommentTitleHolder extends RecyclerView.ViewHolder {

        private View line;
        private ImageView commentIcon;
        private TextView commentTitle, commentTitleNum;

        public CommentTitleHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            commentIcon = (ImageView)itemView.findViewById(R.id.comment_icon);
            commentTitle = (TextView)itemView.findViewById(R.id.comment_title);
            commentTitleNum = (TextView)itemView.findViewById(R.id.comment_title_num);
        }
    }

    public class CommentItemHolder extends RecyclerView.ViewHolder {

        private TextView userName, sendTime, supportNum, commentNum, commentCnt;
        private ImageView userHead;

        public CommentItemHolder(View itemView) {
            super(itemView);
            userHead = (ImageView)itemView.findViewById(R.id.user_head);
            userName = (TextView)itemView.findViewById(R.id.user_name);
            sendTime = (TextView)itemView.findViewById(R.id.send_time);
            supportNum = (TextView)itemView.findViewById(R.id.support_num);
            commentNum = (TextView)itemView.findViewById(R.id.comment_num);
            commentCnt = (TextView)itemView.findViewById(R.id.comment_cnt);
        }
    }

    public CommentAdapter2(Activity activity, List<CommentItem> hotComments, List<CommentItem> latestComments){
        this.activity = activity;
        this.hotComments = hotComments;
        this.latestComments = latestComments;
    }
    /**
     * Set by the four-argument constructor; the other constructor leaves it at 0.
     */
    private int commentType = 0;
    public CommentAdapter2(Activity activity, int type, List<CommentItem> hotComments, List<CommentItem> latestComments){
        this.commentType = type;
        this.activity = activity;
        this.hotComments = hotComments;
        this.latestComments = latestComments;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Binding reads allItems, so it depends on getItemCount having run after the lists last
        // changed; clearing first keeps repeated calls from duplicating entries.
        allItems.clear();
        if (hotComments != null && hotComments.size() > 0) {
            /** 热门评论的标题也算一个item */
            count = hotComments.size() + 1;
            allItems.addAll(hotComments);
            // Example: 3 hot and 4 latest comments give (3 + 1) + (4 + 1) = 9 rows.
            if (latestComments != null && latestComments.size() > 0){
                count += latestComments.size() + 1;
                allItems.addAll(latestComments);
            }
        }else if (latestComments != null && latestComments.size() > 0){
            count += latestComments.size() + 1;
            allItems.addAll(latestComments);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Headings sit at position 0 and, when both sections exist, at hotComments.size() + 1;
        // with 3 hot comments, that second heading is at position 4.
        if (hotComments!=null && hotComments.size() > 0){
            if (position == 0){
                return TYPE_TITLE;
            }else if (latestComments!=null && latestComments.size() > 0){
                if(position == hotComments.size() + 1){
                    return TYPE_TITLE;
                }else {
                    return TYPE_ITEM;
                }
            }
        }else if (latestComments!=null && latestComments.size() > 0){
            if(position == 0){
                return TYPE_TITLE;
            }else {
                return TYPE_ITEM;
            }
        }
        // Reached when only the hot section exists and position is past 0, so those rows are
        // comments.
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommentTitleHolder) {
            CommentTitleHolder viewHolder = (CommentTitleHolder) holder;
            String title = null;
            int count = 0;
            int isVisable = View.GONE;
            // The hot heading shows the hot list's size; the latest heading shows latestCount.
            if (hotComments!=null && hotComments.size() > 0){
                if (position == 0){
                    title = "热门评论";
                    count = hotComments.size();
                    isVisable = View.GONE;
                }else {
                    title = "最新评论";
                    count = latestCount;
                    // The divider line is shown only above a heading that is not the first row of
                    // the list.
                    isVisable = View.VISIBLE;
                }
            }else if (latestComments!=null && latestComments.size() > 0){
                title = "最新评论";
                count = latestCount;
                if (position > 0){
                    isVisable = View.VISIBLE;
                }else {
                    isVisable = View.GONE;
                }
            }
            viewHolder.line.setVisibility(isVisable);
            viewHolder.commentTitle.setText(title);
            // The count is wrapped in parentheses, e.g. (12).
            viewHolder.commentTitleNum.setText("(" + count + ")");
        } else if (holder instanceof CommentItemHolder) {
            int pos = position;
            /** 由于标题也算在总数量之内所以需要减去1 */
            if (hotComments!=null && hotComments.size() > 0){
                // Worked mapping with 3 hot and 4 latest comments: positions 1 to 3 become 0 to 2.
                // Position 5 first becomes 4, and since 4 is above hotSize - 1 = 2, it drops to 3,
                // the first latest comment in allItems.
                pos--;
            }
            if (latestComments!=null && latestComments.size() > 0){
                // With no hot comments the threshold is -1, so every latest row drops one more
                // step for its heading; position 1 maps to 0.
                if (pos > (hotComments == null ? 0 : hotComments.size()) - 1){
                    pos--;
                }
            }
            // Binding is skipped when allItems is empty, so a comment row with no data keeps its
            // previous content.
            if (allItems.size() > 0){
                CommentItemHolder viewHolder = (CommentItemHolder) holder;
                GlideUtil.loadImage(viewHolder.userHead, allItems.get(pos).getUser_avatar());
                viewHolder.userName.setText(allItems.get(pos).getUser_name());
                viewHolder.commentCnt.setText(allItems.get(pos).getCnt());
                // The stored add time is multiplied by 1000 before TimeUtil formats it.
                viewHolder.sendTime.setText(TimeUtil.getTimeFormatText(allItems.get(pos).getAdd_time() * 1000L));
                viewHolder.supportNum.setText(allItems.get(pos).getSupport_num() + "");
                viewHolder.commentNum.setText(allItems.get(pos).getComment_num() + "");
                // The like count's selected state reflects whether the user has already liked this
                // comment.
                viewHolder.supportNum.setSelected(allItems.get(pos).getIs_support());
                bindSupportClick(viewHolder.supportNum, allItems.get(pos));

                // The listener captures the allItems index, not the adapter position.
                setOnItemClick(viewHolder.itemView, pos);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the title layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.comment_item_layout, parent, false);
            return new CommentItemHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.comment_title_layout, parent, false);
            return new CommentTitleHolder(view);
        }
    }

    /**
     * 总评论
     * @param count
     */
    public void setTotalCount(int count){
        this.totalCount = count;
    }

    /**
     * 最新评论
     * @param count
     */
    public void setLatestCount(int count){
        this.latestCount = count;
    }

    /**
     * The comment is looked up in allItems when the click happens, so the listener reads whatever
     * that index holds at that moment.
     */
    public void setOnItemClick(View view , final int position){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toCommentDetailActivity(activity, allItems.get(position).getBook_id(), allItems.get(position).getId());
            }
        });
    }

    /**
     * Opens a CommentDialog filled in with the reply target's name; the name is blanked when
     * replyId is the signed-in user's own id.
     */
    public void showCommentDialog(String userName, int replyId, int rootId){
        final CommentDialog dialog = new CommentDialog(activity);
        dialog.show();
        if (UserInfo.getInstance().getUser_id() == replyId){
            userName = "";
        }
        dialog.setUserName(userName);
        // The send button only clears the text and closes the dialog; the keyboard's send action
        // does the same, and any other editor action closes the dialog without clearing.
        dialog.getSendText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.clearText();
                dialog.dismiss();
            }
        });
        dialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int event, KeyEvent keyEvent) {
                if (event == EditorInfo.IME_ACTION_SEND) {
                    dialog.clearText();
                }
                dialog.dismiss();
                return true;
            }
        });
    }


    /**
     * 给view绑定点赞操作
     * @param supportNum
     */
    public void bindSupportClick(TextView supportNum, final Object object){
        // Without a login, a LoginHintDialog is created with the like hint and no request is made;
        // otherwise Util.supportHttp handles the like for this view and comment object.
        supportNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!AppUtils.isLogin()){
                    new LoginHintDialog(activity, R.string.book_zan_hint);
                    return;
                }
                Util.supportHttp(supportNum, object);
            }
        });
    }
}
