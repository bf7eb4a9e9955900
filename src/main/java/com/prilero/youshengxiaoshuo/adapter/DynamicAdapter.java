/*
 * Shows a feed of user activity entries, each with an avatar, a sentence built from the entry's
 * title_arr parts and, for most types, a book card. A type code from 1 to 7 picks the action text,
 * which title builder runs, whether the book card stays visible and where a tap leads. With more
 * than ten entries the adapter reports Integer.MAX_VALUE rows and wraps positions with a modulo,
 * so the list scrolls endlessly over the same data. Exceptions during a bind are caught and
 * printed, so a failed bind stops partway.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DynamicBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicHolder> {
    private Activity activity;
    /**
     * Read on every bind without a copy; its size drives both the row count and the modulo in
     * onBindViewHolder.
     */
    private List<DynamicBean.ListsBean> dynamics;

    public DynamicAdapter(Activity activity, List<DynamicBean.ListsBean> dynamics) {
        this.activity = activity;
        this.dynamics = dynamics;
    }

    public class DynamicHolder extends RecyclerView.ViewHolder {
        private ImageView userHead;
        private TextView message;
        private View smallLine;
        private View bigLine;
        private ImageView bookCover;
        private TextView bookName;
        private TextView authorName;
        private LinearLayout bookLayout;

        public DynamicHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.userHead);
            message = itemView.findViewById(R.id.message);

            smallLine = itemView.findViewById(R.id.smallLine);
            bigLine = itemView.findViewById(R.id.bigLine);
            bookCover = itemView.findViewById(R.id.bookCover);
            bookName = itemView.findViewById(R.id.bookName);
            authorName = itemView.findViewById(R.id.authorName);

            bookLayout = itemView.findViewById(R.id.bookLayout);
        }
    }


    @Override
    public int getItemCount() {
        if (dynamics == null) {
            return 0;
        }
        // 超过10条时无限循环滚动
        if (dynamics.size() > 10) {
            // The count is not tied to the data here; onBindViewHolder maps every position back
            // onto the list.
            return Integer.MAX_VALUE;
        }
        return dynamics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicHolder holder, int position) {
        try {
            // Guards the modulo below, which would throw an ArithmeticException on an empty list.
            if (dynamics.size() == 0) {
                return;
            }
            // Wraps the position onto the list: with 12 entries, position 25 binds entry 25 % 12 =
            // 1.
            final DynamicBean.ListsBean bean = dynamics.get(position % dynamics.size());
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.userHead, bean.getUser_avatar());
            int type = bean.getType();
            // Reset to visible on each bind, because type 7 and a missing novel info hide it on a
            // recycled holder.
            holder.bookLayout.setVisibility(View.VISIBLE);
            String action = "";
            String message1 = "";
            // Only type 6 sets a separator. An unlisted type leaves action empty, and the title
            // builders then return without touching the message text.
            switch (type) {
                case 1:
                    action = "正在收听音频";
                    break;
                case 2:
                    action = "已订阅音频";
                    break;
                case 3:
                    action = "刚刚成为了";
                    break;
                case 4:
                    action = "刚刚收藏了";
                    break;
                case 5:
                    action = "刚刚分享了音频";
                    break;
                case 6:
                    action = "发布了评论";
                    message1 = ":";
                    break;
                case 7:
                    action = "刚刚充值了";
                    holder.bookLayout.setVisibility(View.GONE);
                    break;
            }
            // Types 1 to 5, and any unlisted type, go through bindTitle and the novel card
            // binding; types 6 and 7 skip the novel binding and keep the card visibility set in
            // the switch.
            if (type != 6 && type != 7) {
                // Only type 6 fills message1, so for the types reaching here the three-argument
                // bindTitle runs.
                if (TextUtils.isEmpty(message1)) {
                    bindTitle(holder, bean, action);
                } else {
                    bindTitle(holder, bean, action, message1);
                }

                // Without novel info the book layout is hidden and the click listener cleared before
                // returning.
                DynamicBean.ListsBean.NovelInfo novel_info = bean.getNovel_info();
                if (novel_info == null) {
                    holder.bookLayout.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                    return;
                }
                GlideUtil.loadImage(holder.bookCover, novel_info.getImg());
                holder.bookName.setText(novel_info.getTitle());
                holder.authorName.setText("主播:" + novel_info.getAnnouncer());
            } else {
                // Type 6 carries the ':' separator and takes the four-argument version; type 7
                // takes the three-argument one.
                if (TextUtils.isEmpty(message1)) {
                    bindCommentTitle(holder, bean, action);
                } else {
                    bindCommentTitle(holder, bean, action, message1);
                }
            }
            // type is captured from this bind, so a tap follows the entry shown: book details for
            // 1, 2, 4, 5 and 6, the VIP page for 3, recharge for 7, and nothing for other codes.
            // Rows of types 1 to 5 with no novel info never reach here, since the early return
            // above cleared their listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6) {
                        ActivityUtil.toBookDetailsActivity(activity, bean.getBook_id() + "");
                    } else if (type == 3) {
                        ActivityUtil.toVipActivity(activity);
                    } else if (type == 7) {
                        ActivityUtil.toRechargeActivity(activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public DynamicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_lyaout, parent, false);
        return new DynamicHolder(view);
    }

    private void bindTitle(DynamicHolder holder, DynamicBean.ListsBean bean, String action, String message) throws Exception {
        holder.message.setText(bean.getTitle_arr().get_$1() + " " + action);
        if (TextUtils.isEmpty(holder.message.getText().toString())) {
            return;
        }
        holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().get_$1()));
    }

    /**
     * 非评论、非充值的动态标题
     */
    private void bindTitle(DynamicHolder holder, DynamicBean.ListsBean bean, String action) throws Exception {
        // An empty action, which comes from an unlisted type, leaves the previous message text in
        // place.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        int type = bean.getType();
        // Types 1, 2, 4 and 5 read as the first title part, a space and the action; type 3 appends
        // the second title part right after the action, with no space.
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            holder.message.setText(bean.getTitle_arr().get_$1() + " " + action);
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            // The plain text is set first and then read back as the input to Util.setTextColor,
            // which also receives white_font_color1 and the title parts to single out.
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(),
                    R.color.white_font_color1, bean.getTitle_arr().get_$1()));
        } else {
            holder.message.setText(bean.getTitle_arr().get_$1() + " " + action + bean.getTitle_arr().get_$2());
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(),
                    R.color.white_font_color1, bean.getTitle_arr().get_$1(), bean.getTitle_arr().get_$2()));
        }
    }

    /**
     * 评论头部信息
     */
    private void bindCommentTitle(DynamicHolder holder, DynamicBean.ListsBean bean, String action, String message) throws Exception {
        // Builds the first part, a space, the action, the second part in book-title brackets, the
        // separator and the third part; for type 6 the separator is ':'. The bracketed form of the
        // second part is what setTextColor receives, so it matches the text exactly.
        holder.message.setText(bean.getTitle_arr().get_$1() + " " + action + "《" + bean.getTitle_arr().get_$2() + "》"
                + message + bean.getTitle_arr().get_$3());
        if (TextUtils.isEmpty(holder.message.getText().toString())) {
            return;
        }
        holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1,
                bean.getTitle_arr().get_$1(), "《" + bean.getTitle_arr().get_$2() + "》", bean.getTitle_arr().get_$3()));
    }

    /**
     * 充值头部信息
     */
    private void bindCommentTitle(DynamicHolder holder, DynamicBean.ListsBean bean, String action) throws Exception {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        int type = bean.getType();
        // onBindViewHolder calls this overload only for type 7, so it takes the else branch and
        // builds the first part, a space, the action and the second part with no brackets.
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            holder.message.setText(bean.getTitle_arr().get_$1() + " " + action + "《" + bean.getTitle_arr().get_$2() + "》");
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(),
                    R.color.white_font_color1, bean.getTitle_arr().get_$1(), "《" + bean.getTitle_arr().get_$2() + "》"));
        } else {
            holder.message.setText(bean.getTitle_arr().get_$1() + " " + action + bean.getTitle_arr().get_$2());
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(),
                    R.color.white_font_color1, bean.getTitle_arr().get_$1(), bean.getTitle_arr().get_$2()));
        }
    }
}
