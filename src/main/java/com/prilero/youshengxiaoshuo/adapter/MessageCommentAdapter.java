/*
 * Shows messages where others replied to or liked the user's comments or replies; the mode is
 * fixed by the type passed to the constructor. Each row shows the sender's avatar and name, the
 * book cover, a line built from the time and the action, and the user's own text. In reply mode it
 * also shows the reply. Tapping the cover opens the book's details, and in reply mode tapping the
 * row opens the comment detail screen.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.MessageCommentBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MessageCommentBean.ListsBean> beans;
    // 1 = replies, otherwise likes
    private int type;

    public MessageCommentAdapter(List<MessageCommentBean.ListsBean> listsBeans, Activity activity, int type) {
       this.activity = activity;
       this.beans = listsBeans;
       this.type = type;
    }

    @Override
    public int getItemCount() {
       if(beans == null){
           return 0;
       }
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {

        // There is a single layout, so the default type is used for every row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if(viewHolder instanceof CommentViewHolder){
            final MessageCommentBean.ListsBean bean = beans.get(i);
            // A null entry is skipped, and the recycled row keeps showing what it last held.
            if(bean == null){
                return;
            }
            CommentViewHolder holder = (CommentViewHolder)viewHolder;
            GlideUtil.loadImage(holder.userHead,bean.getUser_avatar());
            GlideUtil.loadImage(holder.bookCover,bean.getBook_image());
            holder.userNameText.setText(bean.getUser_name());
            // Example: type 1 and content_type 1 give the time followed by " 回复了我的评论" (replied to
            // my comment). Any other type with content_type 2 gives the time followed by " 赞了我的回复"
            // (liked my reply).
            holder.timeText.setText(bean.getTime()+(type ==1? " 回复":" 赞")+"了我的"+(bean.getContent_type() ==1?"评论":"回复"));

            if(type == 1){
                holder.replyText.setText(bean.getContent());
            }
            // In reply mode the quoted text is the parent content, since the entry's own content
            // is the reply shown above. In like mode it is the entry's own content.
            holder.commentText.setText("我的"+(bean.getContent_type() ==1?"评论":"回复")+"："+(type == 1?bean.getParent_content():bean.getContent()));

            holder.bookCover.setOnClickListener(v -> {

                ActivityUtil.toBookDetailsActivity(activity, bean.getBook_id() + "");
            });

            // The listener is set for every row, but it acts only in reply mode; in like mode a
            // row tap does nothing.
            holder.itemView.setOnClickListener(v -> {
                if(type == 1) {
                    ActivityUtil.toCommentDetailActivity(activity,bean.getBook_id(),bean.getComment_id(),1);

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_comment_layout,viewGroup,false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{
        private ImageView userHead, bookCover;
        private TextView userNameText, timeText, replyText, commentText, supportText;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.userHead);
            bookCover = itemView.findViewById(R.id.bookCover);
            userNameText = itemView.findViewById(R.id.userName);
            timeText = itemView.findViewById(R.id.time);
            replyText = itemView.findViewById(R.id.replyComment);
            commentText = itemView.findViewById(R.id.comment);
            supportText = itemView.findViewById(R.id.support);
            // Visibility is set once per holder from the adapter's type and is not changed on
            // rebinding; type is assigned only in the constructor.
            if (type == 1) {
                replyText.setVisibility(View.VISIBLE);
                supportText.setVisibility(View.GONE);
            } else {
                supportText.setVisibility(View.VISIBLE);
                replyText.setVisibility(View.GONE);
            }
        }
    }
}
