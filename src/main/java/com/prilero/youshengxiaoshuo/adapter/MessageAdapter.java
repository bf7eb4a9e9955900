/*
 * Shows message categories, each row with a title, content, time and an unread badge. Tapping a
 * row zeroes that category's unread count in the held bean and redraws the list so the badge
 * disappears. It then starts MessageDetailsActivity with the category's type. The list is shared
 * by reference with the caller, so the caller also sees the zeroed count.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MessageDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MessageListActivity;
import com.prilero.youshengxiaoshuo.bean.MessageListBean;

import java.util.List;

/**
 * 消息分类列表（回复我的、收到的赞…），点击打开该类的 MessageDetailsActivity
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private List<MessageListBean.ListsBean> messages;
    private MessageListActivity activity;

    public MessageAdapter(List<MessageListBean.ListsBean> messages, MessageListActivity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.message_item_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        try {
            final MessageListBean.ListsBean message = messages.get(position);
            holder.titleText.setText(message.getTitle());
            holder.contentText.setText(message.getContent());
            holder.timeText.setText(message.getTime());
            // The badge shows only for positive counts and caps its text: 7 shows "7" and 150
            // shows "99+". Zero or a negative count hides it with GONE, so it takes no space.
            if (message.getUnread_msg_num() > 0) {
                holder.unreadText.setVisibility(View.VISIBLE);
                holder.unreadText.setText(message.getUnread_msg_num() > 99 ? "99+" : message.getUnread_msg_num() + "");
            } else {
                holder.unreadText.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 详情页会把这一类标为已读
                    message.setUnread_msg_num(0);
                    // The count was cleared just before this, so the rebind takes the hide branch.
                    // notifyDataSetChanged rebinds every row, not only the tapped one.
                    notifyDataSetChanged();
                    Intent intent = new Intent(activity, MessageDetailsActivity.class);
                    // The category type travels under the key "typeId", which the receiving screen
                    // must read with the same key.
                    intent.putExtra("typeId", message.getType());
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Bind failures are printed and swallowed, and the row keeps its previous content.
            e.printStackTrace();
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, contentText, timeText, unreadText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.message_title);
            contentText = itemView.findViewById(R.id.message_content);
            timeText = itemView.findViewById(R.id.message_time);
            unreadText = itemView.findViewById(R.id.unread_num);
        }
    }
}
