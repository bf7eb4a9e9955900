package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.home.adapter.EditorRecommendAdapter;
import com.prilero.youshengxiaoshuo.bean.HomePageBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.f.b_2;
import com.youth.banner.g.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * describe: 首页 Adapter
 */
public class HomePageAdapter2 extends RecyclerView.Adapter {

    // 总条目数
    private int itemCount = 0;

    private Context context;
    private List<HomePageBean> data;
    private List<String> bannerUrls;

    // Banner View
    private static final int VIEW_TYPE_BANNER = 0;
    // 编辑推荐
    private static final int VIEW_TYPE_HORIZONTAL = 1;
    // 男生最爱、女生最爱
    private static final int VIEW_TYPE_VERTICAL = 2;


    // banner位置
    private int bannerPos;
    // 编辑推荐位置
    private int editorPos;
    // 男生最爱位置
    private int malePos;
    // 女生最爱位置
    private int femalePos;

    private int bannerCount;
    private int editorCount;
    private int maleCount;
    private int femaleCount;

    private boolean hasBanner;
    private boolean hasEditor;
    private boolean hasMale;
    private boolean hasFemale;

    private OKhttpRequest httpRequest;
    private Map<String, String> params;

    /**
     * Only element 0 of data is ever read; the list itself is held by reference, not copied.
     */
    public HomePageAdapter2(Context context, List<HomePageBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Recomputes every section position, count and flag on each call; getItemViewType and
     * onBindViewHolder read these fields, so they reflect the last call here.
     */
    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        if (data.size() == 0) {
            return 0;
        }

        HomePageBean pageBean = data.get(0);
        // A null first bean returns the previous total and leaves every position field as it was.
        if (pageBean == null) {
            return itemCount;
        }

        // Reset before recounting so a section missing from new data does not keep its old
        // position or flag.
        itemCount = 0;
        femalePos = 0;
        malePos = 0;
        editorPos = 0;
        bannerPos = 0;

        femaleCount = 0;
        maleCount = 0;
        editorCount = 0;
        bannerCount = 0;

        hasFemale = false;
        hasMale = false;
        hasEditor = false;
        hasBanner = false;

        // 判断banner是否存在
        if (pageBean.getBanner() != null && pageBean.getBanner().getList() != null && pageBean.getBanner().getList().size() != 0) {
            // The banner is one row and always comes first, so bannerPos stays 0.
            itemCount++;
            hasBanner = true;
            bannerCount = 1;
        }

        // 判断编辑推荐是否存在
        if (pageBean.getEditor_recommend() != null && pageBean.getEditor_recommend().getList() != null && pageBean.getEditor_recommend().getList().size() != 0) {
            // The editor recommend section is a single horizontal row placed right after the
            // banner, if there is one.
            editorPos = itemCount;
            itemCount += 1;
            hasEditor = true;
            editorCount = 1;
        }

        // 判断男生最爱是否存在
        if (pageBean.getMale_favorite() != null && pageBean.getMale_favorite().getList() != null && pageBean.getMale_favorite().getList().size() != 0) {
            malePos = itemCount;
            hasMale = true;
            // Each male book takes its own row, so the count adds the whole list size.
            maleCount = pageBean.getMale_favorite().getList().size();
            itemCount += maleCount;
        }

        // 判断女生最爱是否存在
        if (pageBean.getFemale_favorite() != null && pageBean.getFemale_favorite().getList() != null && pageBean.getFemale_favorite().getList().size() != 0) {
            femalePos = itemCount;
            hasFemale = true;
            femaleCount = pageBean.getFemale_favorite().getList().size();
            itemCount += femaleCount;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int pos) {
        // The banner can only sit at position 0.
        if (hasBanner && pos == 0) {
            return VIEW_TYPE_BANNER;
        }

        if (hasEditor && pos == editorPos) {
            return VIEW_TYPE_HORIZONTAL;
        }

        if (hasMale && (pos <= malePos)) {
        }
        // Male and female rows share one view type; onBindViewHolder tells them apart by position.
        return VIEW_TYPE_VERTICAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {

        // Non-empty here, since getItemCount returns 0 for an empty list and nothing is bound
        // then.
        HomePageBean pageBean = data.get(0);

        if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder, pageBean.getBanner());

        } else if (holder instanceof HorizontalViewHolder) {
            bindEditorRecommend((HorizontalViewHolder) holder, pageBean.getEditor_recommend());

        } else if (holder instanceof VerticalViewHolder) {

            VerticalViewHolder verticalViewHolder = (VerticalViewHolder) holder;

            // Male rows run from malePos up to femalePos, or to the end when there is no female
            // section.
            if (pos >= malePos && (!hasFemale || pos < femalePos)) {
                bindMaleFavorite(verticalViewHolder, pageBean.getMale_favorite(), pos);

            } else if (pos >= femalePos) {
                bindFemaleFavorite(verticalViewHolder, pageBean.getFemale_favorite(), pos);

            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        if (viewType == VIEW_TYPE_BANNER) {
            view = LayoutInflater.from(context).inflate(R.layout.home_page_banner_item, parent, false);
            viewHolder = new BannerViewHolder(view);

        } else if (viewType == VIEW_TYPE_HORIZONTAL) {
            view = LayoutInflater.from(context).inflate(R.layout.home_page_horizontal_item, parent, false);
            viewHolder = new HorizontalViewHolder(view);

        } else if (viewType == VIEW_TYPE_VERTICAL) {
            view = LayoutInflater.from(context).inflate(R.layout.home_page_vertical_item, parent, false);
            viewHolder = new VerticalViewHolder(view);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.home_page_vertical_item, parent, false);
            viewHolder = new VerticalViewHolder(view);
        }

        return viewHolder;
    }


    /* Banner轮播图 */
    private void bindBanner(BannerViewHolder bannerViewHolder, final HomePageBean.BannerBean bannerMode) {
        // A null banner bean leaves the holder showing whatever it showed before.
        if (bannerMode == null) {
            return;
        }
        
        // Banner数据源
        if (bannerUrls == null) {
            bannerUrls = new ArrayList<>();
        }

        // The URL list is shared across binds and cleared first, so a rebind does not append
        // duplicates.
        if (bannerUrls.size() != 0) {
            bannerUrls.clear();
        }

        // URLs are added in list order, so the click position below indexes the same entry in
        // bannerMode's list.
        for (int i = 0; i < bannerMode.getList().size(); i++) {
            bannerUrls.add(bannerMode.getList().get(i).getImg());
        }

        // Banner图
        bannerViewHolder.banner.b(bannerUrls)
                .b(3000).a(new a_2() {
            @Override
            public void a(Context context, Object path, ImageView imageView) {
                GlideUtil.loadImage(imageView, path);
            }
        }).b();

        // Banner图点击事件
        bannerViewHolder.banner.a(new b_2() {
            @Override
            public void a(int pos) {
                ActivityUtil.toBookDetailsActivity(context, "" + bannerMode.getList().get(pos).getId());
            }
        });

        if (bannerViewHolder.searchWatcher != null) {
            bannerViewHolder.searchEdit.removeTextChangedListener(bannerViewHolder.searchWatcher);
        }
        bannerViewHolder.searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text of only spaces keeps the delete button hidden.
                if (TextUtils.isEmpty(bannerViewHolder.searchEdit.getText().toString().trim())) {
                    bannerViewHolder.searchDelete.setVisibility(View.GONE);
                } else {
                    bannerViewHolder.searchDelete.setVisibility(View.VISIBLE);
                    bannerViewHolder.searchDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bannerViewHolder.searchEdit.setText("");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        bannerViewHolder.searchEdit.addTextChangedListener(bannerViewHolder.searchWatcher);

    }

    /* 编辑推荐 */
    private void bindEditorRecommend(HorizontalViewHolder viewHolder, final HomePageBean.EditorRecommendBean editorBean) {
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText(editorBean.getTitle());
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(new EditorRecommendAdapter(context, editorBean.getList()));

        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor section passes 1 here; the male section passes 2 and the female
                // section 3.
                ActivityUtil.toRecommendActivity(context,editorBean.getTitle(),1);
            }
        });
    }

    /* 男生最爱 */
    private void bindMaleFavorite(VerticalViewHolder viewHolder, final HomePageBean.MaleFavoriteBean maleFavoriteBean, final int pos) {

        // Only the first row of the section shows the title header; later rows hide it.
        if (pos == malePos) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(maleFavoriteBean.getTitle());

        // Index within the male list. malePos equals bannerCount + editorCount, so with banner and
        // editor both present, pos 2 gives 0.
        final int localPos = pos - bannerCount - editorCount;
        Log.d("getEdit", "localPos===" + localPos + "editorPos==="+editorPos);
        // Out-of-range rows are skipped and keep their earlier content.
        if (maleFavoriteBean.getList().size() <= localPos) {
            return;
        }
        final HomePageBean.MaleFavoriteBean.ListBeanXX listBeanXX = maleFavoriteBean.getList().get(localPos);
        GlideUtil.loadImage(viewHolder.coverImage, listBeanXX.getImg());
        viewHolder.bookNameText.setText(listBeanXX.getTitle());
        viewHolder.bookDescText.setText(listBeanXX.getIntro());
        viewHolder.listenNumText.setText(Util.getFloat(listBeanXX.getPlay_num()));
        viewHolder.chapterNumText.setText(listBeanXX.getChapter_num() + "集");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toBookDetailsActivity(context, "" + maleFavoriteBean.getList().get(localPos).getId());
            }
        });

        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.toRecommendActivity(context,maleFavoriteBean.getTitle(),2);
            }
        });

    }

    /* 女生最爱 */
    private void bindFemaleFavorite(VerticalViewHolder viewHolder, final HomePageBean.FemaleFavoriteBean femaleFavoriteBean, final int pos) {

        if (pos == femalePos) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(femaleFavoriteBean.getTitle());

        // Index within the female list. With banner, editor and 4 male books, femalePos is 6, so
        // pos 6 gives 0.
        int localPos = pos - maleCount - bannerCount - editorCount;
        Log.d("getEdit", "localPos===" + localPos + "boyPos===" + malePos);

        // Out-of-range rows are skipped and keep their earlier content.
        if (femaleFavoriteBean.getList().size() <= localPos) {
            return;
        }
        Log.d("setVerticalDate", "女生最爱pos====" + localPos);

        final HomePageBean.FemaleFavoriteBean.ListBeanXXX listBeanXXX = femaleFavoriteBean.getList().get(localPos);
        GlideUtil.loadImage(viewHolder.coverImage, listBeanXXX.getImg());
        viewHolder.bookNameText.setText(listBeanXXX.getTitle());
        viewHolder.bookDescText.setText(listBeanXXX.getIntro());
        viewHolder.listenNumText.setText(Util.getFloat(listBeanXXX.getPlay_num()));
        viewHolder.chapterNumText.setText(listBeanXXX.getChapter_num() + "集");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toBookDetailsActivity(context, "" + femaleFavoriteBean.getList().get(localPos).getId());
            }
        });

        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.toRecommendActivity(context,femaleFavoriteBean.getTitle(),3);
            }
        });
    }


    // 垂直分类
    private class VerticalViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView timeText;
        private TextView moreText;
        private TextView bookNameText;
        private TextView bookDescText;
        private TextView listenNumText;
        private TextView chapterNumText;
        private ImageView coverImage;

        private RelativeLayout coverLayout;

        public VerticalViewHolder(@NonNull View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.title_layout);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);

            bookNameText = itemView.findViewById(R.id.book_name);
            bookDescText = itemView.findViewById(R.id.book_desc);
            listenNumText = itemView.findViewById(R.id.listen_num);
            chapterNumText = itemView.findViewById(R.id.chapter_num);

            coverImage = itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);

            // 动态调整封面图高宽
            int width = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3;
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
            coverLayout.setLayoutParams(layoutParams);
        }
    }

    // 水平分类
    private class HorizontalViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout titleLayout;
        private RecyclerView recyclerView;
        private TextView titleText;
        private TextView timeText;
        private TextView moreText;

        public HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.title_layout);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
        }
    }

    // Banner
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;
        private EditText searchEdit;
        private ImageView searchDelete;
        private TextView searchLayout;
        private TextWatcher searchWatcher;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.banner);
            searchEdit = itemView.findViewById(R.id.searchEdit);
            searchDelete = itemView.findViewById(R.id.searchDel);
            searchLayout = itemView.findViewById(R.id.searchLayout);

            // Banner height is 52% of screen width, truncated. Example: 1080px gives 561px.
            int bannerHeight = (int) (BaseActivity.screenWidth * 0.52);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);

            // Set once per holder, since opening the search page does not depend on the bound
            // data.
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toCommonActivity(context, SearchActivity.class);
                }
            });

        }
    }


}
