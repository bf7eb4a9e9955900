/*
 * Shows downloaded and still-downloading chapters as two tabbed pages, with one button that starts
 * or stops every pending download. initData needs the views found in initViewFromXML, registers a
 * connectivity receiver that onDestroy unregisters, and builds the pager. DownloadingFragment
 * reports its item count through onCountChanged, which decides whether the start-all label shows
 * at all. The label text follows the isStartAll flag, which toggleAllDownloads flips between
 * starting DownLoadService and cancelling the pending chapters before stopping the service.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.Receiver.NetWorkChangReceiver;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.fragment.DownloadedFragment;
import com.prilero.youshengxiaoshuo.fragment.DownloadingFragment;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadListActivity extends BaseActivity implements DownloadingFragment.DownloadCountListener {

    private ViewPager viewPager;
    /**
     * Tab titles line up by index with the fragments added in initData: 0 is the downloaded page,
     * 1 the downloading page.
     */
    private String[] titles = {"已下载", "下载中"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private TextView start_tv, memorySpace;
    private ImageView title_leftIco, rightIco1, rightIco2;
    /**
     * True after a successful start-all. It picks the label text, and it is reset by a stop-all or
     * by a count of 0 or 1.
     */
    private boolean isStartAll = false;
    private DownloadingFragment downloadingFragment;
    /**
     * Boolean intent extra. When it is true, the pager opens on page 1 (downloading) instead of
     * page 0.
     */
    public static final String OPEN_DOWNLOADING_KEY = "open_downloading";

    private NetWorkChangReceiver receiver;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_download);
        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        rightIco1 = (ImageView) findViewById(R.id.rightIco1);
        memorySpace = (TextView) findViewById(R.id.memorySpace);
        start_tv = (TextView) findViewById(R.id.start_All);
        rightIco1.setVisibility(View.GONE);

        rightIco2 = (ImageView) findViewById(R.id.rightIco2);
        GlideUtil.loadImage(rightIco2, R.drawable.now_download);
        // The icon starts as GONE, but later code only switches it between VISIBLE and INVISIBLE,
        // so it first appears once onCountChanged or updateStartAllButton runs.
        rightIco2.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing so the caller gets the same result as from the title
        // back icon in onClick.
        setResult(Activity.RESULT_OK);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void fillView() throws Exception {
        memorySpace.setText("存储空间：可用空间" + Util.getAvailableInternalMemorySize(this));
    }

    @Override
    public void initData() throws Exception {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetWorkChangReceiver();
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, intentFilter);

        boolean downloadingRequest = getIntent().getBooleanExtra(OPEN_DOWNLOADING_KEY, false);
        downloadingFragment = new DownloadingFragment();
        // The add order must match titles; swapping it would mislabel the tabs and break the index
        // used by OPEN_DOWNLOADING_KEY.
        fragments.add(new DownloadedFragment());
        fragments.add(downloadingFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        // Example: launched with open_downloading=true, the pager shows index 1, the "下载中" tab.
        viewPager.setCurrentItem(downloadingRequest ? 1 : 0);
    }

    @Override
    public void initListener() throws Exception {
        title_leftIco.setOnClickListener(this);
        start_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftIco:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.start_All:
                toggleAllDownloads();
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        // With 0 or 1 items the label is cleared, rightIco2 hidden and isStartAll reset to
        // false. Otherwise isStartAll is kept and the label is refreshed to match it.
        if (count == 0 || count == 1) {
            isStartAll = false;
            start_tv.setText("");
            rightIco2.setVisibility(View.INVISIBLE);
        } else {
            updateStartAllButton();
            // updateStartAllButton may have just set the icon INVISIBLE. This line overrides that,
            // so with two or more items the icon is always visible whatever isStartAll is.
            rightIco2.setVisibility(View.VISIBLE);
        }
    }

    public void updateStartAllButton() {
        if (isStartAll) {
            start_tv.setText("全部暂停");
            rightIco2.setVisibility(View.VISIBLE);
        } else {
            start_tv.setText("全部开始");
            rightIco2.setVisibility(View.INVISIBLE);
        }
    }

    public void toggleAllDownloads() {
        if (isStartAll) {
            // Cancels every chapter row whose path is null (no stored file), oldest currentTime
            // first, and only then stops the service.
            DownLoadService.cancelChapters(MyApplication.getDaoSession().getChapterListBeanDao()
                    .queryBuilder()
                    .where(ChapterListBeanDao.Properties.path.isNull())
                    .orderAsc(ChapterListBeanDao.Properties.currentTime)
                    .list());
            stopService(new Intent(this, DownLoadService.class));
            isStartAll = false;
        } else {
            // Without a network the method returns early, so isStartAll and the label stay
            // unchanged.
            if (!Util.getNetConnectState(this)) {
                ToastUtil.showLong("请检查网络！");
                return;
            }
            isStartAll = true;
            DownLoadService.start(MyDownloadListActivity.this);
        }
        updateStartAllButton();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when initData failed before registering. The try keeps that from crashing
        // teardown.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
