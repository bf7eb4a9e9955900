/*
 * Shows book search results in a RecyclerView, choosing per row between a plain result layout and
 * a larger first-row layout with play, download and chapter-list controls. The int type set by the
 * constructors picks the mode: any mode other than 2 gives the first row the larger layout, mode 1
 * also draws rank crowns or numbers, and mode 2 keeps all rows plain while the first row may show
 * a recommendation header. Binding reads the search keyword from the SearchActivity on each call
 * to highlight matching characters in titles. The flag field forces the taller cover size on every
 * row, and setType and setFlag only change fields, so callers must refresh the adapter themselves.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.home.adapter.ChapterListAdapter;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter2 extends RecyclerView.Adapter<BookListAdapter2.BookViewHolder> {
    private SearchActivity activity;
    private List<ListBean> bookList;
    /**
     * Mode read by getItemViewType, onBindViewHolder and each new BookViewHolder; it is 0 by
     * default and 2 when the recommendation constructor is used.
     */
    private int type;
    /**
     * Single characters of the current keyword, rebuilt on each bind while the keyword is
     * non-empty and kept as they are otherwise, so the last non-empty keyword's characters stay in
     * use.
     */
    private List<String> keywords;
    private List<ListBean> recommendList;
    /**
     * When true, every bound row gets the 3:4 cover size, not only the first one.
     */
    private boolean flag = false;
    /**
     * Created on the first play tap and reused afterwards; each tap overwrites its id, image and
     * title before handing it to PlayerUtils.
     */
    private DetailBean detailBean;

    public BookListAdapter2(SearchActivity activity, List<ListBean> bookList) {
        this.activity = activity;
        this.bookList = bookList;
        type = 0;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of failing.
        if (null == bookList) {
            return 0;
        }
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 2 uses only the plain layout; the other modes give position 0 view type 1, which
        // onCreateViewHolder inflates with the larger one-result layout.
        if (type == 2) {
            return 0;
        }
        return position == 0 ? 1 : 0;
    }

    public int getType() {
        return type;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the plain row; any other value, which getItemViewType produces only for
        // position 0 outside mode 2, gets the larger layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_item_layout, parent, false);                           // 使用LayoutInflater构造出Viewholder holder
            BookViewHolder holder = new BookViewHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_one_search_item_layout, parent, false);                           // 使用LayoutInflater构造出Viewholder holder
            BookViewHolder holder = new BookViewHolder(v);
            return holder;
        }
    }

    public BookListAdapter2(SearchActivity activity, List<ListBean> bookList, int type) {
        this.activity = activity;
        this.bookList = bookList;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Stores the recommendation list as well and switches to mode 2, so no row gets the larger
     * first-row layout.
     */
    public BookListAdapter2(SearchActivity activity, List<ListBean> bookList, List<ListBean> recommendList) {
        this.activity = activity;
        this.bookList = bookList;
        this.recommendList = recommendList;
        type = 2;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        try {
            // Both header layouts start hidden on each bind because a recycled holder may still
            // show them from an earlier position.
            holder.titleLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            // A null entry returns after hiding the headers, leaving the rest of the recycled
            // row's views as they were.
            final ListBean listBean = bookList.get(position);
            if (null == listBean) {
                return;
            }
            Log.d("choiceInitAdapter", "------------执行-----------type=" + type + "-------------pos=" + position + "------flag=" + flag);
            // The cover gets one third of the screen width minus 60dp and a 3:4 height; e.g. a
            // 1080px screen at a density where 60dp is 180px gives (1080-180)/3 = 300 wide and
            // 300/3*4 = 400 high, instead of the square size set in the holder constructor.
            if ((position == 0 && (type != 2)) || (position == 0 && (type != 2)) || flag) {
                ViewGroup.LayoutParams layoutParams = holder.coverLayout.getLayoutParams();
                layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                layoutParams.height = layoutParams.width / 3 * 4;
                holder.coverLayout.setLayoutParams(layoutParams);
            } else if (position == 0) {
                holder.recommendLayout.setVisibility(View.VISIBLE);
            }

            GlideUtil.loadImage(holder.bookCoverImage, listBean.getImg());
            holder.bookNameText.setTextColor(activity.getResources().getColor(R.color.white_font_color1));
            // Each character becomes its own highlight term, so the keyword "ab" yields ["a", "b"]
            // and any a or b in the title is colored.
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())) {
                if (null == keywords) {
                    keywords = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getKeyword())) {
                    keywords = new ArrayList<>();
                    for (int i = 0; i < activity.getKeyword().length(); i++) {
                        keywords.add(activity.getKeyword().substring(i, i + 1));
                    }
                }
            }
            holder.bookNameText.setText(listBean.getTitle());
            // Highlighting re-reads the title just set and trims it, so leading and trailing
            // spaces are dropped whenever keywords exist.
            if (null != keywords && keywords.size() != 0) {
                holder.bookNameText.setText(Util.setTextColor(activity, holder.bookNameText.getText().toString().trim(),
                        R.color.white_pink_color, keywords));
            }
            holder.bookDescText.setText(listBean.getIntro());
            holder.listenNumText.setText(Util.getFloat(listBean.getPlay_num()) + "次");
            holder.chapterNumText.setText(listBean.getChapter_num() + "集");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "");
                }
            });
            // Same condition as view type 1, so these controls are wired only in the larger
            // layout; every other row hides oneLayout.
            if (position == 0 && type != 2) {
                holder.oneLayout.setVisibility(View.VISIBLE);
                // The listener builds the playback data from this row's book at tap time.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailBean == null) {
                            detailBean = new DetailBean();
                        }
                        detailBean.setBook_id(listBean.getId());
                        detailBean.setBook_image(listBean.getImg());
                        detailBean.setBook_title(listBean.getTitle());
                        PlayerUtils.startListener(activity, detailBean);
                    }
                });
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toDownLoadActivity(activity, listBean.getId());
                    }
                });
                holder.playMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "", true);
                    }
                });
                // Nested list of the book's chapters, with a fresh ChapterListAdapter created on
                // each bind.
                holder.chapterRecycler.setLayoutManager(new LinearLayoutManager(activity));
                holder.chapterRecycler.setAdapter(new ChapterListAdapter(activity, listBean.getChapter_list(), listBean.getId(), listBean.getTitle()));
            } else {
                holder.oneLayout.setVisibility(View.GONE);
            }

            // Rank mode: positions 0 to 2 show crown images only; from position 3 the number
            // position + 1 is drawn over the fourth crown, e.g. position 3 shows "4".
            if (type == 1) {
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
                    holder.rankNumText.setText(position + 1 + "");
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_four);
                }
            }
        } catch (Exception e) {
            // Any failure during binding is only printed, and the row keeps whatever was set
            // before it.
            e.printStackTrace();
        }
    }
    /**
     * Inner class, so the constructor can read the adapter's activity and its type at the moment
     * the holder is created.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout, recommendLayout;
        private TextView titleText, timeText, moreText, bookNameText, bookDescText, listenNumText, chapterNumText;
        private ImageView bookCoverImage, rankIcon;
        private TextView rankNumText, downloadButton, playMoreButton;
        private LinearLayout detailsLayout;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView labelText;
        private LinearLayout oneLayout;
        private TextView playButton;
        private URecyclerView chapterRecycler;
        public BookViewHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            titleText = (TextView) itemView.findViewById(R.id.title);
            timeText = (TextView) itemView.findViewById(R.id.time);
            moreText = (TextView) itemView.findViewById(R.id.more);
            bookNameText = (TextView) itemView.findViewById(R.id.book_name);
            bookDescText = (TextView) itemView.findViewById(R.id.book_desc);
            listenNumText = (TextView) itemView.findViewById(R.id.listen_num);
            chapterNumText = (TextView) itemView.findViewById(R.id.chapter_num);
            bookCoverImage = (ImageView) itemView.findViewById(R.id.book_cover);
            rankIcon = (ImageView) itemView.findViewById(R.id.rankIcon);
            rankNumText = (TextView) itemView.findViewById(R.id.rankNum);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.detailsLayout);
            coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_layout);
            bigLayout = (LinearLayout) itemView.findViewById(R.id.bigLayout);
            labelText = (TextView) itemView.findViewById(R.id.label);

            oneLayout = (LinearLayout) itemView.findViewById(R.id.oneLayout);
            playButton = (TextView) itemView.findViewById(R.id.play);
            downloadButton = (TextView) itemView.findViewById(R.id.download);
            playMoreButton = (TextView) itemView.findViewById(R.id.playMore);
            chapterRecycler = (URecyclerView) itemView.findViewById(R.id.uRecyclerView);
            recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommendData);
            try {
                // 图片
                ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
                // The cover starts square at one third of the screen width minus 60dp;
                // onBindViewHolder may later change its height to 3:4.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                layoutParams.height = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                coverLayout.setLayoutParams(layoutParams);
                // In rank mode the icon and number are placed 25dp inside the cover's right edge,
                // e.g. a 300px cover with 25dp as 75px gives a left margin of 225, and the details
                // block gets a 13dp left margin.
                if (type == 1) {
                    RelativeLayout.LayoutParams paramsR = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                    RelativeLayout.LayoutParams paramsRN = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                    LinearLayout.LayoutParams paramsRD = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                    paramsR.setMargins(params.width - Util.dp2px(activity, 25), 0, 0, 0);
                    paramsRN.setMargins(params.width - Util.dp2px(activity, 25), 0, 0, 0);
                    paramsRD.setMargins(Util.dp2px(activity, 13), 0, 0, 0);
                } else {
                    // Outside rank mode the cover's margins are cleared.
                    params.setMargins(0, 0, 0, 0);
                }

            } catch (Exception e) {
                // Errors are only printed, so the holder is still returned with whatever sizes
                // were applied before the failure.
                e.printStackTrace();
            }

        }
    }
}
