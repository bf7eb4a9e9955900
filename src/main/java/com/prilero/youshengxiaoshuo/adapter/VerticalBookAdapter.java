/*
 * Binds audiobook entries into a vertical list whose style is chosen at construction: plain,
 * ranked (listType 1) with crown icons and rank numbers, or categorized (listType 2) with a
 * category label. With showCollect on, each row shows hot and collect icons. Tapping the collect
 * icon sends an add or delete request; on success it flips the bean's is_collect flag and rebinds
 * that row. Every row opens the book detail screen on tap, and row margins depend on position and
 * list type. The holder reads listType and context from the adapter, so cover sizing and rank
 * placement are fixed when each holder is created.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalBookAdapter extends RecyclerView.Adapter<VerticalBookAdapter.VerticalBookViewHolder> {

    /**
     * Backing list shared with the caller; a null list yields zero rows.
     */
    private List<ListBean> books;
    private Context context;
    //是否展示收藏功能
    private boolean showCollect = false;

    /**
     * 1 selects the ranking layout and 2 shows the category label; the default 0, left by
     * constructors that don't set it, selects neither.
     */
    private int listType;

    public VerticalBookAdapter(Context context, List<ListBean> books, boolean showCollect) {
        this.context = context;
        this.books = books;
        this.showCollect = showCollect;
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalBookViewHolder holder, int position) {
        try {
            // The title header of the shared item layout is hidden on every row.
            holder.titleLayout.setVisibility(View.GONE);

            final ListBean bean = books.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.bookCover, bean.getImg());

            // Hot and collect icons follow the bean only in collect mode; otherwise the collect
            // icon is hidden.
            if (showCollect) {
                holder.hotIcon.setVisibility(bean.isIs_hot() ? View.VISIBLE : View.GONE);
                holder.collectIcon.setVisibility(View.VISIBLE);
                holder.collectIcon.setImageResource(bean.isIs_collect() ? R.mipmap.book_detail_check_collect : R.mipmap.book_detail_add_collect);
                holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent only when AppUtils.isLogin returns true.
                        if (AppUtils.isLogin(context)) {
                            Map<String, String> map = new HashMap<>();
                            // The parameter name depends on direction: removing a collected book
                            // sends book_ids, adding sends book_id, each with the id as a string.
                            map.put(bean.isIs_collect() ? "book_ids" : "book_id", bean.getId() + "");
                            OKhttpRequest request = new OKhttpRequest();
                            // The action follows the current state: a collected book gets
                            // voiced_delCollect, any other gets voiced_addCollect; both go to the
                            // collect module with BaseResponse as the parsed type.
                            String act = bean.isIs_collect() ? "voiced_delCollect" : "voiced_addCollect";
                            request.get(BaseResponse.class, "collect", act, map, new CallBack() {
                                @Override
                                public void success(String url, Object response) {
                                    try {
                                        BaseResponse baseResponse = (BaseResponse) response;
                                        if (baseResponse.isSuccess()) {
                                            // The old state is read before flipping so the toast
                                            // matches what was done: a book that was collected
                                            // shows 取消成功, otherwise 收藏成功.
                                            boolean isCollect = bean.isIs_collect();
                                            bean.setIs_collect(!isCollect);
                                            ToastUtil.showShort(isCollect ? "取消成功" : "收藏成功");
                                            // Rebinds the row at the position captured when this
                                            // row was bound, so the icon is redrawn from the
                                            // flipped flag.
                                            notifyItemChanged(position);
                                        } else {
                                            // When the server refuses, only a non-empty message is
                                            // shown and the local flag stays as it was.
                                            String msg = baseResponse.getMessage();
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtil.showShort(msg);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void fail(String url, Object response) {
                                    try {
                                        // If the cast or the message read throws, the error is
                                        // printed and no toast appears.
                                        BaseResponse baseResponse = (BaseResponse) response;
                                        String msg = baseResponse.getMessage();
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtil.showShort(msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                holder.collectIcon.setVisibility(View.GONE);
            }

            // The category name label appears only in listType 2 and is hidden in every other
            // mode, including for recycled holders.
            if (listType == 2) {
                holder.sortText.setVisibility(View.VISIBLE);
                holder.sortText.setText(bean.getCategory_name());
            } else {
                holder.sortText.setVisibility(View.GONE);
            }
            holder.bookNameText.setText(bean.getTitle());
            holder.bookDescText.setText(bean.getIntro());

            // The category badge is shown only when the bean has a non-empty category.
            if (!TextUtils.isEmpty(bean.getCategory())) {
                holder.listenTypeText.setText(bean.getCategory());
                holder.listenTypeText.setVisibility(View.VISIBLE);
            } else {
                holder.listenTypeText.setVisibility(View.GONE);
            }

            holder.listenNumText.setText(Util.getFloat(bean.getPlay_num()) + "次");
            holder.chapterNumText.setText(bean.getChapter_num() + "集");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toBookDetailsActivity(context, bean.getId() + "");
                }
            });

            // In ranking mode, positions 0–2 get crown images one to three. From position 3 on,
            // the fourth crown is shown with the number position + 1, so position 3 shows "4" and
            // position 9 shows "10".
            if (listType == 1) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankNumText.setVisibility(View.GONE);
                if (position == 0) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_one);
                } else if (position == 1) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_two);
                } else if (position == 2) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_three);
                } else {
                    holder.rankNumText.setVisibility(View.VISIBLE);
                    holder.rankNumText.setText((position + 1) + "");
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_four);
                }
            }

            // The first row gets a 12 top margin; the bottom spacing is 19 in ranking mode and 24
            // otherwise, each converted through Util.dp2px, and later rows get no top margin.
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.bigLayout.getLayoutParams();
            if (position == 0) {
                if (listType == 1) {
                    layoutParams.setMargins(0, Util.dp2px(context, 12f), 0, Util.dp2px(context, 19f));
                } else {
                    layoutParams.setMargins(0, Util.dp2px(context, 12f), 0, Util.dp2px(context, 24f));
                }

            } else {
                if (listType == 1) {
                    layoutParams.setMargins(0, 0, 0, Util.dp2px(context, 19f));
                } else {
                    layoutParams.setMargins(0, 0, 0, Util.dp2px(context, 24f));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public VerticalBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_vertical_item, parent, false);
        return new VerticalBookViewHolder(itemView);
    }

    /**
     * Leaves showCollect false and listType 0, giving the plain style.
     */
    public VerticalBookAdapter(Context context, List<ListBean> books) {
        this.context = context;
        this.books = books;
    }


    /**
     * Sets the style through listType while showCollect stays false.
     */
    public VerticalBookAdapter(Context context, List<ListBean> books, int listType) {
        this.context = context;
        this.books = books;
        this.listType = listType;
    }

    public class VerticalBookViewHolder extends RecyclerView.ViewHolder {

        private ImageView bookCover, hotIcon, collectIcon;

        private TextView moreText, bookNameText, bookDescText, listenNumText, chapterNumText, timeText, titleText, listenTypeText, labelText;

        private LinearLayout titleLayout, bigLayout, detailsLayout;

        private RelativeLayout coverLayout;

        private ImageView rankIcon;//排行榜

        private TextView rankNumText;//排行榜,第4名起的名次数字

        private TextView sortText;//分类类型

        public VerticalBookViewHolder(@NonNull View itemView) {
            super(itemView);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            titleText = (TextView) itemView.findViewById(R.id.title);
            timeText = (TextView) itemView.findViewById(R.id.time);
            moreText = (TextView) itemView.findViewById(R.id.more);

            bookNameText = (TextView) itemView.findViewById(R.id.book_name);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            bookDescText = (TextView) itemView.findViewById(R.id.book_desc);
            listenNumText = (TextView) itemView.findViewById(R.id.listen_num);
            chapterNumText = (TextView) itemView.findViewById(R.id.chapter_num);

            bookCover = (ImageView) itemView.findViewById(R.id.book_cover);
            rankIcon = itemView.findViewById(R.id.rankIcon);
            rankNumText = itemView.findViewById(R.id.rankNum);
            detailsLayout = itemView.findViewById(R.id.detailsLayout);

            coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_layout);
            bigLayout = (LinearLayout) itemView.findViewById(R.id.bigLayout);

            listenTypeText = itemView.findViewById(R.id.listen_type);
            labelText = itemView.findViewById(R.id.label);

            sortText = itemView.findViewById(R.id.sort);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            // Same square-cover rule as the other list: the screen width minus Util.dp2px(context,
            // 60f), divided by three.
            int size = (BaseActivity.screenWidth - Util.dp2px(context, 60f)) / 3;
            layoutParams.width = size;
            layoutParams.height = size;
            coverLayout.setLayoutParams(layoutParams);
            // In ranking mode the crown and rank number are offset from the left by the cover size
            // minus Util.dp2px(context, 25f), and the details block is pushed right by
            // Util.dp2px(context, 13f); with a size of 300 and 75 from dp2px, the crown sits 225
            // in.
            if (listType == 1) {
                final RelativeLayout.LayoutParams crownParams = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                final RelativeLayout.LayoutParams rankNumParams = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                final LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                crownParams.setMargins(size - Util.dp2px(context, 25f), 0, 0, 0);
                rankNumParams.setMargins(size - Util.dp2px(context, 25f), 0, 0, 0);
                detailsParams.setMargins(Util.dp2px(context, 13f), 0, 0, 0);
            } else {
                // Other modes clear the margins on the cover's params object.
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }
}
