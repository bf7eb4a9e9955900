/*
 * Renders a feedback conversation as a chat list with one bubble layout per side. getItemViewType
 * maps each message's is_support flag to the left layout and every other message to the right.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it after checking
 * the holder class. Left bubbles show text with the left avatar; right bubbles show the right
 * avatar and either an image loaded from the message content or the text. Both avatar URLs are
 * normalized once in the constructor and reused for every row.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.FeedBackBean;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns only these two values, so the switch in onCreateViewHolder always
     * matches one case.
     */
    private final int TYPE_LEFT = 0;
    private final int TYPE_RIGHT = 1;
    private String leftAvatarUrl;
    private String rightAvatarUrl;
    private Activity activity;
    /**
     * Replaced by the constructor argument; getItemCount calls size() on it directly, so the list
     * passed in must not be null.
     */
    private List<FeedBackBean.Bean> messages = new ArrayList<>();
    List<String> keywords;


    public FeedBackAdapter(Activity activity, String rightAvatarUrl, String leftAvatarUrl, List<FeedBackBean.Bean> messages) {
        // Collapses each run of four slashes into two, so "a////b" becomes "a//b"; null or empty
        // URLs are passed through unchanged.
        if (!TextUtils.isEmpty(leftAvatarUrl) && leftAvatarUrl.contains("////")) {
            leftAvatarUrl = leftAvatarUrl.replace("////", "//");
        }

        if (!TextUtils.isEmpty(rightAvatarUrl) && rightAvatarUrl.contains("////")) {
            rightAvatarUrl = rightAvatarUrl.replace("////", "//");
        }
        this.activity = activity;
        this.rightAvatarUrl = rightAvatarUrl;
        this.leftAvatarUrl = leftAvatarUrl;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Messages flagged is_support are drawn on the left; all others are drawn on the right.
        if (messages.get(position).getIs_support()) {
            return TYPE_LEFT;
        } else {
            return TYPE_RIGHT;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeedBackBean.Bean bean = messages.get(position);
        // The holder class, chosen by the view type at creation, decides which fields get filled.
        if (holder instanceof LeftMessageViewHolder) {

            LeftMessageViewHolder leftMessageViewHolder = (LeftMessageViewHolder) holder;

            GlideUtil.loadImage(leftMessageViewHolder.avatar, leftAvatarUrl);
            leftMessageViewHolder.content.setText(bean.getContent());

        } else if (holder instanceof RightMessageViewHolder) {
            RightMessageViewHolder rightMessageViewHolder = (RightMessageViewHolder) holder;

            GlideUtil.loadImage(rightMessageViewHolder.avatar, rightAvatarUrl);
            //判断是不是图片
            if (bean.getIs_image()) {
                GlideUtil.loadCreateWorkImage(rightMessageViewHolder.image, bean.getContent(), R.drawable.book_default);
                rightMessageViewHolder.image.setVisibility(View.VISIBLE);
                rightMessageViewHolder.content.setVisibility(View.GONE);
            } else {
                rightMessageViewHolder.content.setText(bean.getContent());
                rightMessageViewHolder.content.setVisibility(View.VISIBLE);
                rightMessageViewHolder.image.setVisibility(View.GONE);
            }
            // The image click handler is attached even for text messages, where the image view is
            // hidden; the content string is passed as the image argument.
            Util.ImageClick(rightMessageViewHolder.image, bean.getContent(), null, 0, activity);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Remains null only for a view type other than the two constants.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_LEFT:
                View leftChatView = LayoutInflater.from(activity).inflate(R.layout.feed_back_left_text_layout, parent, false);
                viewHolder = new LeftMessageViewHolder(leftChatView);
                break;
            case TYPE_RIGHT:
                View rightChatView = LayoutInflater.from(activity).inflate(R.layout.feed_back_right_text_layout, parent, false);
                viewHolder = new RightMessageViewHolder(rightChatView);
                break;
        }
        return viewHolder;
    }


    class LeftMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, content;

        public LeftMessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.left_avatar);
            name = itemView.findViewById(R.id.left_name);
            content = itemView.findViewById(R.id.left_content);
        }
    }

    class RightMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, image;
        TextView name, content;

        public RightMessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.right_avatar);
            image = itemView.findViewById(R.id.right_image);

            name = itemView.findViewById(R.id.right_name);
            content = itemView.findViewById(R.id.right_content);
        }
    }

}
