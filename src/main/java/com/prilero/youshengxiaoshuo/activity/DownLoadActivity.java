/*
 * Lets the user pick chapters of one book and queue them for download, charging or prompting for
 * paid chapters first. initData takes the book id and, if present, the book detail from the
 * intent; otherwise loadDetail fetches it and handleActionSuccess hands it to bindChapters, which
 * fills chapterList and marks chapters already stored in the greenDAO table. Selection lives in
 * two structures kept in step by the check-all listener, onRangeSelected and onChapterClick:
 * selectedMap keyed by list position and selectedList holding the beans. The download button runs
 * network, Wi-Fi reminder and storage permission checks before startDownload writes rows and
 * starts DownLoadService. Purchases report back through success() or EventBus, and recharge
 * polling then reopens the buy dialog or reloads the detail.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ChapterRangeAdapter;
import com.prilero.youshengxiaoshuo.adapter.DownloadChapterAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.dialog.BuyChapterWhiteBgDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginHintDialog;
import com.prilero.youshengxiaoshuo.dialog.NetworkReminderDialog;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.event.VipOpenResult;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.popup.ChapterSelectPopup;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements the range popup, buy dialog, chapter row and network reminder callbacks, so each of
 * those components calls back into this activity with `this`.
 */
public class DownLoadActivity extends BaseActivity implements ChapterRangeAdapter.RangeClickListener, CallBack, DownloadChapterAdapter.ChapterClickListener, NetworkReminderDialog.OnNetWorkCheck {

    /**
     * Comes from the "player_data" intent extra or from the "detail" response; its chapter list is
     * what bindChapters copies into chapterList.
     */
    private DetailBean detailBean;
    private DownloadChapterAdapter adapter;
    private RecyclerView recyclerView;
    private ChapterSelectPopup chapterPopup;
    private CheckBox checkAllBox;
    private TextView startDownloadView;//开始下载
    private TextView totalChapterView;
    private TextView selectChapterView;
    private TextView sdSizeView;//已选大小与当前可用空间
    private long bookId;

    private OKhttpRequest httpRequest;
    
    /**
     * Width of the chapter window that select-all and a range pick select at once.
     */
    private final int batchSize = 50;
    
    /**
     * Keys are positions in chapterList; only true is ever stored, and a deselected position is
     * removed rather than set false, so size() is the selection count.
     */
    private HashMap<Integer,Boolean> selectedMap = new HashMap<>();
    private List<ChapterListBean> chapterList = new ArrayList<>();//所有章节列表
    /**
     * Must hold the same chapters as selectedMap; it is what startDownload and updateSelectionInfo
     * read.
     */
    private List<ChapterListBean> selectedList = new ArrayList<>();//选中的下载列表
    
    private BuyChapterWhiteBgDialog buyDialog = null;

    /**
     * Set by success() so the next bindChapters, after the detail reload, starts the download once
     * with refreshed pay flags.
     */
    private boolean downloadPending = false;
    
    private boolean isVip = false;
    
    private ImageView titleLeftIcon;
    
    /**
     * Position of the earliest unpaid VIP chapter in the selection, passed to the buy dialog;
     * onChapterClick treats 0 as not yet set.
     */
    private int firstVipIndex = 0;
    
    /**
     * One past the highest position refreshDownloadState found already downloaded; select-all
     * starts its window here. Example: chapters 0 to 9 stored gives 10, so select-all covers 10 to
     * 59.
     */
    private int batchStart = 0;
    
    /**
     * First position in chapterList that is also in selectedList, or -1; refreshDownloadState
     * scrolls to it.
     */
    private int scrollIndex = -1;
    
    
    /**
     * Fallback for a missing "book_id" extra; 0 then makes initData take the id from the detail
     * instead.
     */
    private final int defaultIndex = 0;

    
    @Override
    public void initData() throws Exception {
        // Registration is needed for onEvent to receive VipOpenResult; onDestroy unregisters.
        EventBus.getDefault().register(this);
        httpRequest = new OKhttpRequest(this);
        if (AppUtils.isLogin())
            isVip = UserInfo.getInstance().getVip_end_time();
        bookId = this.getIntent().getIntExtra("book_id", defaultIndex);

        detailBean = (DetailBean) this.getIntent().getSerializableExtra("player_data");

        // The extra is read as an int and widened to long; when it is absent the detail's own book
        // id is used.
        if (bookId == 0 && detailBean != null)
            bookId = detailBean.getBook_id();


        // With a detail already in hand the list is bound at once; otherwise binding waits for the
        // "detail" response.
        if (detailBean != null) {
            bindChapters();
        } else {
            loadDetail();
        }
    }

    /**
     * Called by the buy dialog after a successful purchase. The detail is reloaded so chapterList
     * carries the new pay flags, and downloadPending makes bindChapters start the download once
     * that reload lands.
     */
    @Override
    public void success(String method, Object response) {
        downloadPending = true;
        loadDetail();
        
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null)
            ListenerManager.getInstance().getPlayerButtonDetailShow().onRefreshChapter();
        
    }

    @Override
    public void fail(String method, Object response) {

    }
    /*  详情  */
    public void loadDetail() {
        // Clearing first means the list stays empty until handleActionSuccess rebinds it from the
        // response.
        chapterList.clear();
        Map<String, String> params = new HashMap<>();
        params.put("id", bookId + "");

        showLoadingDialog();
        httpRequest.get(DetailBean.class, "detail", ApiConstants.CONTENT, params);
    }

    @Override
    public void initListener() throws Exception {
        selectChapterView.setOnClickListener(this);
        startDownloadView.setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Ignores changes not made by a touch, so the setChecked calls in onRangeSelected,
                // onChapterClick and onActivityResult do not re-run this selection.
                if (!buttonView.isPressed())
                    return;
                try {
                    
                    if (b) {
                        
                        selectedMap.clear();
                        checkAllBox.setText("取消");
                        // Window end is the smaller of the list size and batchStart + 50. Example:
                        // 120 chapters with batchStart 100 selects positions 100 to 119.
                        int size = chapterList.size() < batchStart+batchSize?chapterList.size():batchStart+batchSize;
                        int index = -1;
                        for (int i = batchStart; i < size; i++) {
                            if (!chapterList.get(i).getIs_downLoad()) {
                                selectedMap.put(i,true);
                                selectedList.add(chapterList.get(i));
                                // A chapter needs buying when the user has no VIP, it is VIP-only
                                // and it is unpaid; only the first such position opens the buy
                                // dialog.
                                if (!UserInfo.getInstance().getVip_end_time() && chapterList.get(i).getIs_vipB() && !chapterList.get(i).getIs_payB()) {
                                    if (index == -1)
                                        index = i;
                                }
                            }
                        }
                        if (index >= 0)
                            showBuyDialog(index);

                        adapter.notifyDataSetChanged();

                        if (recyclerView != null && batchStart != -1)
                            recyclerView.scrollToPosition(batchStart);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(batchStart, 0);

                    } else {
                        // Unchecking clears both selection structures and the recorded paid
                        // chapter together so they stay in step.
                        firstVipIndex = 0;
                        selectedMap.clear();
                        selectedList.clear();
                        adapter.notifyDataSetChanged();
                        checkAllBox.setText("全选");
                    }
                    updateSelectionInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_down_load);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setStateViewVisible(true).showLeftIcon().setTitle("批量下载");
        
        titleLeftIcon = (ImageView) findViewById(R.id.title_leftIco);
        totalChapterView = (TextView) findViewById(R.id.total_chapter);
        selectChapterView = (TextView) findViewById(R.id.tv_select_chapter);//选择每五十
        sdSizeView = (TextView) findViewById(R.id.sd_size);
        startDownloadView = (TextView) findViewById(R.id.start_downLoad);//开始下载
        checkAllBox = (CheckBox) findViewById(R.id.check_all_chapter);//全选
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    
    @Override
    public void fillView() throws Exception {

    }
    
    /*  刷新下载状态  */
    public void refreshDownloadState() {
        scrollIndex = -1;
        
        QueryBuilder<ChapterListBean> queryBuilder = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().
                where(ChapterListBeanDao.Properties.Book_id.eq(bookId));
        // 注意：and() 只生成条件，结果未加入查询
        if ((AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) || !AppUtils.isLogin())
            queryBuilder.whereOr(ChapterListBeanDao.Properties.Is_vip.eq(0), ChapterListBeanDao.Properties.Is_pay.eq(1))
                    .and(ChapterListBeanDao.Properties.Is_pay.eq(1),
                            ChapterListBeanDao.Properties.Is_vip.eq(1));
        List<ChapterListBean> list = queryBuilder.list();

        if (list != null) {
            for (int i = 0; i < chapterList.size(); i++) {
                for (int u = 0; u < list.size(); u++) {
                    if (chapterList.get(i).getChapter_id() == list.get(u).getChapter_id()) {
                        chapterList.get(i).setPath(list.get(u).getPath());
                        chapterList.get(i).setIs_downLoad(true);
                        // Rows are scanned in list order, so this ends one past the last
                        // downloaded position.
                        batchStart = i + 1;
                    }
                }

                /*  同步已选章节的付费状态与地址  */
                for (int k = 0; k < selectedList.size(); k++) {
                    if (chapterList.get(i).getChapter_id() == selectedList.get(k).getChapter_id()) {
                        if (scrollIndex == -1)
                            scrollIndex = i;

                        // After a detail reload chapterList holds new beans while selectedList
                        // keeps the earlier ones, so the pay flag and url are copied across here
                        // for startDownload to read.
                        if (chapterList.get(i).getIs_payB()) {
                            selectedList.get(k).setIs_pay(1);
                        }
                        selectedList.get(k).setUrl(chapterList.get(i).getUrl());
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (recyclerView != null && scrollIndex != -1) {

            recyclerView.scrollToPosition(scrollIndex);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(scrollIndex, 0);
        }
    }

    public void bindChapters() {
        // The adapter is built over chapterList and selectedMap, so the selection code only
        // mutates them and calls notify.
        adapter = new DownloadChapterAdapter(this, bookId, chapterList, selectedMap, this);
        recyclerView.setAdapter(adapter);

        if (detailBean != null && detailBean.getChapterList() != null) {
            totalChapterView.setText("共" + detailBean.getChapterList().size() + "集");
            chapterList.clear();
            chapterList.addAll(detailBean.getChapterList());
        }

        // Runs before startDownload so selected beans carry the refreshed pay state when a pending
        // download starts.
        refreshDownloadState();
        updateSelectionInfo();
        if (downloadPending) {
            startDownload();
            downloadPending = false;
        }
    }

    /*  章节选择弹窗按钮回调  */
    @Override
    public void onRangeSelected(View v, int row, int index) {
        if (chapterPopup != null)
            chapterPopup.dismiss();

        selectedMap.clear();
        selectedList.clear();

        // Stored per book; onDestroy writes -1 back to the same key.
        PreferenceHelper.putInt("select_chapter_pos" + bookId, row);

        // Clamped to the list size. Example: index 100 with 120 chapters selects 100 to 119,
        // skipping chapters already downloaded.
        int end = index + batchSize;
        if (end >= chapterList.size()) {
            end = chapterList.size();
        }
        int firstVip = -1;
        for (int i = index; i < end; i++) {
            if (!chapterList.get(i).getIs_downLoad()) {
                selectedMap.put(i,true);
                selectedList.add(chapterList.get(i));
                if (!UserInfo.getInstance().getVip_end_time() && chapterList.get(i).getIs_vipB() && !chapterList.get(i).getIs_payB()) {
                    if (firstVip == -1)
                        firstVip = i;
                }
            }
        }
        if (firstVip >= 0)
            showBuyDialog(firstVip);

        updateSelectionInfo();

        // An all-downloaded range selects nothing, so the box is unchecked; these programmatic
        // calls do not trigger the check-all listener.
        if (selectedMap.size() == 0) {
            checkAllBox.setChecked(false);
            checkAllBox.setText("全选");
        } else {
            checkAllBox.setChecked(true);
            checkAllBox.setText("取消");
        }

        adapter.notifyDataSetChanged();
        if (recyclerView != null && index != -1)
            recyclerView.scrollToPosition(index);

        // Puts the range's first chapter at the top of the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    /*  更新已选信息  */
    public void updateSelectionInfo() {
        // Sums file_size over the selection and multiplies it by 1024 before formatting. Example:
        // sizes 2048 and 1024 give 3072 * 1024 passed to Util.getFormatSize.
        int totalSize = 0;
        for (ChapterListBean bean : selectedList) {
            totalSize += bean.getFile_size();
        }

        sdSizeView.setText("共选了" + selectedList.size() + "章，占" + Util.getFormatSize(totalSize* 1024) + "\t\t\t\t " +
                "当前可用空间" + Util.getAvailableInternalMemorySize(this));
    }

    /*  开始下载到队列中  */
    public void startDownload() {
        int index = -1;
        for (int i = 0; i < selectedList.size(); i++) {
            if (!UserInfo.getInstance().getVip_end_time() && selectedList.get(i).getIs_vipB() && !selectedList.get(i).getIs_payB()) {
                if (index != -1)
                    ToastUtil.showLong("收费章节已跳过");
            } else {
                ChapterListBean chapterListBean = selectedList.get(i);
                ChapterListBean queryBean = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().
                        where(ChapterListBeanDao.Properties.Book_id.eq(bookId), ChapterListBeanDao.Properties.Chapter_id.eq(chapterListBean.getChapter_id())).unique();
                // A new chapter is inserted marked downloaded, with the wall-clock time in ms. An
                // existing row has its path cleared and is_check set, and is updated instead.
                if (queryBean == null) {
                    chapterListBean.setBook_id(detailBean.getBook_id());
                    chapterListBean.setCurrentTime(System.currentTimeMillis());
                    chapterListBean.setIs_downLoad(true);

                    MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapterListBean);
                } else {
                    queryBean.setPath(null);
                    queryBean.setIs_pay((int) chapterListBean.getIs_pay());
                    queryBean.setIs_check(true);

                    MyApplication.getDaoSession().getChapterListBeanDao().update(queryBean);
                }
                index = 1;
            }
        }

        // With nothing writable the buy dialog opens at the recorded paid chapter and the service
        // is not started.
        if (index == -1) {
            showBuyDialog(firstVipIndex);
            return;
        } else {
            DownLoadService.start(this);
        }
        // Stores the book detail once, keyed by book id, with the current chapter count as its
        // total.
        DetailBean detail = MyApplication.getDaoSession().getDetailBeanDao().load((long) detailBean.getBook_id());
        if (detail == null) {
            detailBean.setId(detailBean.getBook_id());
            detailBean.setTotal_chapter(chapterList.size());
            MyApplication.getDaoSession().getDetailBeanDao().insertOrReplace(detailBean);
        }

        // Moves to the download list screen once the rows and detail are saved.
        ActivityUtil.toMyDownloadActivity(this, true);

    }


    /**
     * The download branch checks in order: a non-empty selection, any network, the Wi-Fi reminder,
     * then storage permission on Android M and later. Each failing check returns without
     * downloading.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_chapter:
                if (detailBean != null && detailBean.getChapterList() != null) {

                    chapterPopup = new ChapterSelectPopup(this, (int) bookId, detailBean.getChapterList().size(), this);
                    chapterPopup.showAsDropDown(findViewById(R.id.linear_layout));
                }
                break;
            case R.id.start_downLoad:
                /*  开始下载  */
                if (selectedList.size() == 0) {
                    ToastUtil.showLong("请选择需要下载的章节");
                } else {
                    if (!NetworkUtil2.isNetworkAvailable()) {
                        ToastUtil.showLong("无网络连接");
                        return;
                    }

                    if (!NetworkUtil2.isWifi()) {
                        
                        long time = PreferenceHelper.getLong("network_hint", 0);
                        // The reminder shows when it was never confirmed or more than 7 days ago
                        // (604,800,000 ms); confirming goes through check(), which downloads and
                        // stores the new time.
                        if (time == 0 || (time > 0 && System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000)) {
                            new NetworkReminderDialog(this, this).show();
                            return;
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permission = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                        if (needsStoragePermission(this, permission)) {
                            requestPermissions(permission, 0);
                            return;
                        }

                    }
                    startDownload();
                }
                break;
            case R.id.title_leftIco:
                // The back icon and onBackPressed both finish with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();

                break;
        }
    }

    /**
     * Only the first permission in the array is tested; an empty array returns false.
     */
    public static boolean needsStoragePermission(Context context, String[] strings) {
        return strings.length > 0 && ContextCompat.checkSelfPermission(context, strings[0]) == PackageManager.PERMISSION_DENIED;
    }

    /*  NetworkReminderDialog回调  */
    @Override
    public void check(long time) {

        startDownload();
        PreferenceHelper.putLong("network_hint", time);

    }

    /*  购买返回  */
    public void onEvent(VipOpenResult event) {
        if (event == VipOpenResult.SUCCESS) {
            requestRecharge(100);
        } else if (event == VipOpenResult.OPEN_VIP_SUCCESS) {
            requestRecharge(101);
        }
    }

    /*  购买  */
    public void showBuyDialog(int index) {
        if (AppUtils.isLogin()) {
            firstVipIndex = index;

            if (buyDialog != null) {
                buyDialog.dismiss();
                buyDialog = null;
            }
            buyDialog = new BuyChapterWhiteBgDialog(this, detailBean, firstVipIndex, requestType,selectedList,this);

        } else {
            new LoginHintDialog(this, R.string.book_download_hint);
        }
    }

    // 100：购买章节，101：开通会员
    private int requestType;

    /*  获取余额  */
    public void requestRecharge(int type) {
        requestType = type;
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", params);
    }


    private int rechargeCount;

    /**
     * Message 0, sent after a one-second delay, repeats the recharge request for the current
     * requestType.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    requestRecharge(requestType);
                    break;
            }
            return false;
        }
    });

    /**
     * The "detail" response rebinds the list. The "recharge" response drives polling: type 100
     * retries while the balance reads 0.0, and type 101 retries while VIP is not yet active.
     * rechargeCount stops it after 20 responses, when the user info is saved and the buy dialog
     * reopens (100) or the detail reloads (101).
     */
    @Override
    public void handleActionSuccess(String action, Object row) {
        super.handleActionSuccess(action, row);
        if (action.equals("detail")) {
            dismissDialog();
            detailBean = (DetailBean) row;
            if (detailBean != null) {
                bindChapters();
            }
        } else if (action.equals("recharge")) {
            UserInfo userInfo = ((UserAuthorBean) row).getData();
            rechargeCount++;
            showLoadingDialog();

            if (requestType == 100) {
                // Example: rechargeCount is 1 after the first response, so at most 19 retries
                // follow before the else branch runs.
                if (userInfo.getUser_money() == 0.0 && rechargeCount < 20) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    rechargeCount = 0;
                    userInfo.commit();                                          // 本地保存
                    dismissDialog();
                    showBuyDialog(firstVipIndex);
                }
            } else if (requestType == 101) {

                if (!userInfo.getVip_end_time() && rechargeCount < 20) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    rechargeCount = 0;
                    userInfo.commit();                                          // 本地保存
                    if (buyDialog != null) {
                        buyDialog.dismiss();
                        buyDialog = null;
                    }
                    loadDetail();
                }
            }
        }
    }

    @Override
    public void handleActionError(String action, Object row) {
        super.handleActionError(action, row);
        // Any failed request only closes the loading dialog; no retry is made here.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the range row saved by onRangeSelected for this book.
        PreferenceHelper.putInt("select_chapter_pos" + bookId, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request code 99 clears the whole selection and re-reads download state
        // from the DAO.
        if (resultCode == RESULT_OK && requestCode == 99) {
            try {
                selectedMap.clear();
                selectedList.clear();
                checkAllBox.setChecked(false);
                checkAllBox.setText("全选");

                updateSelectionInfo();
                refreshDownloadState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }

    /*  章节点击回调  */
    //点击每个章节（下标）
    @Override
    public void onChapterClick(int pos) {

        if (!chapterList.get(pos).getIs_downLoad() &&
                (selectedMap.get(pos) == null || !selectedMap.get(pos))) {
            selectedMap.put(pos,true);
            selectedList.add(chapterList.get(pos));

            checkAllBox.setChecked(true);
            checkAllBox.setText("取消");

            if (!UserInfo.getInstance().getVip_end_time() && chapterList.get(pos).getIs_vipB() && !chapterList.get(pos).getIs_payB()) {
                // Keeps the smallest unpaid VIP position seen, so the buy dialog opens at the
                // earliest chapter that needs buying.
                if (firstVipIndex == 0 || pos < firstVipIndex)
                    firstVipIndex = pos;
            }

        } else {
            selectedMap.remove(pos);
            selectedList.remove(chapterList.get(pos));
            if (selectedMap.size() == 0) {
                checkAllBox.setChecked(false);
                checkAllBox.setText("全选");
            }
        }
        updateSelectionInfo();
        // Only the clicked row is redrawn, since no other position changes here.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onBackPressed() {

        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();

        super.onBackPressed();

    }
}
