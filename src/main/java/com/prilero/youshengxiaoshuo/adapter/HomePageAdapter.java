/*
 * Renders a home page from the first HomePageBean2 in the supplied list: one row per entry of its
 * area list, plus a trailing "最近更新" row when its newest-book list is non-empty. Areas of type 3
 * use the banner header layout, which holds the carousel, five shortcut icons, the search box and
 * a scrolling activity ticker. Every other row uses one area layout whose optional sections are
 * first hidden and then switched on per area type. Querying the view type of row 0 rebuilds the
 * type-1 position lists that binding uses to pair topic covers. The ticker list and the 猜你喜欢 list
 * arrive later and refresh fixed rows 0 and 1 through notifyItemChanged.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.activity.SelectGenderActivity;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.ChangeAlphaBean;
import com.prilero.youshengxiaoshuo.bean.DynamicBean;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.home.adapter.BookListAdapter2;
import com.prilero.youshengxiaoshuo.home.adapter.ThreeImageAdapter;
import com.prilero.youshengxiaoshuo.event.GenderType;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideRoundTransform;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.NewChangeUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.f.b_2;
import com.youth.banner.g.a_2;
import com.zhouwei.mzbanner.MZBannerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw-typed adapter: onBindViewHolder dispatches on the holder's class rather than on the view
 * type, so whichever holder onCreateViewHolder returns decides how a row is drawn.
 */
public class HomePageAdapter extends RecyclerView.Adapter {
    /**
     * Only these two view types are produced; area type 3 maps to VIEW_TYPE_BANNER and everything
     * else to VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPE_BANNER = 0, VIEW_TYPE_ITEM = 1;
    private Activity activity;
    /**
     * Held by reference, and only element 0 is ever read, so a caller that changes that bean and
     * notifies the adapter sees its changes redrawn.
     */
    private List<HomePageBean2> homeData;


    /**
     * Filled by the carousel image loader in bindBanner with the ImageViews it draws into, capped
     * at bannerImages.size(); cleared on every banner bind.
     */
    private List<ImageView> bannerViews;
    /**
     * Image URLs of the banner area's books in carousel order; switchBannerPage indexes into it,
     * so it must be rebuilt before pages are switched.
     */
    private List<String> bannerImages;
    /**
     * Set inside the BannerViewHolder constructor, so both carousel fields point at the views of
     * the most recently created banner holder; bindBanner and updateBannerPlayback act on these
     * fields, not on the holder passed in.
     */
    private Banner banner;
    private MZBannerView mzBanner;
    /**
     * Starts at -1 so that the first type-1 area found counts as 0, which is even. Example: type-1
     * areas at indices 2, 3, 5 and 6 get counts 0, 1, 2 and 3, giving evenTypeOnePositions = [2,
     * 5].
     */
    private int typeOneCount = -1;//统计每一个item的类型是不是等于1
    /**
     * Recomputed from zero on every getItemCount call; it is not a running total.
     */
    private int itemCount = 0;
    /**
     * Entries for the ticker in the banner row; while it is empty, each bind of that row asks the
     * server again.
     */
    private List<DynamicBean.ListsBean> dynamicList;
    /**
     * Index of the carousel page last reported by switchBannerPage, or -1 when none has been
     * reported since the last banner bind; -1 lets the next switch through unconditionally.
     */
    private int currentBannerPos = -1;
    /**
     * Created lazily on the first ticker request and then reused, together with requestParams,
     * which is cleared before each request.
     */
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * Sent as the ticker request's page parameter; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Index lists into the area list: typeOnePositions holds every type-1 area, and
     * evenTypeOnePositions holds every second one starting with the first, which are the rows that
     * draw a pair of topic covers.
     */
    private ArrayList<Integer> evenTypeOnePositions, typeOnePositions;
    /**
     * One instance is reused and re-posted on every accepted page switch, with only its image
     * replaced each time.
     */
    private ChangeAlphaBean bannerAlphaBean;
    /**
     * Built with this adapter and used for the 换一换 requests wired up in onBindViewHolder.
     */
    private NewChangeUtils changeUtils;
    private List<HomePageBean2> homePageCache;
    /**
     * Stays null until setGuessBooks receives a non-null list; the row-1 bind treats null and
     * empty the same.
     */
    private List<ListBean> guessBooks;
    /**
     * Registered on the carousel in bindBanner; all three callbacks have empty bodies.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * guessBooks and bannerImages are left null here and created on first use; the rest of the
     * lists start out empty.
     */
    public HomePageAdapter(Activity activity, List<HomePageBean2> list) {
        this.activity = activity;
        homeData = list;
        bannerViews = new ArrayList<>();
        dynamicList = new ArrayList<>();
        evenTypeOnePositions = new ArrayList<>();
        homePageCache = new ArrayList<>();
        typeOnePositions = new ArrayList<>();
        changeUtils = new NewChangeUtils(activity, this);
    }


    @Override
    public int getItemCount() {
        // Reset first, so a null or empty home list, or an empty first bean, reports zero rows.
        itemCount = 0;
        if (homeData == null) {
            return 0;
        }
        if (homeData.size() == 0) {
            return 0;
        }
        HomePageBean2 bean2 = homeData.get(0);
        if (bean2 != null) {
            // Example: five areas and a non-empty newest-book list give 5 + 1 = 6 rows, the last
            // being the 最近更新 row; with no areas but some newest books, the count is 1.
            if (bean2.getArea_list() != null && bean2.getArea_list().size() != 0) {
                itemCount = bean2.getArea_list().size();
            }
            if (bean2.getNewest_book_list() != null && bean2.getNewest_book_list().size() != 0) {
                itemCount++;
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type-1 index lists are rebuilt only when position 0 is queried. onBindViewHolder's
        // type-1 branch and toSpecialActivity read them, so they reflect the area list as it stood
        // at that query.
        if (position == 0) {
            typeOneCount = -1;
            evenTypeOnePositions.clear();
            typeOnePositions.clear();
            for (int i = 0; i < homeData.get(0).getArea_list().size(); i++) {
                //获取type=1的位置
                if (homeData.get(0).getArea_list().get(i).getType() == 1) {
                    typeOneCount++;
                    if (typeOneCount % 2 == 0) {
                        evenTypeOnePositions.add(i);//统计偶数项的集合
                    }
                    typeOnePositions.add(i);//统计所有的type==1
                }
            }
        }
        // The trailing 最近更新 row sits one past the last area index, so it has no area to read a
        // type from and always gets the item layout.
        if (position>=homeData.get(0).getArea_list().size()){
            return VIEW_TYPE_ITEM;
        }
        // Types 0, 1 and 2 and any unknown value all map to VIEW_TYPE_ITEM; only 3 selects the
        // banner layout.
        int type = homeData.get(0).getArea_list().get(position).getType();
        if (type == 0) return VIEW_TYPE_ITEM; //首页列表

        if (type == 1) return VIEW_TYPE_ITEM;//专题
        if (type == 2) return VIEW_TYPE_ITEM;//类型
        if (type == 3) {
            return VIEW_TYPE_BANNER;
        }//banner
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        // Every branch reads from this first bean, so row positions are indices into its area
        // list.
        HomePageBean2 homePageBean2 = homeData.get(0);


        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // bindBanner runs before bindIconList and the ticker. It resets currentBannerPos and
            // re-registers the search watcher on every bind of this row.
            bindBanner(bannerViewHolder, homePageBean2, position);
            bindIconList(bannerViewHolder, homePageBean2);
            // The dynamic ticker: an empty list asks the server, whose answer rebinds row 0.
            if (dynamicList.size() == 0) loadDynamicData();
            // While dynamicList is still empty this hides the ticker layout. The request started
            // just above later refills the list and rebinds this row.
            bindDynamicNews(bannerViewHolder);
        } else if (holder instanceof PlaceholderViewHolder) {
        } else if (holder instanceof EmptyViewHolder) {
        } else if (holder instanceof AreaViewHolder) {
            // A position equal to the area count is the 最近更新 row handled below; anything greater
            // has no data and is left as it is.
            if (position>homePageBean2.getArea_list().size()){
                return;
            }
            final AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
            // Holders are recycled between rows of different types, so every optional section is
            // hidden first and each branch below re-shows only its own. The hot logo appears on
            // row 1 alone.
            areaViewHolder.specialLayout.setVisibility(View.GONE);
            areaViewHolder.title_layout.setVisibility(View.GONE);
            areaViewHolder.recyclerView.setVisibility(View.GONE);
            areaViewHolder.customRecyclerView.setVisibility(View.GONE);
            areaViewHolder.labelRecyclerView.setVisibility(View.GONE);
            areaViewHolder.titleLayout3.setVisibility(View.GONE);
            areaViewHolder.exclusiveLayout.setVisibility(View.GONE);
            areaViewHolder.hotLogo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            // The trailing row shows the newest books in a vertical list; its "more" opens the
            // recommend screen with the title 最近更新 and the code 11.
            if (position == homePageBean2.getArea_list().size()) {
                areaViewHolder.recyclerView.setVisibility(View.VISIBLE);
                areaViewHolder.title_layout.setVisibility(View.VISIBLE);
                areaViewHolder.title.setText("最近更新");
                // Vertical scrolling is disabled on the nested list so that the outer home list
                // handles the scroll gesture.
                areaViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                areaViewHolder.recyclerView.setAdapter(new BookListAdapter(activity, homePageBean2.getNewest_book_list()));
                areaViewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toRecommendActivity(activity,"最近更新",11);
                    }
                });
                // Returning here keeps the area-specific code below from indexing the area list
                // one past its end.
                return;
            }

            final HomePageBean2.AreaListBean areaListBean = homePageBean2.getArea_list().get(position);
            final List<ListBean> book_list = areaListBean.getBook_list();
            // book_list.size() is read when the row is bound, so 换一换 asks for as many books as the
            // row showed at that moment.
            int type = areaListBean.getType();
            // 换一换: the next page of this area's books replaces the ones shown
            areaViewHolder.changeText.setOnClickListener(v -> changeUtils.getData(areaListBean.getId(), areaListBean.getTitle(), type, book_list.size()));
            // The type-0 layout is chosen by the single-line flag, then the image location, then
            // the rank flag. The default horizontal manager set here is swapped for a vertical one
            // only in the single-line, image-location-2 case.
            if (type == 0) {//首页列表
                areaViewHolder.titleLayout3.setVisibility(View.GONE);
                areaViewHolder.labelRecyclerView.setVisibility(View.GONE);
                areaViewHolder.recyclerView.setVisibility(View.VISIBLE);
                areaViewHolder.title_layout.setVisibility(View.VISIBLE);
                areaViewHolder.title.setText(areaListBean.getTitle());
                areaViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Single-line areas fill only the main list: image location 2 gives a vertical
                // BookListAdapter, and otherwise ranked areas use ThreeImageAdapter while the rest
                // use BookListAdapter2 in mode 2.
                if (areaListBean.getIs_single_line() == 1) {

                    if (areaListBean.getImage_location() == 2) {
                        areaViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        areaViewHolder.recyclerView.setAdapter(new BookListAdapter(activity, book_list, areaListBean.getTitle()));
                        areaViewHolder.more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtil.toRecommendActivity2(activity,areaListBean.getTitle(), areaListBean.getId());
                            }
                        });
                    } else {
                        if (areaListBean.getIs_rank() == 1) {
                            ThreeImageAdapter threeImageAdapter = new ThreeImageAdapter(activity, book_list, areaListBean.getTitle());
                            areaViewHolder.recyclerView.setAdapter(threeImageAdapter);
                            areaViewHolder.titleLayout3.setVisibility(View.GONE);
                            areaViewHolder.labelRecyclerView.setVisibility(View.GONE);
                        } else {
                            areaViewHolder.recyclerView.setAdapter(new BookListAdapter2(activity, book_list, 2, areaListBean.getTitle()));
                        }

                        areaViewHolder.more.setOnClickListener(v -> ActivityUtil.toRecommendActivity2(activity,areaListBean.getTitle(), areaListBean.getId()));
                    }
                } else {
                    // Multi-line areas: the adapter set here for image location 2 is followed by
                    // the split below, which sets the main list's adapter again in both of its
                    // branches.
                    if (areaListBean.getImage_location() == 2) {
                        areaViewHolder.recyclerView.setAdapter(new BookListAdapter(activity, book_list, areaListBean.getTitle()));
                        areaViewHolder.more.setOnClickListener(v -> ActivityUtil.toRecommendActivity2(activity,areaListBean.getTitle(), areaListBean.getId()));
                    }
                    // More than three books are split across two horizontal rows. Example: with 7
                    // books the top row gets indices 0–2 and the second row gets 3–6, as subList
                    // views of the area's list. Area id 16 passes mode 1 instead of 2.
                    if (book_list.size() > 3) {
                        areaViewHolder.customRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        areaViewHolder.customRecyclerView.setVisibility(View.VISIBLE);
                        List<ListBean> books1 = book_list.subList(0, 3);
                        List<ListBean> books2 = book_list.subList(3, book_list.size());
                        areaViewHolder.recyclerView.setAdapter(new BookListAdapter2(activity, books1, areaListBean.getId() == 16 ? 1 : 2, areaListBean.getTitle()));
                        areaViewHolder.customRecyclerView.setAdapter(new BookListAdapter2(activity, books2, areaListBean.getId() == 16 ? 1 : 2, areaListBean.getTitle()));
                    } else {
                        areaViewHolder.customRecyclerView.setVisibility(View.GONE);
                        areaViewHolder.recyclerView.setAdapter(new BookListAdapter2(activity, book_list, areaListBean.getId() == 16 ? 1 : 2, areaListBean.getTitle()));
                    }
                    areaViewHolder.more.setOnClickListener(v -> ActivityUtil.toRecommendActivity2(activity,areaListBean.getTitle(), areaListBean.getId()));
                }
            } else if (type == 1) {//专题
                // Topic areas are drawn in pairs. Only areas at even-numbered type-1 occurrences
                // draw anything; they show their own cover and the cover of whatever area sits at
                // position + 1. Other type-1 rows return with every section hidden. Example: with
                // type-1 areas at 2 and 3, row 2 shows both covers and row 3 stays blank.
                boolean isInclude = false;
                for (int i = 0; i < evenTypeOnePositions.size(); i++) {
                    if (evenTypeOnePositions.get(i) == position) {
                        Log.d("specialPos", "pos=" + i);
                        isInclude = true;
                        break;
                    }
                }
                if (!isInclude) {
                    return;
                }
                areaViewHolder.specialLayout.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(areaViewHolder.specialOne, homePageBean2.getArea_list().get(position).getCover_url());
                // INVISIBLE rather than GONE keeps the right-hand slot's space, so a lone last
                // cover keeps the width set in the holder constructor.
                areaViewHolder.specialTwo.setVisibility(position + 1 < homePageBean2.getArea_list().size() ? View.VISIBLE : View.INVISIBLE);
                if (position + 1 < homePageBean2.getArea_list().size()) {
                    GlideUtil.loadImage(areaViewHolder.specialTwo, homePageBean2.getArea_list().get(position + 1).getCover_url());
                }
                areaViewHolder.specialOne.setOnClickListener(v -> {
                    Log.d("home_page_module_click", homePageBean2.getArea_list().get(position).getTitle());
                    Util.eventMethod(activity, "home_page_module_click", homePageBean2.getArea_list().get(position).getTitle());
                    // An area without children opens the topic screen and receives the whole area
                    // list plus typeOnePositions; an area with children opens the collection
                    // screen by id and title.
                    if (homePageBean2.getArea_list().get(position).getHas_child() == 0) {
                        ActivityUtil.toSpecialActivity(activity, homePageBean2.getArea_list().get(position).getTitle(), homePageBean2.getArea_list().get(position).getId(), homePageBean2.getArea_list().get(position).getBg_color(), homePageBean2.getArea_list(), typeOnePositions);
                    } else {
                        ActivityUtil.toThematicCollectionActivity(activity, homePageBean2.getArea_list().get(position).getId(), homePageBean2.getArea_list().get(position).getTitle());
                    }

                });
                areaViewHolder.specialTwo.setOnClickListener(v -> {
                    Log.d("home_page_module_click", homePageBean2.getArea_list().get(position + 1).getTitle());
                    Util.eventMethod(activity, "home_page_module_click", homePageBean2.getArea_list().get(position + 1).getTitle());
                    if (homePageBean2.getArea_list().get(position + 1).getHas_child() == 0) {
                        ActivityUtil.toSpecialActivity(activity, homePageBean2.getArea_list().get(position + 1).getTitle(), homePageBean2.getArea_list().get(position + 1).getId(), homePageBean2.getArea_list().get(position + 1).getBg_color(), homePageBean2.getArea_list(), typeOnePositions);
                    } else {
                        ActivityUtil.toThematicCollectionActivity(activity, homePageBean2.getArea_list().get(position + 1).getId(), homePageBean2.getArea_list().get(position + 1).getTitle());
                    }
                });
                areaViewHolder.titleLayout3.setVisibility(View.GONE);
                areaViewHolder.labelRecyclerView.setVisibility(View.GONE);
            } else if (type == 2) {//类型
                // Type 2 is a horizontal ThreeImageAdapter list whose "more" opens the area's
                // recommend screen.
                areaViewHolder.recyclerView.setVisibility(View.VISIBLE);
                areaViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                areaViewHolder.recyclerView.setAdapter(new ThreeImageAdapter(activity, book_list, areaListBean.getTitle()));
                areaViewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toRecommendActivity2(activity,areaListBean.getTitle(), areaListBean.getId());
                    }
                });
            }
            // The interest block is drawn only on row 1, and only while the stored home_page_data
            // value is 1, which is also its default; bindIconList reads the same key.
            if (position == 1 && PreferenceHelper.getInt("home_page_data", 1) == 1) {
                boolean isHaveTag = false;
                // The user counts as tagged only when all three hold: an interest tag, a birth tag
                // and a non-zero gender tag.
                if (TextUtils.isEmpty(UserInfo.getInstance().getInterestTag()) || TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) || UserInfo.getInstance().getGenderTag() == 0) {
                    isHaveTag = false;
                } else {
                    isHaveTag = true;
                }
                // isHaveTag is assigned more than once and so cannot be captured by the lambda
                // below; this copy is effectively final and freezes the value seen at bind time.
                boolean isSelectTag = isHaveTag;
                // Guess books show only for a tagged user with a non-empty list. An untagged user
                // sees the selection prompt unless closeInterest is set. A tagged user with no
                // guess books gets nothing visible, because the block stays hidden from the reset
                // above.
                if (isHaveTag && guessBooks != null && guessBooks.size() != 0) {
                    showGuessBooks(areaViewHolder);
                } else {
                    boolean closeInterest = PreferenceHelper.getBoolean("closeInterest", false);
                    if (closeInterest) {
                        areaViewHolder.exclusiveLayout.setVisibility(View.GONE);
                    } else {
                        if (!isHaveTag) {
                            areaViewHolder.exclusiveLayout.setVisibility(View.VISIBLE);
                            areaViewHolder.toSelectInterInterest.setVisibility(View.VISIBLE);
                            areaViewHolder.interestChoice.setVisibility(View.GONE);
                            areaViewHolder.exclusiveMore.setVisibility(View.VISIBLE);
                            areaViewHolder.exclusiveMore.setText("关闭");
                            areaViewHolder.exclusiveBookList.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // With tags, the button reads 更多 and opens recommendations. Without tags, it reads
                // 关闭, stores closeInterest, and hides the block, so later binds keep it hidden.
                areaViewHolder.exclusiveMore.setOnClickListener(v -> {
                    if (isSelectTag) {
                        ActivityUtil.toRecommendActivity(activity);
                    } else {
                        PreferenceHelper.putBoolean("closeInterest", true);
                        areaViewHolder.exclusiveLayout.setVisibility(View.GONE);
                    }
                });
                // This and the prompt's listener below route the same way: any missing tag leads
                // to gender selection first, and a complete profile goes straight to interest
                // selection with argument 1.
                areaViewHolder.interestChoice.setOnClickListener(v -> {
                    if (UserInfo.getInstance().getGenderTag() == 0 || TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) || TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    } else {
                        ActivityUtil.toInterestSelectionActivity(activity, 1);
                    }
                });
                areaViewHolder.toSelectInterInterest.setOnClickListener(v -> {
                    if (UserInfo.getInstance().getGenderTag() == 0 || TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) || TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    } else {
                        ActivityUtil.toInterestSelectionActivity(activity, 1);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // View type 0 inflates the banner layout and everything else inflates the area layout. If
        // inflation or holder setup throws, the area layout is used as a fallback, and a banner
        // row then takes the area path in onBindViewHolder.
        try {
            if (i == VIEW_TYPE_BANNER) {

                View view = LayoutInflater.from(activity).inflate(R.layout.new_selected_banner_item, viewGroup, false);
                return new BannerViewHolder(view);
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.select_item_type1, viewGroup, false);
            return new AreaViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            View view = LayoutInflater.from(activity).inflate(R.layout.select_item_type1, viewGroup, false);
            return new AreaViewHolder(view);
        }
    }

    /**
     * Holds every optional section of an area row; each bind decides which are visible.
     */
    private class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView title, title2, more, interestChoice, exclusiveMore, toSelectInterInterest, title3, more3, changeText;
        private RecyclerView recyclerView, customRecyclerView, labelRecyclerView, exclusiveBookList;
        private LinearLayout layout, title_layout, exclusiveLayout, titleLayout3, specialLayout;
        private ImageView specialOne, specialTwo, hotLogo;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            title_layout = itemView.findViewById(R.id.title_layout);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            customRecyclerView = itemView.findViewById(R.id.customRecyclerView);
            labelRecyclerView = itemView.findViewById(R.id.labelRecyclerView);
            title = itemView.findViewById(R.id.title);
            title2 = itemView.findViewById(R.id.title2);
            changeText = itemView.findViewById(R.id.changeText);
            more = itemView.findViewById(R.id.more);
            exclusiveLayout = itemView.findViewById(R.id.exclusiveLayout);
            interestChoice = itemView.findViewById(R.id.interestChoice);
            exclusiveMore = itemView.findViewById(R.id.exclusiveMore);
            toSelectInterInterest = itemView.findViewById(R.id.toSelectInterInterest);
            exclusiveBookList = itemView.findViewById(R.id.exclusiveBookList);
            titleLayout3 = itemView.findViewById(R.id.title_layout3);
            title3 = itemView.findViewById(R.id.title3);
            more3 = itemView.findViewById(R.id.more3);
            specialLayout = itemView.findViewById(R.id.specialLayout);
            specialOne = itemView.findViewById(R.id.specialOne);
            specialTwo = itemView.findViewById(R.id.specialTwo);
            hotLogo = itemView.findViewById(R.id.hotLogo);
            LinearLayout.LayoutParams layoutParams1 = null;
            LinearLayout.LayoutParams layoutParams2 = null;
            // The two topic covers split the screen width less 40dp, and each is 0.61 times as
            // tall as it is wide. Example: a 1080px screen where 40dp is 120px gives (1080 − 120)
            // / 2 = 480px wide and (int)(480 × 0.61) = 292px high.
            int imageWidth = (BaseActivity.screenWidth - Util.dp2px(activity, 40)) / 2;
            int imageHeight = (int) (imageWidth * 0.61);
            // The casts require both covers to sit directly inside a LinearLayout. The 10dp inner
            // margins on each side make up 20dp of the 40dp subtracted above.
            layoutParams1 = (LinearLayout.LayoutParams) specialOne.getLayoutParams();
            layoutParams1.setMargins(0, 0, Util.dp2px(activity, 10), 0);
            layoutParams2 = (LinearLayout.LayoutParams) specialTwo.getLayoutParams();
            layoutParams2.setMargins(Util.dp2px(activity, 10), 0, 0, 0);
            layoutParams1.height = imageHeight;
            layoutParams2.height = imageHeight;
            specialOne.setLayoutParams(layoutParams1);
            specialTwo.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Besides its own views, the constructor stores the carousel views in the adapter's banner and
     * mzBanner fields.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout freeLayout, finishLayout, womanLayout, manLayout, radioLayout;
        private ImageView freeImage, finishImage, womanImage, manImage, radioImage, searchDel;
        private TextView freeText, finishText, womanText, manText, radioText, searchLayout;
        private ViewFlipper newsTitle;
        private LinearLayout newLayout;
        private EditText searchEdit;
        /**
         * Kept on the holder so bindBanner can remove the watcher from an earlier bind before
         * adding a new one; without this, watchers would pile up on the EditText with each rebind.
         */
        private TextWatcher searchWatcher;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            freeLayout = itemView.findViewById(R.id.freeLayout);
            finishLayout = itemView.findViewById(R.id.finishLayout);
            womanLayout = itemView.findViewById(R.id.womanLayout);
            manLayout = itemView.findViewById(R.id.manLayout);
            radioLayout = itemView.findViewById(R.id.radioLayout);
            freeImage = itemView.findViewById(R.id.freeImage);
            finishImage = itemView.findViewById(R.id.finishImage);
            womanImage = itemView.findViewById(R.id.womanImage);
            manImage = itemView.findViewById(R.id.manImage);
            radioImage = itemView.findViewById(R.id.radioImage);
            freeText = itemView.findViewById(R.id.freeText);
            finishText = itemView.findViewById(R.id.finishText);
            womanText = itemView.findViewById(R.id.womanText);
            manText = itemView.findViewById(R.id.manText);
            radioText = itemView.findViewById(R.id.radioText);
            banner = itemView.findViewById(R.id.banner);
            mzBanner = itemView.findViewById(R.id.banner1);
            searchEdit = itemView.findViewById(R.id.searchEdit);
            searchDel = itemView.findViewById(R.id.searchDel);
            searchLayout = itemView.findViewById(R.id.searchLayout);
            newsTitle = itemView.findViewById(R.id.newsTitle);
            newLayout = itemView.findViewById(R.id.newLayout);
            mzBanner.a(R.mipmap.banner_un_select_dot_icon, R.mipmap.banner_select_dot_icon);
            mzBanner.setDelayedTime(5000);

            // The carousel is 40% as tall as the screen is wide, e.g. 432px on a 1080px-wide
            // screen.
            int height = (int) (BaseActivity.screenWidth * 0.4);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = height;
            banner.setLayoutParams(layoutParams);
            searchLayout.setOnClickListener(v -> {
                ActivityUtil.toCommonActivity(activity, SearchActivity.class);
            });
        }
    }
    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends the ticker request with the page parameter. A non-empty answer replaces dynamicList
     * and rebinds row 0, and that rebind finds the list non-empty and sends no further request. A
     * null or empty answer changes nothing, so the next bind of row 0 asks again. Failures are
     * ignored, and exceptions are only printed.
     */
    private void loadDynamicData() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest();
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }

            // The map is reused between calls, so earlier parameters are cleared before page is
            // put.
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            requestParams.put("page", page + "");
            httpRequest.get(DynamicBean.class, "voiced_subscribeDynamic", "voiced_subscribeDynamic", requestParams, new CallBack() {
                @Override
                public void success(String type, Object json) {
                    DynamicBean bean = (DynamicBean) json;
                    if (bean == null) return;
                    if (bean.getLists() == null) return;
                    if (bean.getLists().size() == 0) return;
                    if (dynamicList == null) {
                        dynamicList = new ArrayList<>();
                    }
                    if (dynamicList.size() != 0) {
                        dynamicList.clear();
                    }
                    dynamicList.addAll(bean.getLists());
                    // Row 0 is the banner row only when the first area is of type 3; this refresh
                    // targets that index whatever it holds.
                    notifyItemChanged(0);
                }

                @Override
                public void fail(String type, Object json) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the row-1 block into its guess-books state: the selection prompt is hidden,
     * interestChoice is shown, the button reads 更多, and guessBooks appear in a horizontal list in
     * mode 4 titled 猜你喜欢.
     */
    private void showGuessBooks(AreaViewHolder areaViewHolder) {
        try {
            areaViewHolder.exclusiveLayout.setVisibility(View.VISIBLE);
            areaViewHolder.toSelectInterInterest.setVisibility(View.GONE);
            areaViewHolder.interestChoice.setVisibility(View.VISIBLE);
            areaViewHolder.exclusiveMore.setVisibility(View.VISIBLE);
            areaViewHolder.exclusiveMore.setText("更多");
            areaViewHolder.exclusiveBookList.setVisibility(View.VISIBLE);

            areaViewHolder.exclusiveBookList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            areaViewHolder.exclusiveBookList.setAdapter(new BookListAdapter2(activity, guessBooks, 4, "猜你喜欢"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 换一换的结果：替换该专区的书并重绘这一行
     */
    public void updateArea(int areaId, List<ListBean> books) {
        // Only the first area with a matching id is updated, and an unknown id does nothing. The
        // books are copied into a new list, so later changes to the caller's list do not reach the
        // row. The area index is used as the row position, since rows map one-to-one to area
        // indices.
        List<HomePageBean2.AreaListBean> areas = homeData.get(0).getArea_list();
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getId() == areaId) {
                areas.get(i).setBook_list(new ArrayList<>(books));
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setGuessBooks(List<ListBean> guessBooks) {
        // A null list is ignored and the current books are kept; an empty list is accepted and
        // clears them, which sends row 1 back to the prompt or to nothing on its next bind.
        if (guessBooks == null) return;
        if (this.guessBooks == null) {
            this.guessBooks = new ArrayList<>();
        }
        if (this.guessBooks.size() != 0) {
            this.guessBooks.clear();
        }
        this.guessBooks.addAll(guessBooks);
        // Row 1 is the only row that draws the interest block, so only it is refreshed.
        notifyItemChanged(1);
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Accepts a page only when no page has been seen since the last banner bind, or when the page
     * is next to the current one, counting the wrap between the last page and the first. Example:
     * with 5 images, lastPos is 4, so 4 → 0 and 0 → 4 pass, while 1 → 3 is dropped. An accepted
     * page posts the shared bannerAlphaBean carrying that page's image URL.
     */
    private synchronized void switchBannerPage(int position) {
        if (currentBannerPos == position) return;
        if (bannerImages == null) return;
        if (bannerImages.size() == 0) return;
        int lastPos = bannerImages.size() - 1;


        boolean isLegal = (currentBannerPos != -1 &&
                (position - 1 == currentBannerPos ||
                        position + 1 == currentBannerPos ||
                        (currentBannerPos == lastPos && position == 0) ||
                        (currentBannerPos == 0 && position == lastPos))) ||
                currentBannerPos == -1;
        if (isLegal) {
            if (bannerAlphaBean == null) {
                bannerAlphaBean = new ChangeAlphaBean();
            }
            bannerAlphaBean.setImg(bannerImages.get(position));
            Log.d("initSelectBanner1", "toPage===" + position);
            currentBannerPos = position;
            EventBus.getDefault().post(bannerAlphaBean);
        }
    }

    /**
     * Binds only when the icon list has exactly five entries; otherwise the shortcut row is left
     * as it was.
     */
    private void bindIconList(BannerViewHolder bannerViewHolder, HomePageBean2 homePageBean2) {
        if (homePageBean2 == null) return;
        if(homePageBean2.getIcon_list()==null || homePageBean2.getIcon_list().size()!=5) return;
        List<HomePageBean2.IconListBean> iconList = homePageBean2.getIcon_list();
        // Screens at least 1080px wide get each icon's 3x image and narrower ones its 2x image.
        GlideUtil.loadImage(bannerViewHolder.freeImage, BaseActivity.screenWidth >= 1080?iconList.get(0).getIcon_3x():iconList.get(0).getIcon_2x());
        GlideUtil.loadImage(bannerViewHolder.finishImage,BaseActivity.screenWidth >= 1080? iconList.get(1).getIcon_3x():iconList.get(1).getIcon_2x());
        GlideUtil.loadImage(bannerViewHolder.womanImage,BaseActivity.screenWidth >= 1080? iconList.get(2).getIcon_3x():iconList.get(2).getIcon_2x());
        GlideUtil.loadImage(bannerViewHolder.manImage,BaseActivity.screenWidth >= 1080? iconList.get(3).getIcon_3x():iconList.get(3).getIcon_2x());
        GlideUtil.loadImage(bannerViewHolder.radioImage,BaseActivity.screenWidth >= 1080?iconList.get(4).getIcon_3x():iconList.get(4).getIcon_2x());
        bannerViewHolder.freeText.setText(iconList.get(0).getTitle());
        bannerViewHolder.finishText.setText(iconList.get(1).getTitle());
        bannerViewHolder.womanText.setText(iconList.get(2).getTitle());
        bannerViewHolder.manText.setText(iconList.get(3).getTitle());
        bannerViewHolder.radioText.setText(iconList.get(4).getTitle());
        int select = 1;
        select = PreferenceHelper.getInt("home_page_data", 1);
        // Stored value 3 highlights the man entry, 4 highlights the woman entry, and 1 highlights
        // neither. Any other value leaves whatever styling the recycled views already had.
        switch (select) {
            case 1:
                bannerViewHolder.womanLayout.setBackground(null);
                bannerViewHolder.manLayout.setBackground(null);
                bannerViewHolder.womanText.setTextColor(activity.getResources().getColor(R.color.white_font_color2));
                bannerViewHolder.manText.setTextColor(activity.getResources().getColor(R.color.white_font_color2));
                break;
            case 3:
                bannerViewHolder.womanLayout.setBackground(null);
                bannerViewHolder.manLayout.setBackgroundResource(R.drawable.man_woman_bg);
                bannerViewHolder.womanText.setTextColor(activity.getResources().getColor(R.color.white_font_color2));
                bannerViewHolder.manText.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
                break;
            case 4:
                bannerViewHolder.manLayout.setBackground(null);
                bannerViewHolder.womanLayout.setBackgroundResource(R.drawable.man_woman_bg);
                bannerViewHolder.womanText.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
                bannerViewHolder.manText.setTextColor(activity.getResources().getColor(R.color.white_font_color2));
                break;
        }
        // The free and finish shortcuts open screens titled from their icons. The gender shortcuts
        // post GenderType events, and the radio shortcut posts a BackHomeBean with selectPos 2 and
        // radio 1.
        bannerViewHolder.freeLayout.setOnClickListener(v -> {
            ActivityUtil.toRecommendActivity3(activity, iconList.get(0).getTitle(), 1);
        });
        bannerViewHolder.finishLayout.setOnClickListener(v -> {
            ActivityUtil.toFineWorksActivity(activity, iconList.get(1).getTitle());
        });
        bannerViewHolder.womanLayout.setOnClickListener(v -> {
            EventBus.getDefault().post(GenderType.WOMAN);
        });
        bannerViewHolder.manLayout.setOnClickListener(v -> {
            EventBus.getDefault().post(GenderType.MAN);
        });
        bannerViewHolder.radioLayout.setOnClickListener(v -> { //听电台
            BackHomeBean bean = new BackHomeBean();
            bean.setSelectPos(2);
            bean.setRadio(1);
            EventBus.getDefault().post(bean);
        });
    }

    private void bindBanner(BannerViewHolder bannerViewHolder, HomePageBean2 homePageBean2, int position) {
        // Reset before anything else, so the first page switch after a rebind is always accepted.
        currentBannerPos = -1;
        if (homePageBean2 == null) {
            return;
        }
        // position is the banner area's index, so the carousel shows that area's books and its
        // click handler reads the same area's title, colour and child flag.
        final List<ListBean> book_list = homePageBean2.getArea_list().get(position).getBook_list();
        if (bannerImages == null) {
            bannerImages = new ArrayList<>();
        }
        if (bannerImages.size() != 0) {
            bannerImages.clear();
        }
        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        }
        if (bannerViews.size() != 0) {
            bannerViews.clear();
        }
        for (int i = 0; i < book_list.size(); i++) {
            bannerImages.add(book_list.get(i).getImg());
        }
        // The anonymous loader handed to the carousel centre-crops each image, pads it 15dp on
        // both sides, and loads path through Glide with a 10-radius rounded transform. It records
        // at most bannerImages.size() ImageViews.
        banner.b(bannerImages).a(new a_2() {
            @Override
            public void a(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(Util.dp2px(activity, 15), 0, Util.dp2px(activity, 15), 0);
                RequestOptions options = RequestOptions
                        .bitmapTransform(new GlideRoundTransform(activity, 10));
                com.bumptech.glide.Glide.with(context).load(path).apply(options).into(imageView);
                if (bannerViews.size() < bannerImages.size()) {
                    bannerViews.add(imageView);
                }
            }
        }).b();
        // Books of type 2 or 3 are opened through Util.getJumpUrl with their url and the banner
        // area's title, background colour and child flag. Every other book logs a 顶部轮播 click and
        // opens its detail screen by id.
        banner.a((b_2) bannerPosition -> {
            if (book_list.get(bannerPosition).getType() == 2 || book_list.get(bannerPosition).getType() == 3) {
                Util.getJumpUrl(activity, null, book_list.get(bannerPosition).getUrl(), homePageBean2.getArea_list().get(position).getTitle(), homePageBean2.getArea_list().get(position).getBg_color(), homePageBean2.getArea_list().get(position).getHas_child());
            } else {
                Util.eventMethod(activity, "home_page_module_click", "顶部轮播");
                ActivityUtil.toBookDetailsActivity(activity, book_list.get(bannerPosition).getId() + "");
            }
        });
        banner.setOnPageChangeListener(pageChangeListener);

        // Drops the watcher from the previous bind of this holder before attaching a new one.
        if (bannerViewHolder.searchWatcher != null) {
            bannerViewHolder.searchEdit.removeTextChangedListener(bannerViewHolder.searchWatcher);
        }
        bannerViewHolder.searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the trimmed text is non-empty. Clicking it
                // sets empty text, which fires this callback again and hides the icon.
                if (TextUtils.isEmpty(bannerViewHolder.searchEdit.getText().toString().trim())) {
                    bannerViewHolder.searchDel.setVisibility(View.GONE);
                } else {
                    bannerViewHolder.searchDel.setVisibility(View.VISIBLE);
                    bannerViewHolder.searchDel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Does nothing until a banner holder has been created; type values other than 0 and 1 are
     * ignored.
     */
    public void updateBannerPlayback(int type) {//0暂停轮播 1开始轮播
        if (banner == null) return;
        if (type == 0) {
            banner.d();//停止轮播
        } else if (type == 1) {
            banner.c();//开始轮播
        }
    }

    //动态数据
    private void bindDynamicNews(BannerViewHolder bannerViewHolder) {
        try {
            if (dynamicList == null) {//数据为null直接返回
                return;
            }
            // An empty list hides the ticker. This is the state right after the first request is
            // sent, until its answer rebinds row 0.
            if (dynamicList.size() == 0) {//数据是空得隐藏layout
                bannerViewHolder.newLayout.setVisibility(View.GONE);
            } else {//设置数据
                bannerViewHolder.newLayout.setVisibility(View.VISIBLE);
                // One TextView per entry is added to the flipper, in place of those of the last bind.
                bannerViewHolder.newsTitle.removeAllViews();
                // Each entry becomes one single-line, end-ellipsized TextView. Types 1 to 7 pick a
                // fixed verb phrase; any other type leaves the phrase empty, so setDynamicTitle
                // returns early and the view is added blank.
                for (int i = 0; i < dynamicList.size(); i++) {
                    TextView textView = new TextView(activity);
                    textView.setTextSize(13);
                    textView.setPadding(0, 0, Util.dp2px(activity, 15), 0);
                    textView.setTextColor(activity.getResources().getColor(R.color.gray_text_color));
                    textView.setLines(1);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    int type = dynamicList.get(i).getType();
                    String title = "";
                    switch (type) {
                        case 1://正在收听
                            title = "正在收听";
                            break;
                        case 2://刚刚购买了
                            title = "刚刚购买了";
                            break;
                        case 3://刚刚成为了
                            title = "刚刚成为了";
                            break;
                        case 4://刚刚收藏了
                            title = "刚刚收藏了";
                            break;
                        case 5://刚刚分享了
                            title = "刚刚分享了";
                            break;
                        case 6://评论了
                            title = "评论了";
                            break;
                        case 7:
                            title = "刚刚充值了";
                            break;
                    }
                    // Comments (type 6) also show the comment text after a colon; every other type
                    // uses the two-field form.
                    if (type == 6) {//评论
                        setDynamicTitleWithSuffix(textView, dynamicList.get(i), title, ":");
                    } else {
                        setDynamicTitle(textView, dynamicList.get(i), title);
                    }
                    final int finalType = type;
                    final int finalI = i;
                    // Types 1, 2, 4, 5 and 6 open the book's detail screen, type 3 opens the VIP
                    // screen, and type 7 opens recharge; other types do nothing when tapped. The
                    // book id is read from dynamicList at tap time, using the index captured here.
                    textView.setOnClickListener(v -> {
                        if (finalType == 1 || finalType == 2 || finalType == 4 || finalType == 5 || finalType == 6) {
                            ActivityUtil.toBookDetailsActivity(activity, dynamicList.get(finalI).getBook_id() + "");
                        } else if (finalType == 3) {
                            ActivityUtil.toVipActivity(activity);
                        } else if (finalType == 7) {
                            ActivityUtil.toRechargeActivity(activity);
                        }
                    });
                    bannerViewHolder.newsTitle.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1, 2, 4 and 5 put the second title field inside 《》 as a book name, e.g. fields A and B
     * with type 4 give "A刚刚收藏了《B》". Other types join the fields plainly. The text is then reset
     * with both fields coloured, and any exception from a missing title array reaches the caller's
     * catch.
     */
    private void setDynamicTitle(TextView textView, DynamicBean.ListsBean bean, String title) throws Exception {
        if (TextUtils.isEmpty(title)) return;
        int type = bean.getType();
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            textView.setText(bean.getTitle_arr().get_$1() + title + "《" + bean.getTitle_arr().get_$2() + "》");
            if (TextUtils.isEmpty(textView.getText().toString())) return;
            textView.setText(Util.setTextColor(activity, textView.getText().toString(),
                    R.color.task_minute_text_color, bean.getTitle_arr().get_$1(), "《" + bean.getTitle_arr().get_$2() + "》"));
        } else {
            textView.setText(bean.getTitle_arr().get_$1() + title + bean.getTitle_arr().get_$2());
            if (TextUtils.isEmpty(textView.getText().toString())) return;
            textView.setText(Util.setTextColor(activity, textView.getText().toString(),
                    R.color.task_minute_text_color, bean.getTitle_arr().get_$1(), bean.getTitle_arr().get_$2()));
        }
    }

    /**
     * 设置评论的标题
     *
     * @param suffix    评论的后缀：:
     */
    private void setDynamicTitleWithSuffix(TextView titleView, DynamicBean.ListsBean bean, String title, String suffix) throws Exception {
        // Builds "first field + 评论了 + 《second field》 + suffix + third field", then sets it again
        // with the first field, the bracketed book name and the comment styled through
        // Util.setTextColorBold in a single colour.
        titleView.setText(bean.getTitle_arr().get_$1() + title
                + "《" + bean.getTitle_arr().get_$2() + "》" + suffix + bean.getTitle_arr().get_$3());
        if (TextUtils.isEmpty(titleView.getText().toString())) return;
        titleView.setText(Util.setTextColorBold(activity, titleView.getText().toString(),
                R.color.white_font_color1, bean.getTitle_arr().get_$1(),
                "《" + bean.getTitle_arr().get_$2() + "》", bean.getTitle_arr().get_$3()));
    }


}
