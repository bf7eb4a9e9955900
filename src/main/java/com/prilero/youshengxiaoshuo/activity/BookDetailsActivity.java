/*
 * Shows the detail page of one audiobook, chosen by the "book_id" intent extra. It loads the book
 * detail and the list of current listeners over HTTP, fills the header views, and hosts four tab
 * fragments (intro, catalog, comments, recommendations) in a ViewPager. HTTP results come back
 * through handleActionSuccess, keyed by action string ("detail", "listenUser", "collect",
 * "addComment"), which passes the DetailBean on to the header, the tab counts and the fragments.
 * The collect flag, the current tab and the countdown timer are shared state, changed by HTTP
 * results and by callbacks from the player, EventBus and the fragments. The EventBus registration
 * made in initData is undone in onDestroy, which also cancels the countdown.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.InviteListAdapter2;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.SingleBuyBean;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.PlayerButtonDetailShow;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.BottomShareDialog;
import com.prilero.youshengxiaoshuo.dialog.CommentDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.dialog.SingleBuyDialog;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.fragment.BookDetailFragment;
import com.prilero.youshengxiaoshuo.fragment.ChapterListFragment;
import com.prilero.youshengxiaoshuo.fragment.CommentFragment;
import com.prilero.youshengxiaoshuo.fragment.IntroduceFragment;
import com.prilero.youshengxiaoshuo.fragment.RecommendFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.AutoPollRecyclerView;
import com.prilero.youshengxiaoshuo.view.TopToBottomFinishLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces: player button state (onShow), chapter selection from the
 * catalog fragment, and the detail fragment listener (onRefreshChapter, onResultStatus).
 */
public class BookDetailsActivity extends BaseActivity implements PlayerButtonDetailShow, ChapterListFragment.OnChapterSelectedListener, BookDetailFragment.DetailFragmentListener {
    private RoundedImageView bookCover;
    private RoundedImageView authorCover;
    private RoundedImageView coverBg;
    private RoundedImageView coverBg1;
    private AppBarLayout appBarLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CommentFragment commentFragment;
    private ChapterListFragment chapterFragment;
    private IntroduceFragment introFragment;
    private RecommendFragment recommendFragment;
    private ImageView shareIcon;
    private TextView titleText;
    private RelativeLayout commentLayout;
    private RelativeLayout collectLayout;
    private OKhttpRequest httpRequest;
    private DetailBean detail;
    private CollapsingToolbarLayout toolbarLayout;
    private LottieAnimationView playIcon;
    ImageView collectImage;
    TextView headerTextC, nowPriceText, oldPriceText, minuteText, secondText, dayText, hourText, bookNameText, authorText,
            categoryText, originalText, statusText, bookDetailText, playNumText;
    LinearLayout limitedTimeLayout;
    AutoPollRecyclerView listenNowView;
    InviteListAdapter2 listenUserAdapter;
    TopToBottomFinishLayout rootLayout;
    ImageView rankingImage;
    ViewFlipper rankFlipper;
    CommentDialog commentDialog;

    /**
     * Each title is exactly two characters, and updateTabStyles relies on that: it styles indices
     * 0..2 as the title and the rest as a count suffix. The order must match the order of the
     * fragments added in initData.
     */
    private String[] tabTitles = {"简介", "目录", "评论", "推荐"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private String bookId;
    /**
     * Backs listenUserAdapter, so it is cleared and refilled in place rather than replaced; the
     * adapter keeps its reference to this same list.
     */
    private List<InviteListBean.ListBean> listenUsers = new ArrayList<>();
    private int openChapter = 0;
    //默认选中目录页面
    private int currentTab = 1;
    /**
     * Local copy of the server's collect state. It decides which collect endpoint the next click
     * calls and which icon is shown.
     */
    private boolean collected = false;
    /**
     * Title views of the SlidingTabLayout, in the same index order as tabTitles; they are filled
     * only once setViewPager has run in initData.
     */
    private ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * At most one countdown runs at a time; startLimitTimer cancels any previous one through
     * cancelTimer before creating a new one.
     */
    LimitCountDownTimer limitTimer;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_book_details);
        rootLayout = findViewById(R.id.root_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout_topic);
        titleText = findViewById(R.id.title_text);
        shareIcon = findViewById(R.id.rightIco1);
        playIcon = findViewById(R.id.play_icon);
        bookCover = findViewById(R.id.book_cover);
        coverBg = findViewById(R.id.cover_bg);
        coverBg1 = findViewById(R.id.cover_bg1);
        authorCover = findViewById(R.id.author_cover);
        limitedTimeLayout = findViewById(R.id.linear_limited_time);
        collectImage = findViewById(R.id.collect_image);
        bookNameText = findViewById(R.id.book_name);
        originalText = findViewById(R.id.text_original);
        bookDetailText = findViewById(R.id.book_detail);
        statusText = findViewById(R.id.text_status);
        playNumText = findViewById(R.id.playNum);
        categoryText = findViewById(R.id.text_lable);
        authorText = findViewById(R.id.text_author);
        rankFlipper = findViewById(R.id.rank_text);
        rankingImage = findViewById(R.id.ranking_image);
        nowPriceText = findViewById(R.id.book_now_price);
        oldPriceText = findViewById(R.id.book_old_price);
        // The original price is drawn struck through, so it reads as the pre-discount price next
        // to nowPriceText.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        dayText = findViewById(R.id.text_day);
        hourText = findViewById(R.id.text_hour);
        minuteText = findViewById(R.id.text_minute);
        secondText = findViewById(R.id.text_second);
        listenNowView = findViewById(R.id.listen_now);
        listenNowView.setReverse(true);
        viewPager = findViewById(R.id.viewPager);
        appBarLayout = findViewById(R.id.app_bar_topic);
        // The prize entry is shown only when Constants.SUBSCRIBE_OPEN is set; its click starts the
        // WeChat subscribe flow in onClick.
        findViewById(R.id.details_prize).setVisibility(Constants.SUBSCRIBE_OPEN ? View.VISIBLE : View.GONE);
        tabLayout = findViewById(R.id.tab_layout);
        commentLayout = findViewById(R.id.comment);
        collectLayout = findViewById(R.id.collect);
        // Created up front so showCommentDialog normally reuses one dialog instance and its typed
        // text.
        commentDialog = new CommentDialog(this);
    }

    @Override
    public void fillView() throws Exception {
        listenUserAdapter = new InviteListAdapter2(this, listenUsers);
        listenNowView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listenNowView.setAdapter(listenUserAdapter);

        // Both requests use httpRequest and bookId, which are only assigned in initData, so
        // initData must have run before these calls.
        loadDetail();
        loadListenUsers();
    }

    @Override
    public void handleActionError(String action, Object msg) {
        super.handleActionError(action, msg);
        dismissDialog();
        try {
            JSONObject object = new JSONObject(msg.toString());
            String message = object.getString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        // Result of loadDetail. It fills the header, restarts the countdown, rebuilds the rank
        // flipper, updates the tab counts and pushes data into the three data-driven fragments.
        if (action.equals("detail")) {
            dismissDialog();
            detail = (DetailBean) data;

            GlideUtil.loadImage(bookCover, detail.getBook_image());
            GlideUtil.loadImg(coverBg, detail.getBook_image(), 20, 5);
            GlideUtil.loadImg(coverBg1, detail.getBook_image(), 20, 5);
            GlideUtil.loadImage(authorCover, detail.getAnnouncer_avatar());
            // Prices are divided by 100.0 before display; for example 1999 shows as "￥19.99" and
            // 500 as "￥5.0", because the double is concatenated without formatting.
            nowPriceText.setText("￥"+detail.getDiscount_price()/100.0);
            oldPriceText.setText("￥"+detail.getOriginal_price()/100.0);
            bookNameText.setText(detail.getBook_title());
            if (!TextUtils.isEmpty(detail.getBook_brief())) {
                bookDetailText.setVisibility(View.VISIBLE);
                bookDetailText.setText(detail.getBook_brief());
            } else {
                bookDetailText.setVisibility(View.GONE);
            }

            authorText.setText("播音："+detail.getAnnouncer());
            originalText.setText("原著："+detail.getOriginal_name());
            statusText.setText(detail.getIs_finish());
            playNumText.setText(Util.getFloat(detail.getPlay_num()));

            categoryText.setText(detail.getCategory_name());

            // Remaining time is in seconds (startLimitTimer multiplies by 1000); a zero or
            // negative value starts no timer.
            if (detail.getRemain_time() > 0) startLimitTimer(detail.getRemain_time());

            // Cleared first so repeated loads (after a comment, purchase or refresh) don't stack
            // duplicate rank entries; then one entry is added per positive rank, at most three.
            rankFlipper.removeAllViews();
            if (detail.getSale_rank() > 0) {
                addRankView(1, detail.getSale_rank());
            }
            if (detail.getHot_rank() > 0) {
                addRankView(2, detail.getHot_rank());
            }
            if (detail.getComment_rank() > 0) {
                addRankView(3, detail.getComment_rank());
            }

            // Writes counts such as "目录(12)" into the tab titles. This needs tabViews to be
            // filled, which initData does.
            tabViews.get(1).setText("目录(" + detail.getChapterList().size() + ")");
            tabViews.get(2).setText("评论(" + detail.getTotal_comment_num() + ")");

            // setText above replaced the styled text with plain text, so the spans are reapplied
            // for the current tab.
            updateTabStyles(currentTab);
            // Fragments are created in initData, so these null checks only matter if a result
            // arrives before that.
            if (chapterFragment != null) {
                chapterFragment.showDetail(detail);
            }
            if (introFragment != null) {
                introFragment.setIntroData(detail.getTag_list(), detail.getNew_book_intro());
            }
            if (recommendFragment != null) {
                recommendFragment.updateList(detail.getRecommend_listen_list());
            }

            //收藏
            collected = detail.getIs_collect();

            collectImage.setImageResource(!collected ? R.mipmap.book_detail_add_collect : R.mipmap.book_detail_check_collect);
        } else if (action.equals("listenUser")) {
            InviteListBean inviteListBean = (InviteListBean) data;
            if (inviteListBean != null) {
                listenUsers.clear();
                listenUsers.addAll(inviteListBean.getList());
                listenUserAdapter.notifyDataSetChanged();
                // Auto-scrolling starts only with more than three listeners; with three or fewer
                // the row stays still.
                if (listenUsers.size() > 3) {
                    listenNowView.startPolling();
                }
            }
        } else if (action.equals("collect")) {
            // The request was built from the old flag (delete if collected, add if not), so
            // flipping it on success brings it in line with the server.
            collected = !collected;
            collectImage.setImageResource(!collected ? R.mipmap.book_detail_add_collect : R.mipmap.book_detail_check_collect);
            ToastUtil.showShort(collected ? "收藏成功" : "取消成功");
        } else if (action.equals("addComment")) {
            dismissDialog();
            commentFragment.refreshComments();
            loadDetail();
            ToastUtil.showShort("评论成功");
        }
    }

    @Override
    public void initData() throws Exception {
        Util.eventMethod(this, "open_book_detail");

        // Registration is paired with the unregister in onDestroy; the onEvent methods below
        // receive purchase, subscribe and comment-refresh events.
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().setPlayerButtonDetailShow(this);

        // bookId is parsed with Integer.parseInt just below, so a missing or non-numeric extra
        // throws NumberFormatException here.
        bookId = getIntent().getStringExtra("book_id");
        openChapter = getIntent().getIntExtra("open_chapter", 0);
        httpRequest = new OKhttpRequest(this);

        introFragment = new IntroduceFragment();
        chapterFragment = ChapterListFragment.newInstance(Integer.parseInt(bookId));
        commentFragment = CommentFragment.newInstance(Integer.parseInt(bookId), false);
        recommendFragment = new RecommendFragment();

        // Same order as tabTitles: index 0 intro, 1 catalog, 2 comments, 3 recommendations.
        // onClick and onActivityResult use these indices directly.
        fragments.add(introFragment);
        fragments.add(chapterFragment);
        fragments.add(commentFragment);
        fragments.add(recommendFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        // With four pages and a limit of 4, every page stays alive, so the fragment fields keep
        // pointing at attached fragments while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setViewPager(viewPager, tabTitles);
        // The title views exist only after setViewPager, which is why tabViews is filled here and
        // not in initViewFromXML.
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews.add(tabLayout.getTitleView(i));
        }

        updateTabStyles(currentTab);

        //正在播放，显示动画
        if (PreferenceHelper.getIsPlay()) {
            playIcon.setAnimation("icon_playing.json");
            playIcon.playAnimation();
        }
    }

    @Override
    public void initListener() throws Exception {
        categoryText.setOnClickListener(this);
        authorText.setOnClickListener(this);
        authorCover.setOnClickListener(this);
        bookCover.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        limitedTimeLayout.setOnClickListener(this);
        findViewById(R.id.linear_author).setOnClickListener(this);
        findViewById(R.id.cover_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.downLoad).setOnClickListener(this);
        findViewById(R.id.relative_start_play).setOnClickListener(this);
        findViewById(R.id.details_prize).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs so the selected title is large and bold and currentTab follows
                // the visible page.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                rootLayout.setISIntercept(verticalOffset);
                int itemHeight = Math.abs(verticalOffset);
                // 监听toolbar
                if (itemHeight > Util.dp2px(BookDetailsActivity.this, 50)) {
                    //头部隐藏
                    if (detail != null) {
                        titleText.setText(detail.getBook_title());
                    }
                } else {
                    //头部显示
                    titleText.setText("");
                }
            }
        });

        // Closes the activity when rootLayout reports its finish gesture.
        rootLayout.setOnFinishListener(new TopToBottomFinishLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 refreshes the comment list; request code 98 refreshes the catalog
        // adapter. Other codes are ignored.
        switch (requestCode) {
            case 0:
                commentFragment.refreshComments();
                break;
            case 98:
                if (chapterFragment != null) {
                    chapterFragment.refreshAdapter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_author:
            case R.id.author_cover:
            case R.id.linear_author:
                if (detail != null) ActivityUtil.toRecommendSearchActivity(this, detail.getAnnouncer(), 2);
                break;
            case R.id.text_lable:
                if (detail != null) ActivityUtil.toLabelActivity(this, detail.getCategory_id(), detail.getCategory_name(), true);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.linear_limited_time:
                // Position -1 marks a purchase started from this header; onEvent(SingleBuyBean)
                // reloads the detail only for that position.
                if (detail != null) new SingleBuyDialog(this, new ListBean(detail.getBook_id(), detail.getDiscount_price(), detail.getBook_title()), -1);
                break;
            case R.id.collect:
                if (detail != null && AppUtils.isLogin(this)) {
                    Map<String, String> params = new HashMap<>();
                    // Removing uses the "book_ids" key with voiced_delCollect, adding uses
                    // "book_id" with voiced_addCollect; the "collect" success branch then flips
                    // the flag.
                    params.put(collected ? "book_ids" : "book_id", detail.getBook_id() + "");
                    httpRequest.get("collect", collected ? "voiced_delCollect" : "voiced_addCollect", params);
                }
                break;
            case R.id.book_cover:
                if (viewPager != null) viewPager.setCurrentItem(0);
                break;
            case R.id.play_icon:
                PlayerUtils.startListener(this);
                break;
            case R.id.rightIco1:
                if (detail != null) new BottomShareDialog(this, new ShareBean(detail.getShare_url(), detail.getBook_intro(),
                        detail.getBook_image(), detail.getShare_img(), detail.getBook_id())).show();
                break;
            case R.id.comment:
                // Not logged in shows a hint dialog and stops here; otherwise the comment tab
                // (index 2) is selected if needed and the input dialog opens.
                if (!AppUtils.isLogin()) {
                    new LoginHintDialog(this, R.string.book_zan_hint);
                    return;
                }
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 2) {
                        showCommentDialog();
                    } else {
                        viewPager.setCurrentItem(2);
                        showCommentDialog();
                    }
                }
                break;
            case R.id.cover_layout:
                // Posts a BackHomeBean event before closing so that another screen can act on it.
                EventBus.getDefault().post(new BackHomeBean(2));
                finish();
                break;
            case R.id.relative_start_play:
                if (chapterFragment != null) {
                    // Passes the current collect state to the catalog fragment.
                    chapterFragment.setCollected(collected);
                }
                break;
            case R.id.downLoad:
                if (viewPager != null) {
                    // A tap on another tab only switches to the catalog (index 1); a tap while the
                    // catalog is showing opens the download screen with the loaded detail.
                    if (viewPager.getCurrentItem() == 1) {
                        ActivityUtil.toDownLoadActivity(this, detail);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            case R.id.details_prize:
                // With a WeChat API instance present, a subscribe request is sent if WeChat is
                // installed, and a toast is shown if it isn't. Without an instance,
                // AppUtils.getSubscribeData is called instead.
                if (MyApplication.wxApiThird != null) {
                    if (MyApplication.wxApiThird.isWXAppInstalled()) {
                        SubscribeMessage.Req subscribeMessageReq = new SubscribeMessage.Req();
                        subscribeMessageReq.scene = Constants.scene;
                        subscribeMessageReq.templateID = Constants.templateID;
                        MyApplication.wxApiThird.sendReq(subscribeMessageReq);
                    } else {
                        ToastUtil.showShort("请安装微信");
                    }
                } else {
                    AppUtils.getSubscribeData(this, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Purchase events with position -1 come from the SingleBuyDialog opened in onClick; the detail
     * is reloaded to show the new state.
     */
    public void onEvent(SingleBuyBean bean) {
        if (bean == null) return;
        if (bean.getPos() == -1) {
            loadDetail();
        }
    }

    @Override
    public void onRefreshChapter() {
        loadDetail();
    }

    @Override
    public void onResultStatus(boolean isPay, boolean isDownLoad) {
        if (viewPager != null && isDownLoad) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onShow(int parentId, boolean play, int childId, boolean collected) {
        try {
            if (play) {
                playIcon.setAnimation("icon_playing.json");
            } else {
                playIcon.setAnimation("icon_player.json");
            }
            playIcon.playAnimation();
            if (chapterFragment != null) {
                chapterFragment.scrollToChapter(parentId, play, childId);
            }

            // Overwrites the local collect flag, so the next collect click uses the player's view
            // of the state.
            this.collected = collected;
            collectImage.setImageResource(collected ? R.mipmap.book_detail_check_collect : R.mipmap.book_detail_add_collect);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChapterSelected(int chapterId, boolean single) {

    }

    /**
     * Empty content shows "请输入内容". Content shorter than five characters is rejected; for example
     * the four-character "好听好听" shows "写的太少啦". Valid content clears and closes the dialog before
     * the request is sent.
     */
    public void submitComment(String content, int parentId) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() < 5) {
                ToastUtil.showShort("写的太少啦");
                return;
            }
            if (commentDialog != null) {
                commentDialog.clearText();
                commentDialog.dismiss();
            }
            Map<String, String> params = new HashMap<>();
            params.put("book_id", bookId);
            // Chapter id is always "0" here, and parentId is sent as comment_id; the callers in
            // this class pass 0.
            params.put("chapter_id", "0");
            params.put("comment_id", parentId + "");
            params.put("content", content);
            httpRequest.get("addComment", "voicedcomment_add", params);
        } else {
            ToastUtil.showShort("请输入内容");
        }
    }

    /**
     * Safe to call repeatedly: the field is nulled after cancelling, so a second call does
     * nothing.
     */
    public void cancelTimer() {
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }
    }

    /**
     * Each call sets the send button and IME listeners again, replacing the earlier ones, so a
     * submission is handled by one listener only.
     */
    public void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else {
            commentDialog = new CommentDialog(this);
        }
        commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment(commentDialog.getContent(), 0);
            }
        });
        commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment(commentDialog.getContent(), 0);
                }
                return true;
            }
        });
    }


    /**
     * Records the selection and restyles every tab. For "目录(12)" with select 1, "目录" becomes 18sp
     * bold in the selected color and "(12)" becomes 12sp in the suffix color. An unselected tab
     * gets 14sp for its title and normal weight throughout.
     */
    public void updateTabStyles(int select) {
        currentTab = select;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            // Rebuilding from the plain string drops the spans from earlier calls, so styles never
            // pile up across selections.
            SpannableString spannableString = new SpannableString(textView.getText().toString());
            // The suffix span runs from 2 to the end; for a bare two-character title such as "简介"
            // this range is empty, and no suffix styling applies.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BookDetailsActivity.this, R.color.white_modify_nickname_false1_bg)), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (select == i) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BookDetailsActivity.this, R.color.white_font_color0)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BookDetailsActivity.this, R.color.task_minute_text_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }

    /**
     * Requests up to 30 current listeners for this book; the result is handled in the "listenUser"
     * branch.
     */
    public void loadListenUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", "30");
        params.put("book_id", bookId);
        httpRequest.get(InviteListBean.class, "listenUser", ApiConstants.BOOK_LISTENER_LIST, params);
    }

    /**
     * On a successful result, the detail is reloaded and the subscribe data is requested again
     * with true.
     */
    public void onEvent(SuccessResult result) {
        if (result == SuccessResult.SUCCESS) {
            loadDetail();
            AppUtils.getSubscribeData(this, true);
        }
    }

    /**
     * String events act only on "refreshComment"; every other string is ignored.
     */
    public void onEvent(String action) {
        switch (action) {
            case "refreshComment":
                if (commentFragment != null) commentFragment.refreshComments();
                break;
        }
    }

    /**
     * Adds one rank line to the flipper and makes the flipper and ranking image visible. Type 1, 2
     * and 3 choose the list name; handleActionSuccess calls this only for ranks above zero.
     */
    public void addRankView(int type, int rank) {
        TextView headerTextC = new TextView(this);
        headerTextC.setTextSize(10);
        headerTextC.setTextColor(ContextCompat.getColor(BookDetailsActivity.this, R.color.white));
        headerTextC.setPadding(Util.dp2px(this, 22), 0, Util.dp2px(this, 8), 0);
        headerTextC.setCompoundDrawablePadding(Util.dp2px(this, 3));
        Drawable navIco2 = ContextCompat.getDrawable(BookDetailsActivity.this, R.mipmap.center_into_two_icon);
        navIco2.setBounds(0, 0, navIco2.getMinimumWidth(), navIco2.getMinimumHeight());
        headerTextC.setCompoundDrawables(null, null, navIco2, null);
        headerTextC.setGravity(Gravity.CENTER_VERTICAL);
        if (rankFlipper.getVisibility() == View.GONE) {
            rankFlipper.setVisibility(View.VISIBLE);
        }
        if (rankingImage.getVisibility() == View.GONE) {
            rankingImage.setVisibility(View.VISIBLE);
        }
        String typeStr = null;
        switch (type) {
            case 1:
                typeStr = "热销榜";
                break;
            case 2:
                typeStr = "热门榜";
                break;
            case 3:
                typeStr = "好评榜";
                break;
        }
        // For example, type 1 with rank 3 gives "入选热销榜第3名"; the red span starts at index 5, so it
        // covers "第3名".
        String content = "入选" + typeStr + "第" + rank + "名";
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BookDetailsActivity.this, R.color.red_color)), 5, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerTextC.setText(spannableString);
        rankFlipper.addView(headerTextC);
    }

    /**
     * Shows the loading dialog before the request; the "detail" success branch or
     * handleActionError dismisses it.
     */
    public void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookId);

        showLoadingDialog();
        httpRequest.get(DetailBean.class, "detail", ApiConstants.CONTENT, params);
    }

    public void startLimitTimer(long remainTime) {
        cancelTimer();
        limitedTimeLayout.setVisibility(View.VISIBLE);
        // Converts seconds to milliseconds and ticks once a second; for example 3600 becomes
        // 3,600,000 ms with 1000 ms ticks.
        limitTimer = new LimitCountDownTimer(remainTime * 1000L, 1000L);
        limitTimer.start();
    }

    /**
     * Non-static inner class, so the ticks can write straight to the activity's countdown views.
     */
    class LimitCountDownTimer extends CountDownTimer {
        long days = 0L;
        long hours = 0L;

        public LimitCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            limitTimer.cancel();
            limitedTimeLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            days = 0L;
            hours = 0L;
            if (millisUntilFinished >= 1000 * 60 * 60) {
                hours = millisUntilFinished / (1000 * 60 * 60);
                if (hours >= 24) {
                    days = hours / 24;
                    hours = hours % 24;
                }
            }
            // Pads single-digit hours to two characters, for example 7 to "07".
            String hourString = hours < 10 ? ("0" + hours) : hours + "";
            if (days > 0) {
                dayText.setText(days + "天");
            } else {
                dayText.setText("");
            }
            hourText.setText(hourString);
            minuteText.setText(TimeUtil.getDateMinute(millisUntilFinished));
            secondText.setText(TimeUtil.getDateSecond(millisUntilFinished));
        }
    }

}
