/*
 * Shows chapters waiting to download and controls DownLoadService, which fetches them. Pending
 * chapters are ChapterListBean rows whose path is still null, ordered oldest currentTime first,
 * and tasks mirrors them for the adapter. The fragment registers with ListenerManager as the
 * download progress receiver. resultProgress and complete turn service callbacks into messages for
 * handler2, which either updates the visible row or drops the finished head of the list.
 * updatePauseButton keeps the static downloading flag, the pause button text and the count
 * reported to a DownloadCountListener host in step.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.DownloadingAdapter;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.DownLoadPregress;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 下载中
 */
public class DownloadingFragment extends BaseFragment implements DownLoadPregress, DownloadingAdapter.OnDeleteListener {
    /**
     * Static, so every instance shares it. It becomes true when loadTasks or togglePauseAll starts
     * the service. It becomes false on error, when offline at load, or on pausing.
     */
    public static boolean downloading = false;
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private DownloadingAdapter adapter;
    private String currentUrl;
    /**
     * Index 0 is treated as the chapter being downloaded now, because each completion removes the
     * first entry.
     */
    private List<ChapterListBean> tasks = new ArrayList<>();
    /**
     * Created with the looper of the thread that builds the fragment, so service callbacks posted
     * here run their view updates on that thread. what 0 carries a float progress; what 1 means
     * one chapter finished.
     */
    private Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    float progress = (float) msg.obj;
                    updateProgress(progress);
                    break;
                case 1://下载完成
                    // With 3 tasks, a completion toasts the first title and leaves 2; with 1 task,
                    // it toasts that all are done and reports 0 to the host. An empty list ignores
                    // the message.
                    if (tasks.size() > 0) {
                        if (tasks.size() == 1) {
                            ToastUtil.showLong("已下载完全部");
                            if (null != countListener) countListener.onCountChanged(0);
                        } else {
                            ToastUtil.showLong("(" + tasks.get(0).getTitle() + ")下载完成");
                        }
                        tasks.remove(0);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                    break;
            }
            return false;
        }
    });
    private DownloadCountListener countListener;
    private TextView messageText, pauseAllButton, deleteAllButton;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LinearLayoutManager layoutManager;

    public DownloadingFragment() {

    }

    /**
     * On confirm, the pending chapters are read again from the database rather than from tasks.
     * They are cancelled in the service and deleted in one transaction, and the service is stopped
     * before the screen is emptied.
     */
    private void showDeleteAllDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.book_reader_prompt))
                .setMessage(getActivity().getResources().getString(R.string.book_reader_sure_to_del_all))
                .setNegativeButton(getActivity().getResources().getString(R.string.book_reader_cancel_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getActivity().getResources().getString(R.string.book_reader_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ChapterListBean> tasks = MyApplication.getDaoSession().getChapterListBeanDao()
                                .queryBuilder()
                                .where(ChapterListBeanDao.Properties.path.isNull())
                                .orderAsc(ChapterListBeanDao.Properties.currentTime)
                                .list();
                        DownLoadService.cancelChapters(tasks);
                        MyApplication.getDaoSession().getChapterListBeanDao().deleteInTx(tasks);
                        Intent stopLoading = new Intent(getActivity(), DownLoadService.class);
                        getActivity().stopService(stopLoading);
                        DownloadingFragment.this.tasks.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                        if (null != countListener) countListener.onCountChanged(0);
                    }
                }).create().show();
    }

    /**
     * Also hides the pause-all and delete-all buttons when nothing is pending. Needs the views
     * bound in initViews.
     */
    private void updateEmptyState() {
        if (tasks == null) {
            return;
        }
        if (tasks.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            pauseAllButton.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.VISIBLE);
        } else {
            pauseAllButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comes from the download side; handing off to handler2 keeps list and view changes off the
     * calling thread.
     */
    @Override
    public void complete() {
        Message message = new Message();
        message.what = 1;
        handler2.sendMessage(message);
    }

    @Override
    public void error() {
        downloading = false;
        updatePauseButton();
    }

    @Override
    public void initData() throws Exception {
        // Registered before loadTasks so progress from a service that loadTasks starts already
        // reaches this fragment.
        ListenerManager.getInstance().setDownLoadPregress(this);
        loadTasks();
    }

    @Override
    public void initViews() throws Exception {
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        emptyLayout = rootView.findViewById(R.id.noDataLayout);
        messageText = rootView.findViewById(R.id.message);
        deleteAllButton = rootView.findViewById(R.id.delete_all);
        pauseAllButton = rootView.findViewById(R.id.pause_all);
        deleteAllButton.setOnClickListener(this);
        pauseAllButton.setOnClickListener(this);
        emptyImage = rootView.findViewById(R.id.nullImg);
        messageText.setText("暂无下载任务");
        emptyImage.setImageResource(R.mipmap.white_no_download_icon);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.g();

        adapter = new DownloadingAdapter(getActivity(), tasks, this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * Pending chapters are rows with a null path, oldest first. Offline, the list is still filled
     * and shown but the service is not started. The service is found by its fully qualified class
     * name, which must match DownLoadService.
     */
    public void loadTasks() {
        try {
            tasks.clear();
            List<ChapterListBean> data = MyApplication.getDaoSession().getChapterListBeanDao()
                    .queryBuilder()
                    .where(ChapterListBeanDao.Properties.path.isNull())
                    .orderAsc(ChapterListBeanDao.Properties.currentTime)
                    .list();
            // An empty query leaves the downloading flag untouched and only refreshes the empty
            // state.
            if (data != null && data.size() > 0) {
                tasks.addAll(data);
                // Offline, pending chapters are still listed, but the service is not started and
                // the button shows the resume state.
                if (!Util.getNetConnectState(getActivity())) {
                    ToastUtil.showLong("请检查网络！");
                    downloading = false;
                    updatePauseButton();
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    return;
                }
                // 开启服务
                if (!Util.isServiceRunning(getActivity(), "com.prilero.youshengxiaoshuo.download.DownLoadService")) {
                    DownLoadService.start(getActivity());
                }
                downloading = true;
                updatePauseButton();
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the pause label while downloading and the resume label otherwise, then reports 2 or 0
     * to the host.
     */
    public void updatePauseButton() {
        try {
            if (downloading) {
                Drawable nav_down = ContextCompat.getDrawable(getActivity(), R.mipmap.down_load_pause_round);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the icon would not show.
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                pauseAllButton.setText("全部暂停");
                pauseAllButton.setCompoundDrawables(nav_down, null, null, null);
            } else {
                pauseAllButton.setText("继续下载");
                Drawable nav_down = ContextCompat.getDrawable(getActivity(), R.mipmap.down_load_round);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                pauseAllButton.setCompoundDrawables(nav_down, null, null, null);
            }
            if (null != countListener)
                countListener.onCountChanged(downloading ? 2 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity only receives counts if it implements DownloadCountListener; otherwise
        // countListener stays null and those calls are skipped.
        if (context instanceof DownloadCountListener) {
            this.countListener = (DownloadCountListener) context;
        }
    }

    public interface DownloadCountListener {
        void onCountChanged(int count);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.delete_all:
                showDeleteAllDialog();
                break;
            case R.id.pause_all:
                togglePauseAll();
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both are cleared so later service callbacks reach neither the host nor this detached
        // fragment.
        countListener = null;
        ListenerManager.getInstance().setDownLoadPregress(null);
    }

    /**
     * Called from the adapter's delete listener after a row goes away; only the empty state needs
     * refreshing here.
     */
    @Override
    public void onItemClick(int position) {
        updateEmptyState();
    }

    /**
     * Pausing cancels every pending chapter read from the database and stops the service; resuming
     * needs a network connection and starts the service again. The flag flips only after one of
     * these paths runs, so an offline resume returns with it unchanged.
     */
    public void togglePauseAll() {
        if (downloading) {
            List<ChapterListBean> tasks = MyApplication.getDaoSession().getChapterListBeanDao()
                    .queryBuilder()
                    .where(ChapterListBeanDao.Properties.path.isNull())
                    .orderAsc(ChapterListBeanDao.Properties.currentTime)
                    .list();
            DownLoadService.cancelChapters(tasks);
            Intent stopLoading = new Intent(getActivity(), DownLoadService.class);
            getActivity().stopService(stopLoading);
        } else {
            if (!Util.getNetConnectState(getActivity())) {
                ToastUtil.showLong("请检查网络！");
                return;
            }
            DownLoadService.start(getActivity());
        }
        downloading = !downloading;
        updatePauseButton();
    }

    @Override
    public void resultProgress(String url, float percent) {
        // Stored before posting so updateProgress can match the row whose chapter URL is being
        // downloaded.
        this.currentUrl = url;
        Message message = new Message();
        message.what = 0;
        message.obj = percent;
        handler2.sendMessage(message);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_downloading_list, null);
        return rootView;
    }

    /**
     * Scans only the visible rows, reads each row's holder from the view tag and uses the layout
     * position as the index into tasks. The first row whose chapter URL equals currentUrl gets the
     * progress, and the scan stops there. For visible positions 2 to 5 with task 3 downloading,
     * only position 3 is updated.
     */
    public void updateProgress(float progress) {
        try {
            if (recyclerView == null) {
                return;
            }
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view == null) {
                    continue;
                }
                if (view.getTag() == null) {
                    continue;
                }
                DownloadingAdapter.DownloadingChapterHolder holder = (DownloadingAdapter.DownloadingChapterHolder) view.getTag();
                if (holder == null) {
                    continue;
                }
                if (tasks.size() <= 0) {
                    continue;
                }
                String url = tasks.get(i).getUrl();
                if (currentUrl.equals(url)) {
                    holder.updateProgress(progress);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
