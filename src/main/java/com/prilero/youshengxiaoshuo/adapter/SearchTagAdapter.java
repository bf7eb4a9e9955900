/*
 * Lists the books found for a search tag, each row showing cover, title, intro, play and chapter
 * counts, and the author name with keyword characters highlighted. The first row also shows a
 * header with the total count passed to the constructor. The keyword is read from the
 * SearchActivity on every bind, and tapping a row opens that book's detail screen.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.NewSearchListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.SearchTagViewHolder> {
    /**
     * Starts at 1 and is read only in the holder constructor, where 1 selects the ranked margin
     * layout.
     */
    private int layoutType = 1;
    private SearchActivity activity;
    private List<NewSearchListBean.TagListBean> tagList;
    /**
     * Count shown in the first row's header; it comes from the caller and is independent of the
     * size of tagList.
     */
    private int totalCount;
    /**
     * Keyword characters kept between binds and rebuilt only while the keyword is non-empty.
     */
    private List<String> keywords;
    public SearchTagAdapter(SearchActivity activity, List<NewSearchListBean.TagListBean> tagList, int totalCount) {
        this.activity = activity;
        this.tagList = tagList;
        this.totalCount = totalCount;
    }
    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        if (null == tagList) {
            return 0;
        }
        return tagList.size();
    }
    @Override
    public void onBindViewHolder(SearchTagViewHolder holder, int position) {
        try {
            final NewSearchListBean.TagListBean tagListBean = tagList.get(position);
            if (null == tagListBean) {
                return;
            }

            GlideUtil.loadImage(holder.bookCoverImage, tagListBean.getImg());
            holder.bookNameText.setText(tagListBean.getTitle());
            holder.bookDescText.setText(tagListBean.getIntro());
            holder.listenNumText.setText(Util.getFloat(tagListBean.getPlay_num())+"次");
            holder.chapterNumText.setText(tagListBean.getChapter_num()+"集");
            // 作者
            holder.authorNameText.setTextColor(activity.getResources().getColor(R.color.white_font_color0));

            // Only the first row shows the count header, e.g. totalCount 42 gives 共有42部作品 with
            // "42" passed to Util.setTextColorBold in the white_font_color1 color; other rows hide
            // it so recycled holders drop it.
            if (position == 0) {
                holder.numLayout.setVisibility(View.VISIBLE);
                holder.bookNumText.setText("共有" + totalCount + "部作品");
                holder.bookNumText.setText(Util.setTextColorBold(activity, holder.bookNumText.getText().toString(),
                        R.color.white_font_color1, totalCount + ""));
            } else {
                holder.numLayout.setVisibility(View.GONE);
            }
            // Each character of the keyword is a separate term, e.g. "ab" becomes ["a", "b"], and
            // matches in the author name are colored pink.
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
            // The author name is set first, then read back trimmed for highlighting.
            holder.authorNameText.setText(tagListBean.getOriginal_name());
            if (null != keywords && keywords.size() != 0) {
                holder.authorNameText.setText(Util.setTextColor(activity, holder.authorNameText.getText().toString().trim(), R.color.white_pink_color, keywords));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(activity, tagListBean.getId()+"");
                }
            });
        } catch (Exception e) {
            // Failures are only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }
    @Override
    public SearchTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_label_item_layout, parent, false);                           // 使用LayoutInflater构造出Viewholder holder
        SearchTagViewHolder holder = new SearchTagViewHolder(v);
        return holder;
    }
    /**
     * Inner class, so the constructor can read the adapter's activity and layoutType.
     */
    public class SearchTagViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout, numLayout;
        private TextView timeText, moreText, bookNumText, authorNameText, bookNameText, bookDescText, listenNumText, chapterNumText;
        private ImageView bookCoverImage, rankIcon;
        private TextView rankNumText;
        private LinearLayout detailsLayout;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView labelText;
        public SearchTagViewHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            numLayout = (LinearLayout) itemView.findViewById(R.id.numLayout);
            timeText = (TextView) itemView.findViewById(R.id.time);
            moreText = (TextView) itemView.findViewById(R.id.more);
            bookNumText = (TextView) itemView.findViewById(R.id.bookNum);
            authorNameText = (TextView) itemView.findViewById(R.id.authorName);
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
            // 图片
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            // The cover is a square one third of the screen width minus 60dp, e.g. a 1080px screen
            // at a density where 60dp is 180px gives 300 by 300.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
            layoutParams.height = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
            coverLayout.setLayoutParams(layoutParams);
            // The rank icon and number sit 25dp inside the cover's right edge (a 300px cover with
            // 25dp as 75px gives a left margin of 225) and the details block gets a 13dp left
            // margin; without a try block here, a missing view or another layout params type makes
            // holder creation throw.
            if (layoutType == 1) {
                RelativeLayout.LayoutParams paramsR = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                RelativeLayout.LayoutParams paramsRN = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                LinearLayout.LayoutParams paramsRD = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                paramsR.setMargins(params.width - Util.dp2px(activity, 25), 0, 0, 0);
                paramsRN.setMargins(params.width - Util.dp2px(activity, 25), 0, 0, 0);
                paramsRD.setMargins(Util.dp2px(activity, 13), 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
        }
    }
}
