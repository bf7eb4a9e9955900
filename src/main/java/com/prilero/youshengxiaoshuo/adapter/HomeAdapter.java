/*
 * Builds the rows of a scrolling home screen from the first NewHomePageBean in the supplied list:
 * a banner row with search and a flipping news strip, an index_top row, horizontal shelves, and
 * vertical book sections with one row per book. getItemCount lays the sections out in a fixed
 * order and stores each section's start row and row count in fields. getItemViewType,
 * onBindViewHolder and the bind helpers read those fields, so they rely on getItemCount having run
 * against the current data. The news strip is filled by an HTTP request, and banner page changes
 * are posted on EventBus. Public methods let the host swap a section's books, set the interest
 * books, and pause or resume the banner.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.activity.SelectGenderActivity;
import com.prilero.youshengxiaoshuo.home.adapter.BookListAdapter;
import com.prilero.youshengxiaoshuo.home.adapter.RadioAdapter;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.DynamicBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.ChangeUtils;
import com.prilero.youshengxiaoshuo.utils.ColorShades;
import com.prilero.youshengxiaoshuo.utils.GlideRoundTransform;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.f.b_2;
import com.youth.banner.g.a_2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is raw rather than typed, so onBindViewHolder tells rows apart with instanceof on
 * the holder class that onCreateViewHolder chose for the view type.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Only element 0 is ever read. The list is kept by reference, so updateSectionList writes
     * straight into the caller's beans.
     */
    private List<NewHomePageBean> homePages;
    private ColorShades colorShades;
    /**
     * Filled by the image callback in setupBanner with at most one view per banner URL, and
     * cleared on each banner setup.
     */
    private List<ImageView> bannerImageViews; //banner列表
    /**
     * Created lazily and reused for every background post, so each EventBus post carries the same
     * object with a new image.
     */
    private ChangeAlphaBean alphaBean; //传递给动态背景透明度的类
    private List<String> bannerImageUrls; //图片轮播urls
    /**
     * Stays empty until loadDynamicList succeeds. The banner row checks whether it is empty to
     * decide between fetching and showing the strip.
     */
    private List<DynamicBean.ListsBean> dynamicItems; //动态列表
    /**
     * Sent as the page parameter. Nothing in this class changes it from 1.
     */
    private int currentPage = 1; //默认第1页
    private OKhttpRequest httpRequest; //网络工具类
    private Map<String, String> requestParams; //网络请求参数

    /**
     * Each has* flag says whether its section had a non-empty list at the last getItemCount. The
     * matching *Position field is the section's first row and *Count its number of rows; both are
     * 0 when the section is absent.
     */
    private boolean hasBanner, hasIndexTop;
    private boolean hasFriendFavorite;
    private boolean hasPlayRank;
    private boolean hasFemaleChoiceness;
    private boolean hasPresident;
    private boolean hasMaleHot;
    private boolean hasCity;
    private boolean hasNewestRank;
    private boolean hasReserved;

    private int cityPosition; //同城畅听的下标
    private int cityCount; //同城畅听的个数
    private int maleHotPosition; //男生热播的下标
    private int maleHotCount; //男生热播的个数
    private int presidentPosition; //总裁力荐的下标
    private int presidentCount; //总裁力荐的个数
    private int femaleChoicenessPosition; //女生精选的下标
    private int femaleChoicenessCount; //女生精选的个数
    private int playRankPosition; //点播排行榜的下标
    private int playRankCount; //点播排行榜的个数
    private int friendFavoritePosition; //友人最爱的下标
    private int friendFavoriteCount; //友人最爱的个数
    private int indexTopPosition; //精品推荐的下标
    private int indexTopCount; //精品推荐的个数
    private int newestRankPosition; //最新上架的下标
    private int newestRankCount; //最新上架的个数

    /**
     * Total rows from the last getItemCount. bindBookItem compares positions against itemCount - 1
     * to find the final row of the screen.
     */
    private int itemCount = 0;

    private boolean flagEnabled = true;
    private ChangeUtils changeUtils; //换一批工具类
    private int bannerPosition; //banner下标
    private int bannerCount; //banner个数

    /**
     * These are the values returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_INTEREST rows inflate the horizontal layout but get a different holder.
     */
    private final static int TYPE_BANNER = 0, TYPE_VERTICAL = 2, TYPE_HORIZONTAL = 1, TYPE_INTEREST = 3;
    private int reservedCount;
    private int reservedPosition = -1;
    private int placeholderCount;

    /**
     * Assigned in the BannerHolder constructor rather than held by the holder. As a result,
     * setupBanner and controlBannerPlayback act on the banner of the most recently created
     * BannerHolder, and it is null until one exists.
     */
    private Banner banner; //banner控件
    /**
     * -1 means no page has been reported since the last setupBanner, which lets the first
     * onPageSelected post a background unconditionally.
     */
    private int bannerCurrentPlayPos = -1; //当前banner选中下标

    /**
     * Set only by setInterestBooks. bindInterestSection shows the exclusive list only when this
     * list is non-empty.
     */
    private List<ListBean> interestBooks; //独家精品列表
    private int bannerVisibleCount = 2;

    /**
     * Only stores references and creates helpers. Sections are laid out later, when RecyclerView
     * first calls getItemCount.
     */
    public HomeAdapter(Activity activity, List<NewHomePageBean> homePages) {
        Log.d("initSelectBanner5", "第一次初始化adapter");
        this.activity = activity;
        this.homePages = homePages;
        colorShades = new ColorShades();
        bannerImageViews = new ArrayList<>();
        dynamicItems = new ArrayList<>();

        // ChangeUtils receives this adapter, and the change-batch clicks in bindBookItem go
        // through it.
        changeUtils = new ChangeUtils(activity, HomeAdapter.this); //换一批
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows and leaves the layout fields from the previous call
        // untouched. A null first element returns the previous itemCount unchanged.
        if (homePages == null) {
            return 0;
        }
        if (homePages.size() == 0) {
            return 0;
        }

        NewHomePageBean newHomePageBean = homePages.get(0);
        if (newHomePageBean != null) {
            /**
             * 初始化所有数据
             **/
            itemCount = 0;
            // Every count, position and flag is reset before layout, so a section that disappeared
            // since the last call leaves no stale rows behind.
            reservedCount = 0;
            newestRankPosition = 0;
            cityPosition = 0;
            maleHotPosition = 0;
            presidentPosition = 0;
            femaleChoicenessPosition = 0;
            playRankPosition = 0;
            friendFavoritePosition = 0;
            indexTopPosition = 0;
            bannerPosition = 0;
            placeholderCount = 0;
            newestRankCount = 0;
            cityCount = 0;
            maleHotCount = 0;
            presidentCount = 0;
            femaleChoicenessCount = 0;
            playRankCount = 0;
            friendFavoriteCount = 0;
            indexTopCount = 0;
            bannerCount = 0;

            /**
             * 初始化设置
             **/
            hasReserved = false;
            hasNewestRank = false;
            hasCity = false;
            hasMaleHot = false;
            hasPresident = false;
            hasFemaleChoiceness = false;
            hasPlayRank = false;
            hasFriendFavorite = false;
            hasIndexTop = false;
            hasBanner = false;

            // Sections are placed in this fixed order. Banner, index_top, play_rank, president and
            // city take one row each; friend_favorite, female_choiceness, male_hot and newest_rank
            // take one row per book. Example with all present and 3, 4, 2 and 5 books: banner 0,
            // index_top 1, friend 2-4, play_rank 5, female 6-9, president 10, male 11-12, city 13,
            // newest 14-18, giving 19 rows.
            if (newHomePageBean.getBanner() != null && newHomePageBean.getBanner().getList() != null &&
                    newHomePageBean.getBanner().getList().size() != 0) {
                bannerPosition = itemCount;
                itemCount += 1;
                bannerCount = 1;
                hasBanner = true;
            }

            if (newHomePageBean.getIndex_top() != null && newHomePageBean.getIndex_top().getList() != null &&
                    newHomePageBean.getIndex_top().getList().size() != 0) {
                indexTopPosition = itemCount;
                itemCount += 1;
                indexTopCount = 1;
                hasIndexTop = true;
            }

            if (newHomePageBean.getFriend_favorite() != null && newHomePageBean.getFriend_favorite().getList() != null &&
                    newHomePageBean.getFriend_favorite().getList().size() != 0) {
                friendFavoritePosition = itemCount;
                // One row per book, so the section's start row is followed by friendFavoriteCount
                // - 1 more rows of the same section.
                friendFavoriteCount = newHomePageBean.getFriend_favorite().getList().size();
                itemCount += friendFavoriteCount;
                hasFriendFavorite = true;
            }

            if (newHomePageBean.getPlay_rank() != null && newHomePageBean.getPlay_rank().getList() != null &&
                    newHomePageBean.getPlay_rank().getList().size() != 0) {
                playRankPosition = itemCount;
                itemCount += 1;
                playRankCount = 1;
                hasPlayRank = true;
            }

            if (newHomePageBean.getFemale_choiceness() != null && newHomePageBean.getFemale_choiceness().getList() != null &&
                    newHomePageBean.getFemale_choiceness().getList().size() != 0) {
                femaleChoicenessPosition = itemCount;
                femaleChoicenessCount = newHomePageBean.getFemale_choiceness().getList().size();
                itemCount += femaleChoicenessCount;
                hasFemaleChoiceness = true;
            }

            if (newHomePageBean.getPresident() != null && newHomePageBean.getPresident().getList() != null &&
                    newHomePageBean.getPresident().getList().size() != 0) {
                presidentPosition = itemCount;
                itemCount += 1;
                presidentCount = 1;
                hasPresident = true;
            }

            if (newHomePageBean.getMale_hot() != null && newHomePageBean.getMale_hot().getList() != null &&
                    newHomePageBean.getMale_hot().getList().size() != 0) {
                maleHotPosition = itemCount;
                maleHotCount = newHomePageBean.getMale_hot().getList().size();
                itemCount += maleHotCount;
                hasMaleHot = true;
            }


            if (newHomePageBean.getCity() != null && newHomePageBean.getCity().getList() != null &&
                    newHomePageBean.getCity().getList().size() != 0) {
                cityPosition = itemCount;
                itemCount += 1;
                cityCount = 1;
                hasCity = true;
            }

            if (newHomePageBean.getNewest_rank() != null && newHomePageBean.getNewest_rank().getList() != null &&
                    newHomePageBean.getNewest_rank().getList().size() != 0) {
                newestRankPosition = itemCount;
                newestRankCount = newHomePageBean.getNewest_rank().getList().size();
                itemCount += newestRankCount;
                hasNewestRank = true;
            }

        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run top to bottom and the first match wins. Only a section's start row is tested,
        // so every later row of a multi-row book section matches nothing and falls through to the
        // final TYPE_VERTICAL.
        if (hasBanner && position == bannerPosition) {
            return TYPE_BANNER;
        }

        if (hasIndexTop && position == indexTopPosition) {
            return TYPE_INTEREST;
        }

        // Besides its own start, each block also lists the start rows of sections tested before
        // it. Those extra terms can only match when the earlier section's flag is false, because a
        // true flag would already have returned.
        if (hasFriendFavorite && (position == friendFavoritePosition || position == indexTopPosition)) {
            return TYPE_VERTICAL;
        }

        if (hasPlayRank && (position == playRankPosition || position == friendFavoritePosition
                || position == indexTopPosition)) {
            return TYPE_HORIZONTAL;
        }

        if (hasFemaleChoiceness && (position == femaleChoicenessPosition || position == playRankPosition ||
                position == friendFavoritePosition || position == indexTopPosition)) {
            return TYPE_VERTICAL;
        }

        if (hasPresident && (position == presidentPosition || position == femaleChoicenessPosition ||
                position == playRankPosition || position == friendFavoritePosition ||
                position == indexTopPosition)) {
            return TYPE_HORIZONTAL;
        }

        if (hasMaleHot && (position == maleHotPosition || position == presidentPosition ||
                position == femaleChoicenessPosition || position == playRankPosition ||
                position == friendFavoritePosition || position == indexTopPosition)) {
            return TYPE_VERTICAL;
        }

        if (hasCity && (position == cityPosition || position == maleHotPosition || position == presidentPosition ||
                position == femaleChoicenessPosition || position == playRankPosition ||
                position == friendFavoritePosition || position == indexTopPosition)) {
            return TYPE_HORIZONTAL;
        }

        if (hasNewestRank && (position == newestRankPosition || position == cityPosition ||
                position == maleHotPosition || position == presidentPosition || position == femaleChoicenessPosition ||
                position == playRankPosition || position == friendFavoritePosition ||
                position == indexTopPosition || position == indexTopPosition)) {
            return TYPE_VERTICAL;
        }

        return TYPE_VERTICAL;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Section data is read from homePages.get(0), so homePages must be non-empty whenever rows
        // exist.
        NewHomePageBean newHomePageBean = homePages.get(0);
        if (holder instanceof BannerHolder) { //首页banner模块
            BannerHolder bannerHolder = (BannerHolder) holder;
            setupBanner(bannerHolder, newHomePageBean.getBanner());
            // resetPage runs on every banner bind, before the news strip is handled.
            if (changeUtils != null) {
                changeUtils.resetPage();
            }
            // An empty news list hides the strip and starts a fetch; when the fetch succeeds,
            // notifyItemChanged(0) rebinds this row and the else branch runs. A failed or empty
            // fetch leaves the list empty, so the next rebind of the banner row fetches again.
            if (dynamicItems != null && dynamicItems.size() == 0) {
                bannerHolder.newsLayout.setVisibility(View.GONE);
                loadDynamicList();
            } else {
                bannerHolder.newsLayout.setVisibility(View.VISIBLE);
                bindNewsTitles(bannerHolder); //设置动态列表
            }
        } else if (holder instanceof HorizontalHolder) { //横向滑动
            HorizontalHolder horizontalHolder = (HorizontalHolder) holder;
            // The != 0 guards mean a horizontal section is bound here only when its start row is
            // after row 0. If none of the three branches matches, the holder keeps whatever it
            // showed before.
            if (playRankPosition != 0 && position == playRankPosition) {
                bindHorizontalSection(horizontalHolder,
                        newHomePageBean.getPlay_rank().getList(),
                        newHomePageBean.getPlay_rank().getTitle(),
                        newHomePageBean.getPlay_rank().getPosition_id());
            } else if (presidentPosition != 0 && position == presidentPosition) {
                bindHorizontalSection(horizontalHolder,
                        newHomePageBean.getPresident().getList(),
                        newHomePageBean.getPresident().getTitle(),
                        newHomePageBean.getPresident().getPosition_id());
            } else if (cityPosition != 0 && position == cityPosition) {
                bindHorizontalSection(horizontalHolder,
                        newHomePageBean.getCity().getList(),
                        newHomePageBean.getCity().getTitle(),
                        newHomePageBean.getCity().getPosition_id());
            }

        } else if (holder instanceof BookHolder) { //竖向列表
            BookHolder bookHolder = (BookHolder) holder;
            // 友人最爱列表
            if (hasFriendFavorite && (position >= friendFavoritePosition)
                    && (position < friendFavoritePosition + friendFavoriteCount)) {
                // The index within the section is the row minus the rows of the sections placed
                // before it; the counts of absent sections are 0. Example with banner and
                // index_top present: row 3 gives 3 - 1 - 1 = 1, the second friend_favorite book.
                int index = position - bannerCount - indexTopCount;
                // The last argument numbers the section (0 friend, 1 female, 2 male hot, 3 newest)
                // and is passed on to changeUtils.getData when the change-batch bar is clicked.
                bindBookItem(bookHolder, newHomePageBean.getFriend_favorite().getList(),
                        position, index, newHomePageBean.getFriend_favorite().getTitle(),
                        newHomePageBean.getFriend_favorite().getPosition_id(), 0);
            }
            // 女生精选列表
            else if (hasFemaleChoiceness && (position >= femaleChoicenessPosition)
                    && (position < femaleChoicenessPosition + femaleChoicenessCount)) {

                // Example with the layout from getItemCount (3 friend books): row 7 gives 7 - 1 -
                // 1 - 3 - 1 = 1, the second female_choiceness book.
                int index = position - bannerCount - indexTopCount - friendFavoriteCount - playRankCount;
                bindBookItem(bookHolder, newHomePageBean.getFemale_choiceness().getList(), position,
                        index, newHomePageBean.getFemale_choiceness().getTitle(),
                        newHomePageBean.getFemale_choiceness().getPosition_id(), 1);
            }
            // 男生热播列表
            else if (hasMaleHot && (position >= maleHotPosition)
                    && (position < maleHotPosition + maleHotCount)) {
                // Same layout: row 12 gives 12 - 1 - 1 - 3 - 1 - 1 - 4 = 1, the second male_hot
                // book.
                int index = position - bannerCount - indexTopCount - friendFavoriteCount -
                        playRankCount - presidentCount - femaleChoicenessCount;
                bindBookItem(bookHolder, newHomePageBean.getMale_hot().getList(), position,
                        index, newHomePageBean.getMale_hot().getTitle(),
                        newHomePageBean.getMale_hot().getPosition_id(), 2);
            }
            // 最新上架列表
            else if (hasNewestRank && (position >= newestRankPosition)
                    && (position < newestRankPosition + newestRankCount)) {
                // Same layout: row 16 gives 16 - 1 - 1 - 3 - 1 - 1 - 4 - 2 - 1 = 2, the third
                // newest_rank book.
                int index = position - bannerCount - indexTopCount - friendFavoriteCount -
                        playRankCount - presidentCount - femaleChoicenessCount -
                        maleHotCount - cityCount;
                bindBookItem(bookHolder, newHomePageBean.getNewest_rank().getList(), position,
                        index, newHomePageBean.getNewest_rank().getTitle(),
                        newHomePageBean.getNewest_rank().getPosition_id(), 3);
            }

        } else if (holder instanceof InterestHolder) { //独家精品
            InterestHolder interestHolder = (InterestHolder) holder;
            // index_top is bound as one row that holds its whole list.
            bindInterestSection(interestHolder, newHomePageBean.getIndex_top().getList(),
                    newHomePageBean.getIndex_top().getTitle(),
                    newHomePageBean.getIndex_top().getPosition_id());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any exception while inflating or building a holder falls back to a BookHolder on the
        // vertical layout, so every row gets a holder, which onBindViewHolder then treats as a
        // book row.
        try {
            //首页轮播图
            if (viewType == TYPE_BANNER) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_banner_item, parent, false);
                return new BannerHolder(view);
            }
            //横向滑动
            else if (viewType == TYPE_HORIZONTAL) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_horizontal_item, parent, false);
                return new HorizontalHolder(view);
            }
            //竖向列表
            else if (viewType == TYPE_VERTICAL) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
                return new BookHolder(view);
            } else if (viewType == TYPE_INTEREST) { //独家精品
                // The interest row inflates the same layout as horizontal rows. InterestHolder
                // looks up the extra exclusive and radio views in that layout.
                View interestView = LayoutInflater.from(activity).
                        inflate(R.layout.selected_horizontal_item, parent, false);
                return new InterestHolder(interestView);
            } else {
                // 默认处理
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
                return new BookHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            View errorView = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
            return new BookHolder(errorView);
        }
    }

    /**
     * 改变动态背景
     **/
    private synchronized void onBannerPageChanged(int position) {
        // Ignores repeated reports of the same page, and does nothing when no banner URLs are
        // loaded.
        if (bannerCurrentPlayPos == position) { //重复进来
            return;
        }

        if (bannerImageUrls == null) {
            return;
        }
        if (bannerImageUrls.size() == 0) {
            return;
        }

        // This local shadows the bannerCount field and holds the index of the last page. That lets
        // a wrap from the last page to the first, or back, count as a move to a neighbour.
        int bannerCount = bannerImageUrls.size() - 1;
        // Example with 4 URLs (last index 3): moving from page 3 to 0, or 0 to 3, updates the
        // background. Moving from 1 to 3 is ignored and bannerCurrentPlayPos stays 1, so later
        // moves are judged against 1. The first report after setup, while the value is -1, always
        // updates.
        if ((bannerCurrentPlayPos != -1 && ((position - 1) == bannerCurrentPlayPos ||
                (position + 1) == bannerCurrentPlayPos ||
                ((bannerCurrentPlayPos == bannerCount) && (position == 0)) ||
                ((bannerCurrentPlayPos == 0) && (position == bannerCount))
        )) || bannerCurrentPlayPos == -1) {
            // 仅相邻页切换时更新背景
            if (alphaBean == null) {
                alphaBean = new ChangeAlphaBean();
            }
            // position indexes bannerImageUrls directly, so it must be a page index within the URL
            // list.
            alphaBean.setImg(bannerImageUrls.get(position));
            Log.d("initSelectBanner1", "toPage===" + position);
            bannerCurrentPlayPos = position;
            // Every subscriber to ChangeAlphaBean on the default EventBus receives the image of
            // the selected page.
            EventBus.getDefault().post(alphaBean);
        }
    }

    /**
     * 设置首页轮播图数据
     **/
    private void setupBanner(BannerHolder holder, NewHomePageBean.BannerBean bannerBean) {
        Log.d("initSelectBanner0", "初始化banner轮播");
        // Resetting to -1 first makes the next selected page update the background, even if it is
        // the page shown last.
        bannerCurrentPlayPos = -1;
        if (bannerBean == null) {
            return;
        }
        // The URL and image-view lists are reused and cleared, so each setup starts from this
        // bean's entries only.
        if (bannerImageUrls == null) {
            bannerImageUrls = new ArrayList<>();
        }
        if (bannerImageUrls.size() != 0) {
            bannerImageUrls.clear();
        }
        if (bannerImageViews == null) {
            bannerImageViews = new ArrayList<>();
        }
        if (bannerImageViews.size() != 0) {
            bannerImageViews.clear();
        }
        // URLs are taken in list order, so banner page i matches bannerBean.getList().get(i),
        // which the click handler relies on.
        for (int i = 0; i < bannerBean.getList().size(); i++) {
            bannerImageUrls.add(bannerBean.getList().get(i).getImg());
        }

        //设置banner图片并开始轮播
        banner.b(bannerImageUrls)
                .a(new a_2() {
                    @Override
                    public void a(Context context, Object path, ImageView imageView) {
                        // The callback pads each image 10dp left and right and loads it with a
                        // 10-unit GlideRoundTransform. It records image views only until there is
                        // one per URL.
                        imageView.setPadding(Util.dp2px(context, 10), 0, Util.dp2px(context, 10), 0);
                        //图片加载
                        RequestOptions options = new RequestOptions()
                                .transform(new GlideRoundTransform(activity, 10));
                        Glide.with(context).load(path).apply(options).into(imageView);
                        if (bannerImageViews.size() < bannerImageUrls.size()) {
                            bannerImageViews.add(imageView);
                        }
                    }
                }).b();

        //banner点击
        banner.a((b_2) position -> {
            // Type 2 entries open their URL through Util.getJumpUrl. Every other type opens the
            // book details page with the entry's id.
            if (bannerBean.getList().get(position).getType() == 2) { //链接
                Log.d("homepageBanner", "url=" + bannerBean.getList().get(position).getUrl());
                Util.getJumpUrl(activity, null, bannerBean.getList().get(position).getUrl());
                return;
            }
            ActivityUtil.toBookDetailsActivity(activity, bannerBean.getList().get(position).getId() + "");
        });

        //轮播页切换监听
        banner.setOnPageChangeListener(onPageChangeListener);

        //搜索监听
        // The watcher is added once per holder; the tag marks a holder that already has it.
        if (holder.searchEdit.getTag() != null) return;
        holder.searchEdit.setTag(Boolean.TRUE);
        holder.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides visibility, so whitespace-only input keeps the clear
                // icon hidden. Clearing through the icon fires this callback again, which hides
                // the icon.
                if (TextUtils.isEmpty(holder.searchEdit.getText().toString().trim())) {
                    holder.searchDelImage.setVisibility(View.GONE);
                } else {
                    holder.searchDelImage.setVisibility(View.VISIBLE);
                    // The click listener is set again on every non-empty change, and each call
                    // replaces the previous listener.
                    holder.searchDelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.searchEdit.setText("");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //轮播监听
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("initSelectBanner2", "onPageSelected===" + position);
            onBannerPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 设置首页动态列表
     **/
    private void loadDynamicList() {
        // The request object and parameter map are created once and reused. The map is cleared
        // each time so only the page parameter is sent.
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest();
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            requestParams.put("page", currentPage + "");

            // DynamicBean.class is passed as the expected type, and success casts the returned
            // object to it.
            httpRequest.get(DynamicBean.class, "voiced_subscribeDynamic", "voiced_subscribeDynamic", requestParams, new CallBack() {
                @Override
                public void success(String tag, Object obj) {
                    DynamicBean dynamicBean = (DynamicBean) obj;
                    // A null response, or a null or empty list, returns without touching
                    // dynamicItems, so the strip stays hidden.
                    if (dynamicBean == null) {
                        return;
                    }
                    if (dynamicBean.getLists() == null) {
                        return;
                    }
                    if (dynamicBean.getLists().size() == 0) {
                        return;
                    }
                    if (dynamicItems == null) {
                        dynamicItems = new ArrayList<>();
                    }
                    if (dynamicItems.size() != 0) {
                        dynamicItems.clear();
                    }

                    dynamicItems.addAll(dynamicBean.getLists());
                    // The banner row is laid out first whenever a banner section exists, so row 0
                    // is the banner row, and rebinding it shows the strip.
                    notifyItemChanged(0);
                }

                @Override
                public void fail(String tag, Object msg) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 横向滑动
     **/
    private void bindHorizontalSection(HorizontalHolder horizontalHolder, List<ListBean> list,
                                       String listTitle, int positionId) {
        try {
            // The icon and list type are chosen by matching listTitle against each section's
            // title; if two sections share a title, the first match in play_rank, president, city
            // order wins. A null listTitle throws inside the try, leaving the row unbound.
            int imgId = 0;
            int type = 0;
            if (homePages.get(0).getPlay_rank() != null && listTitle.equals(homePages.get(0).getPlay_rank().getTitle())) {
                imgId = R.mipmap.white_dianbo_icon;
                // Type 3 marks the play-rank shelf: BookListAdapter receives it, and the more
                // button passes the extra argument 1.
                type = 3;
            } else if (homePages.get(0).getPresident() != null && listTitle.equals(homePages.get(0).getPresident().getTitle())) {
                imgId = R.mipmap.white_zongcai_icon;
            } else if (homePages.get(0).getCity() != null && listTitle.equals(homePages.get(0).getCity().getTitle())) {

            }

            // The icon is set or cleared only when SDK_INT is above 21. Clearing matters because a
            // holder may be reused for another section.
            if (Build.VERSION.SDK_INT > 21) {
                if (imgId != 0) {
                    horizontalHolder.title.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, imgId), null, null, null);
                } else {
                    horizontalHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            horizontalHolder.titleLayout.setVisibility(View.VISIBLE);
            horizontalHolder.title.setText(listTitle);
            // A new layout manager and adapter are created on every bind, so a recycled holder
            // always shows the list passed in.
            horizontalHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            horizontalHolder.recyclerView.setAdapter(new BookListAdapter(activity, list, type));
            // Copied into an effectively final local so the click listener can capture it.
            int finalType = type;
            horizontalHolder.more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalType == 3) { //点播排行榜
                        // 跳转到点播排行榜界面
                        ActivityUtil.toRecommendActivity(activity, listTitle, positionId, 1);
                    } else {
                        ActivityUtil.toRecommendActivity(activity, listTitle, positionId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 独家选修
     **/
    private void bindInterestSection(InterestHolder holder, List<ListBean> list, String title, int positionId) {
        try {
            int imgId = 0;
            boolean flag = false;
            // flag is true only when the interest tag and the birth tag are non-empty and the
            // gender tag is non-zero, that is, when every preference is filled in.
            if (!TextUtils.isEmpty(UserInfo.getInstance().getInterestTag()) &&
                    !TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) &&
                    UserInfo.getInstance().getGenderTag() != 0
            ) {
                flag = true;
            }
            Log.d("getInterestTag", "---------flag===" + flag);

            // The branches run in order. If flag is set and interest books exist, the exclusive
            // list is shown. Otherwise a saved closeInterest hides the block. Otherwise, if
            // preferences are incomplete, the entry for picking interests is shown. If flag is set
            // but there are no interest books, none of these runs and the block keeps its previous
            // visibility.
            if (flag && interestBooks != null && interestBooks.size() != 0) { //独家精品
                bindExclusiveList(holder);
            } else if (PreferenceHelper.getBoolean("closeInterest", false)) { //已关闭独家选修
                holder.exclusiveLayout.setVisibility(View.GONE);
            } else if (!flag) { //未选择兴趣时显示独家选修入口
                holder.exclusiveLayout.setVisibility(View.VISIBLE);
                holder.toSelectInterest.setVisibility(View.VISIBLE);
                holder.interestChoice.setVisibility(View.GONE);
                holder.exclusiveMore.setVisibility(View.VISIBLE);
                holder.exclusiveMore.setText("关闭");
                holder.exclusiveBookList.setVisibility(View.VISIBLE);
            }

            boolean finalFlag = flag;
            holder.exclusiveMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalFlag) { //更多独家精品
                        ActivityUtil.toRecommendActivity(activity);
                    } else { //关闭独家精品
                        // Persisting closeInterest makes later binds take the hidden branch above,
                        // unless preferences are complete and interest books exist.
                        PreferenceHelper.putBoolean("closeInterest", true);
                        holder.exclusiveLayout.setVisibility(View.GONE);
                    }
                }
            });

            holder.interestChoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gender screen opens only when gender, birth tag and interest tag are all
                    // unset; if any one is set, interest selection opens. Example: gender chosen
                    // but no interests makes flag false above and opens interest selection here.
                    if (UserInfo.getInstance().getGenderTag() == 0 &&
                            TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) &&
                            TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        /// 跳转到性别选择界面
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    } else {
                        //进入兴趣选择界面
                        ActivityUtil.toInterestSelectionActivity(activity, 1);
                    }
                }
            });

            holder.toSelectInterest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same routing as interestChoice, for the entry shown while preferences are
                    // incomplete.
                    if (UserInfo.getInstance().getGenderTag() == 0 &&
                            TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) &&
                            TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        /// 跳转到性别选择界面
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    } else {
                        //进入兴趣选择界面
                        ActivityUtil.toInterestSelectionActivity(activity, 1);
                    }
                }
            });

            // Only the index_top title gets this icon; any other title leaves the icon cleared
            // below.
            if (homePages.get(0).getIndex_top() != null &&
                    title.equals(homePages.get(0).getIndex_top().getTitle())) {
                imgId = R.mipmap.white_prilero_icon;
            }
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.title.setText(title);

            if (Build.VERSION.SDK_INT > 21) {
                if (imgId != 0) {
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, imgId), null, null, null);
                } else {
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Hidden first so that a recycled holder shows radio stations only when the current
            // data has them.
            holder.radioItem.setVisibility(View.GONE); //广播列表
            // More than three books are split across two rows: the first three go in recyclerView,
            // the rest in recyclerView2. Example: 7 books give rows of 3 and 4. Three or fewer use
            // one row and hide the second.
            if (list.size() > 3) {
                holder.recyclerView2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView2.setVisibility(View.VISIBLE);
                // subList returns views backed by list, so both adapters read the same underlying
                // books.
                List<ListBean> subList1 = list.subList(0, 3);
                List<ListBean> subList2 = list.subList(3, list.size());
                BookListAdapter bookListAdapter = new BookListAdapter(activity, subList1, 2);
                holder.recyclerView.setAdapter(bookListAdapter);
                BookListAdapter bookListAdapter2 = new BookListAdapter(activity, subList2, 2);
                holder.recyclerView2.setAdapter(bookListAdapter2);
            } else {
                holder.recyclerView2.setVisibility(View.GONE);
                BookListAdapter bookListAdapter = new BookListAdapter(activity, list, 2);
                holder.recyclerView.setAdapter(bookListAdapter);
            }

            //广播列表
            if (homePages != null && homePages.size() != 0 && homePages.get(0).getRadio_list() != null
                    && homePages.get(0).getRadio_list().size() != 0) {
                holder.radioItem.setVisibility(View.VISIBLE);
                holder.recyclerView3.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView3.setAdapter(new RadioAdapter(activity, homePages.get(0).getRadio_list()));
                holder.toRadio.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackHomeBean backHomeBean = new BackHomeBean();
                        // Posts a BackHomeBean with selectPos 2 and radio 1 on the default
                        // EventBus; what happens next is up to its subscribers.
                        backHomeBean.setSelectPos(2);
                        backHomeBean.setRadio(1); //收听广播
                        EventBus.getDefault().post(backHomeBean);
                    }
                });
            }

            holder.more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toRecommendActivity(activity, title, positionId);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null argument is ignored and keeps any earlier books, while an empty list clears them. The
     * books are copied into a list this adapter owns, and row 1 is rebound, which is where
     * index_top sits when a banner is present.
     */
    public void setInterestBooks(List<ListBean> interestBooks) {
        if (interestBooks == null) { //兴趣精品
            return;
        }
        if (this.interestBooks == null) {
            this.interestBooks = new ArrayList<>();
        }
        if (this.interestBooks.size() != 0) {
            this.interestBooks.clear();
        }
        this.interestBooks.addAll(interestBooks);
        notifyItemChanged(1);
    }

    /**
     * 竖向书籍列表
     **/
    private void bindBookItem(BookHolder bookHolder, List<ListBean> bookList, int position, int subPosition, String title, int positionId, int type) {
        try {
            int imgId = 0;
            // more is made visible first because only newest_rank hides it, and holders are reused
            // across sections.
            bookHolder.more.setVisibility(View.VISIBLE);
            // Icons are picked by comparing title with each section's title in friend, female,
            // male, newest order.
            if (homePages.get(0).getFriend_favorite() != null &&
                    title.equals(homePages.get(0).getFriend_favorite().getTitle())) {
                imgId = R.mipmap.white_zuiai_icon;
            } else if (homePages.get(0).getFemale_choiceness() != null &&
                    title.equals(homePages.get(0).getFemale_choiceness().getTitle())) {
                imgId = R.mipmap.white_nsjx2_icon;
            } else if (homePages.get(0).getMale_hot() != null &&
                    title.equals(homePages.get(0).getMale_hot().getTitle())) {
                imgId = R.mipmap.white_nsjx_icon;
            } else if (homePages.get(0).getNewest_rank() != null &&
                    title.equals(homePages.get(0).getNewest_rank().getTitle())) {
                bookHolder.more.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT > 21) {
                if (imgId != 0) {
                    bookHolder.title.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, imgId), null, null, null);
                } else {
                    bookHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            int index = subPosition;
            // Only a section's start row shows the title bar; its other rows show topLayout
            // instead.
            if (position != friendFavoritePosition && position != femaleChoicenessPosition
                    && position != maleHotPosition && position != newestRankPosition) {
                // 非分组首项,隐藏标题
                bookHolder.titleLayout.setVisibility(View.GONE);
                bookHolder.topLayout.setVisibility(View.VISIBLE);
            } else {
                // 分组首项,显示标题
                bookHolder.titleLayout.setVisibility(View.VISIBLE);
                bookHolder.topLayout.setVisibility(View.GONE);
                bookHolder.title.setText(title);
            }
            // An index beyond the list returns once the header is set, leaving the book fields as
            // the recycled holder had them.
            if (index >= bookList.size()) { //占位
                return;
            }
            // The last book of a section shows the change-batch bar and divider, unless it is also
            // the adapter's last row, which shows the bottom footer instead. Example with 19 rows:
            // row 4, the third of 3 friend books, shows the change bar, and row 18 shows the
            // footer.
            if (bookList.size() - 1 == index && (itemCount - 1) != position) {
                bookHolder.changeLayout.setVisibility(View.VISIBLE); // 换一批
                bookHolder.underLine.setVisibility(View.VISIBLE); // 分割线
                bookHolder.bottomLayout.setVisibility(View.GONE); // 底部
            } else if ((itemCount - 1) == position) {
                // 底部
                bookHolder.bottomLayout.setVisibility(View.VISIBLE);
                bookHolder.changeLayout.setVisibility(View.GONE); // 换一批
                bookHolder.underLine.setVisibility(View.GONE); // 分割线
            } else {
                bookHolder.bottomLayout.setVisibility(View.GONE);
                bookHolder.changeLayout.setVisibility(View.GONE); // 换一批
                bookHolder.underLine.setVisibility(View.GONE); // 分割线
            }

            ListBean bookBean = bookList.get(index);
            GlideUtil.loadImage(bookHolder.bookCover, bookBean.getImg());
            bookHolder.bookName.setText(bookBean.getTitle());
            bookHolder.bookDesc.setText(bookBean.getIntro());
            // The play count is formatted by Util.getFloat with 次 appended; the chapter count has
            // 集 appended.
            bookHolder.listenNum.setText(Util.getFloat(bookBean.getPlay_num()) + "次");
            bookHolder.chapterNum.setText(bookBean.getChapter_num() + "集");
            bookHolder.bigLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bookList and index are captured at bind time, and the click reads the book's
                    // id from that list.
                    ActivityUtil.toBookDetailsActivity(activity, bookList.get(index).getId() + "");
                }
            });

            // 点击显示更多
            bookHolder.more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toRecommendActivity(activity, title, positionId);
                }
            });

            // 换一批
            bookHolder.changeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the section's position id, title, section number and current size to
                    // changeUtils.getData. updateSectionList has cases for section numbers 0 to 2.
                    changeUtils.getData(positionId, title, type, bookList.size());
                }
            });

            // All tag labels are hidden before the tags are scanned, so a recycled holder shows
            // only this book's labels.
            bookHolder.label.setVisibility(View.GONE);
            bookHolder.labelOne.setVisibility(View.GONE);
            bookHolder.labelTwo.setVisibility(View.GONE);

            if (bookList.get(index).getTags() != null && bookList.get(index).getTags().size() != 0) {
                for (int i = 0; i < bookList.get(index).getTags().size(); i++) {
                    // 独家 shows label and labelOne, and 免费 shows labelTwo. Other tag names change
                    // nothing.
                    if (bookList.get(index).getTags().get(i).getTag_name().equals("独家")) {
                        bookHolder.label.setVisibility(View.VISIBLE);
                        bookHolder.labelOne.setVisibility(View.VISIBLE);
                    } else if (bookList.get(index).getTags().get(i).getTag_name().equals("免费")) {
                        bookHolder.labelTwo.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 横向滑动
     **/
    private class HorizontalHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private RecyclerView recyclerView;
        private TextView title, time, more;

        /**
         * Looks up the views once per inflated row; bindHorizontalSection fills them on each bind.
         */
        public HorizontalHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * 独家精品item
     **/
    private class InterestHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout, radioItem, toRadio;
        private RecyclerView recyclerView, recyclerView2, recyclerView3;
        private TextView title, time, more;
        private LinearLayout exclusiveLayout;
        private TextView interestChoice, exclusiveMore, toSelectInterest;
        private RecyclerView exclusiveBookList; /// 独家精品

        /**
         * Reads the ids shared with the horizontal layout plus the exclusive and radio blocks.
         * bindInterestSection and bindExclusiveList drive the exclusive views.
         */
        public InterestHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            radioItem = itemView.findViewById(R.id.radioItem);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView2 = itemView.findViewById(R.id.recyclerView2);
            recyclerView3 = itemView.findViewById(R.id.recyclerView3);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            more = itemView.findViewById(R.id.more);
            toRadio = itemView.findViewById(R.id.toRadio);

            exclusiveLayout = itemView.findViewById(R.id.exclusiveLayout);
            interestChoice = itemView.findViewById(R.id.interestChoice);
            exclusiveMore = itemView.findViewById(R.id.exclusiveMore);
            toSelectInterest = itemView.findViewById(R.id.toSelectInterInterest);
            exclusiveBookList = itemView.findViewById(R.id.exclusiveBookList);
        }
    }

    /**
     * 设置banner
     **/
    private class BannerHolder extends RecyclerView.ViewHolder {
        private EditText searchEdit;
        private ImageView searchDelImage;
        private TextView searchLayout;
        private ViewFlipper newsFlipper;
        private LinearLayout newsLayout;

        public BannerHolder(View itemView) {
            super(itemView);
            // The banner is stored in the adapter field, not in the holder, so each new
            // BannerHolder replaces the banner that setupBanner and controlBannerPlayback use.
            banner = itemView.findViewById(R.id.banner);
            searchEdit = itemView.findViewById(R.id.searchEdit);
            searchDelImage = itemView.findViewById(R.id.searchDel);
            searchLayout = itemView.findViewById(R.id.searchLayout);
            newsFlipper = itemView.findViewById(R.id.newsTitle);
            newsLayout = itemView.findViewById(R.id.newLayout);

            //banner高度
            int bannerHeight = (int) ((BaseActivity.screenWidth - Util.dp2px(activity, 20)) / 2.2);
            // The banner height is (screen width - 20dp) / 2.2, truncated. Example: a width of
            // 1080px, with 20dp at 60px, gives 1020 / 2.2 = 463px.
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);

            // Tapping searchLayout opens SearchActivity. The edit box's text watcher is added
            // later, in setupBanner.
            searchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toCommonActivity(activity, SearchActivity.class);
                }
            });
        }
    }

    /**
     * 小说item
     **/
    private class BookHolder extends RecyclerView.ViewHolder {
        private LinearLayout bigLayout;
        private LinearLayout titleLayout, changeLayout;
        private TextView title, time, more, changeText;
        private TextView bookName, bookDesc, listenNum, chapterNum;
        private ImageView bookCover;
        private RelativeLayout coverLayout;
        private View underLine, bottomLayout, topLayout;
        //标签
        private TextView label, labelOne, labelTwo;

        public BookHolder(View itemView) {
            super(itemView);
            bigLayout = itemView.findViewById(R.id.big_layout);
            titleLayout = itemView.findViewById(R.id.title_layout);
            changeLayout = itemView.findViewById(R.id.changeLayout);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            more = itemView.findViewById(R.id.more);
            changeText = itemView.findViewById(R.id.changeText);

            bookName = itemView.findViewById(R.id.book_name);
            bookDesc = itemView.findViewById(R.id.book_desc);
            listenNum = itemView.findViewById(R.id.listen_num);
            chapterNum = itemView.findViewById(R.id.chapter_num);
            bookCover = itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            underLine = itemView.findViewById(R.id.underLine);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            topLayout = itemView.findViewById(R.id.topLayout);

            label = itemView.findViewById(R.id.label);
            labelOne = itemView.findViewById(R.id.labelOne);
            labelTwo = itemView.findViewById(R.id.labelTwo);

            //图片大小
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            // The cover is a square whose side is a third of (screen width - 60dp). Example:
            // 1080px, with 60dp at 180px, gives 300px per side.
            layoutParams.width = layoutParams.height = (BaseActivity.screenWidth
                    - Util.dp2px(activity, 60)) / 3;
            coverLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * banner暂停，播放
     **/
    public void controlBannerPlayback(int orientation) {
        // Orientation 0 takes the branch logged as stopping and 1 the branch logged as starting.
        // Any other value, or a banner not yet created, does nothing.
        if (banner != null) {
            if (orientation == 0) { //停止
                banner.d();
                Log.d("refreshFirstItemBanner", "停止轮播");
            } else if (orientation == 1) { //开始
                banner.c();
                Log.d("refreshFirstItemBanner", "开始轮播");
            }
        }
    }

    /**
     * 刷新友人最爱,女生精选,男生热播 列表(换一批)
     **/
    public void updateSectionList(int type, List<ListBean> oriBooks) {
        Log.d("ChangeUtils", "zhixing1");
        // Replaces one section's list in the shared first bean: 0 friend_favorite, 1
        // female_choiceness, 2 male_hot. Any other value changes no list but still refreshes.
        if (homePages == null || homePages.size() == 0) {
            return;
        }
        NewHomePageBean homePageBean = homePages.get(0);
        switch (type) {
            case 0: //友人最爱
                homePages.get(0).getFriend_favorite().setList(oriBooks);
                break;
            case 1: //女生精选
                homePages.get(0).getFemale_choiceness().setList(oriBooks);
                break;
            case 2: //男生热播
                homePages.get(0).getMale_hot().setList(oriBooks);
                break;
        }
        // A full refresh makes RecyclerView call getItemCount again, so a list of a different
        // length moves the start rows of every later section.
        notifyDataSetChanged();
    }

    /**
     * 兴趣精品列表
     **/
    private void bindExclusiveList(InterestHolder holder) {
        try {
            // Shows the exclusive block in its completed-preferences form: the interest-change
            // link, the 更多… label, and the horizontal list of interestBooks with type 4.
            holder.exclusiveLayout.setVisibility(View.VISIBLE);
            holder.toSelectInterest.setVisibility(View.GONE);
            holder.interestChoice.setVisibility(View.VISIBLE);
            holder.exclusiveMore.setVisibility(View.VISIBLE);
            holder.exclusiveMore.setText("更多…");
            holder.exclusiveBookList.setVisibility(View.VISIBLE);
            holder.exclusiveBookList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is given the interestBooks field itself. setInterestBooks refills that
            // same list and rebinds row 1, which builds a fresh adapter here.
            holder.exclusiveBookList.setAdapter(new BookListAdapter(activity, interestBooks, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAttachHook() {
    }

    private void onDetachHook() {
    }

    /**
     * createView inflates banner_item and keeps its image view, and onBind loads the URL into that
     * view, so createView must run first on the same instance.
     */
    public static class BannerImageHolder implements com.zhouwei.mzbanner.b.b_2<String> {
        private ImageView bannerImage;

        @Override
        public void onBind(Context context, int i, String url) {
            GlideUtil.loadImage(bannerImage, url);
        }

        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerImage = inflate.findViewById(R.id.banner_image);
            return inflate;
        }
    }

    /**
     * Rebuilds the news strip from dynamicItems, adding one single-line, ellipsized TextView per
     * item to newsFlipper in list order. A null list leaves the strip untouched.
     */
    private void bindNewsTitles(BannerHolder holder) {
        try {
            if (dynamicItems == null) {
                return;
            }
            if (dynamicItems.size() == 0) {
                holder.newsLayout.setVisibility(View.GONE);
            } else {
                holder.newsLayout.setVisibility(View.VISIBLE);
                // Removing the old children first keeps the flipper from collecting duplicates
                // when the banner row is rebound.
                holder.newsFlipper.removeAllViews();
                for (int i = 0; i < dynamicItems.size(); i++) {
                    TextView textView = new TextView(activity);
                    textView.setTextSize(14);
                    textView.setPadding(0, 0, Util.dp2px(activity, 15), 0);
                    textView.setTextColor(activity.getResources().getColor(R.color.store_item_left_big_title));
                    textView.setLines(1);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // type selects the verb text, and type 6 also gets the ':' separator and the
                    // variant that appends get_$3(). Types outside 1 to 7 leave the verb empty, so
                    // bindNewsText sets no text.
                    int type = dynamicItems.get(i).getType();
                    String title = "";
                    String mark = "";
                    switch (type) {
                        case 1:  //正在收听
                            title = "正在收听";
                            break;
                        case 2:  //刚刚购买了
                            title = "刚刚购买了";
                            break;
                        case 3: //刚刚成为了
                            title = "刚刚成为了";
                            break;
                        case 4:  //刚刚收藏了
                            title = "刚刚收藏了";
                            break;
                        case 5: // 刚刚分享了
                            title = "刚刚分享了";
                            break;
                        case 6: // 评论了
                            title = "评论了";
                            mark = ":";
                            break;
                        case 7: // 刚刚充值了
                            title = "刚刚充值了";
                            break;
                        default:
                            break;
                    }

                    if (TextUtils.isEmpty(mark)) {
                        // An exception from either helper ends the loop through the outer catch,
                        // so the later items are not added.
                        bindNewsText(textView, dynamicItems.get(i), title);
                    } else {
                        bindNewsTextWithSuffix(textView, dynamicItems.get(i), title, mark);
                    }

                    // Copied into a final local for the listener, which looks the item up again in
                    // dynamicItems when clicked.
                    final int index = i;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Book types open details by book id, type 3 opens the VIP page and
                            // type 7 the recharge page. Other types do nothing on click.
                            if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6) {
                                ActivityUtil.toBookDetailsActivity(activity, dynamicItems.get(index).getBook_id() + "");
                            } else if (type == 3) {
                                ActivityUtil.toVipActivity(activity);
                            } else if (type == 7) {
                                ActivityUtil.toRechargeActivity(activity);
                            }
                        }
                    });

                    holder.newsFlipper.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds get_$1() + verb + get_$2(), wrapping get_$2() in 《》 for types 1, 2, 4 and 5, then
     * sets the text again through Util.setTextColorBold with white_font_color1 and the same
     * pieces. Example for type 1: get_$1() + 正在收听 + 《 + get_$2() + 》.
     */
    private void bindNewsText(TextView textView, DynamicBean.ListsBean listsBean, String title) throws Exception {
        // An empty verb, which comes from an unknown type, leaves the TextView without text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int type = listsBean.getType();
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            textView.setText(listsBean.getTitle_arr().get_$1() + title +
                    "《" + listsBean.getTitle_arr().get_$2() + "》");
            if (TextUtils.isEmpty(textView.getText().toString())) {
                return;
            }
            textView.setText(Util.setTextColorBold(activity, textView.getText().toString(),
                    R.color.white_font_color1, listsBean.getTitle_arr().get_$1(),
                    "《" + listsBean.getTitle_arr().get_$2() + "》"
            ));
        } else {
            // Types 3 and 7 take this branch, so get_$2() is joined without the 《》 brackets.
            textView.setText(listsBean.getTitle_arr().get_$1() + title +
                    listsBean.getTitle_arr().get_$2());
            if (TextUtils.isEmpty(textView.getText().toString())) {
                return;
            }
            textView.setText(Util.setTextColorBold(activity, textView.getText().toString(),
                    R.color.white_font_color1, listsBean.getTitle_arr().get_$1(),
                    listsBean.getTitle_arr().get_$2()
            ));
        }
    }

    private void bindNewsTextWithSuffix(TextView textView, DynamicBean.ListsBean listsBean,
                                        String title, String mark) throws Exception {
        // Used for type 6: get_$1() + 评论了 + 《get_$2()》 + ':' + get_$3(), then set again through
        // Util.setTextColorBold with the bracketed title and get_$3() as further pieces.
        textView.setText(listsBean.getTitle_arr().get_$1() + title +
                "《" + listsBean.getTitle_arr().get_$2() + "》" + mark + listsBean.getTitle_arr().get_$3());
        if (TextUtils.isEmpty(textView.getText().toString())) {
            return;
        }
        textView.setText(Util.setTextColorBold(activity, textView.getText().toString(),
                R.color.white_font_color1, listsBean.getTitle_arr().get_$1(),
                "《" + listsBean.getTitle_arr().get_$2() + "》"
                , listsBean.getTitle_arr().get_$3()));

    }
}
