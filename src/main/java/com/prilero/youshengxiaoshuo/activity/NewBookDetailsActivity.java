/*
 * Shows a book's details and chapter list as two tabs and keeps them in step with the player and
 * with server data. initData reads the book id, builds both fragments and subscribes to EventBus
 * and ListenerManager. fillView requests the book detail over HTTP, and handleActionSuccess hands
 * the parsed DetailBean to both fragments. Fragment callbacks, player updates through onShow, and
 * EventBus events switch tabs, update collected state or reload the details. onDestroy removes
 * both subscriptions.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.PlayerButtonDetailShow;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.fragment.BookDetailFragment;
import com.prilero.youshengxiaoshuo.fragment.ChapterListFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBookDetailsActivity extends BaseActivity implements PlayerButtonDetailShow, BookDetailFragment.DetailFragmentListener, ChapterListFragment.OnChapterSelectedListener {

    private ViewPager viewPager;
    /**
     * Indexes match the fragments list: 0 details, 1 chapter list.
     */
    private String[] titles = {"详情", "目录"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ChapterListFragment catalogFragment;
    private BookDetailFragment detailFragment;
    private ImageView backIcon, rightIcon1, playButton;
    private String bookId;
    private OKhttpRequest httpRequest;
    private DetailBean bookDetail;
    boolean isPlay = false;
    /**
     * The "open_chapter" extra is used directly as the starting page index: 0 opens details, 1
     * opens the list.
     */
    private int openChapterId = 0;

    @Override
    public void onChapterSelected(int id, boolean isCollect) {
        if (id == 0) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else if (id == 1) {
            if (catalogFragment != null) {
                catalogFragment.setCollected(isCollect);
            }
        }
    }


    public void loadBookDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookId + "");
        showLoadingDialog();
        // The request object is created once and reused. Its response arrives in
        // handleActionSuccess with type "detail", which closes the loading dialog shown above.
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.get(DetailBean.class, "detail", ApiConstants.CONTENT, params);

    }

    @Override
    public void fillView() throws Exception {
        loadBookDetail();
    }

    @Override
    public void handleActionSuccess(String type, Object object) {
        super.handleActionSuccess(type, object);
        // The dialog is dismissed before the parse, so it closes even when showing the detail
        // throws. That exception is printed, not rethrown.
        dismissDialog();
        try {
            if (type.equals("detail")) {
                bookDetail = (DetailBean) object;
                detailFragment.showDetail(bookDetail);
                catalogFragment.showDetail(bookDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        Util.eventMethod(NewBookDetailsActivity.this, "open_book_detail");
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().setPlayerButtonDetailShow(this);
        bookId = getIntent().getStringExtra("book_id");
        openChapterId = getIntent().getIntExtra("open_chapter", 0);
        // The id is parsed here for the fragments, while the string form stays in bookId for the
        // request parameters. A missing or non-numeric "book_id" makes parseInt throw.
        detailFragment = BookDetailFragment.newInstance(Integer.parseInt(bookId));
        catalogFragment = ChapterListFragment.newInstance(Integer.parseInt(bookId));
        fragments.add(detailFragment);
        fragments.add(catalogFragment);


        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        viewPager.setCurrentItem(openChapterId);
        // Shows the animated icon if playback was already running on open. Later onShow calls
        // switch it between the animated and static images.
        if (PreferenceHelper.getIsPlay()) {
            GlideUtil.loadImage(playButton, R.drawable.play_gif_button);
        }

    }

    @Override
    public void initListener() throws Exception {
        backIcon.setOnClickListener(this);
        rightIcon1.setOnClickListener(this);
        playButton.setOnClickListener(this);

    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_book_details2);
        backIcon = (ImageView) findViewById(R.id.title_leftIco);
        rightIcon1 = (ImageView) this.findViewById(R.id.rightIco1);
        playButton = (ImageView) findViewById(R.id.rightIco2);
        viewPager = (ViewPager) findViewById(R.id.viewPager_detail);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 98 refreshes the chapter list, 0 does nothing,
        // and other codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 98:
                    if (catalogFragment != null) {
                        catalogFragment.refreshAdapter();
                    }
                    break;
                case 0:

                    break;

            }
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.rightIco1:
                detailFragment.showShareDialog();
                break;
            case R.id.rightIco2:
                // The click on rightIco2 (playButton) opens the player through PlayerUtils.
                PlayerUtils.startListener(this);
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
        EventBus.getDefault().unregister(this);
        // Clearing the listener stops ListenerManager from calling onShow on this destroyed
        // activity.
        ListenerManager.getInstance().setPlayerButtonDetailShow(null);

    }


    @Override
    public void onRefreshChapter() {
        loadBookDetail();
    }

    @Override
    public void onResultStatus(boolean status, boolean isChapter) {
        if (detailFragment != null) {
            detailFragment.setCollected(status);

        }
        if (viewPager != null && isChapter) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onShow(int mpbook_id, boolean play, int mpList_position, boolean pager) {
        try {
            isPlay = play;

            if (isPlay) {

                GlideUtil.loadImage(playButton, R.drawable.play_gif_button);
            } else {
                playButton.setImageResource(R.mipmap.play_static_button);

            }
            if (catalogFragment != null)
                catalogFragment.scrollToChapter(mpbook_id, isPlay, mpList_position);
            if (detailFragment != null)
                detailFragment.refreshPlayback(mpbook_id, mpList_position, isPlay, pager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus 2 delivers posted SuccessResult values to this onEvent method. SUCCESS reloads the
     * book detail and refreshes subscription data.
     */
    public void onEvent(SuccessResult event) {

        if (event == SuccessResult.SUCCESS) {
            loadBookDetail();
            AppUtils.getSubscribeData(NewBookDetailsActivity.this, true);

        }
    }

    /**
     * Only the string "refreshComment" triggers an action, and it reloads the detail page's
     * comments; other strings are ignored.
     */
    public void onEvent(String info) {
        if (info.equals("refreshComment")) {
            if (detailFragment != null) {
                detailFragment.refreshComments();
            }
        }

    }


}
