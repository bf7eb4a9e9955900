/*
 * Lists books with at least one downloaded chapter, read from the local DetailBean table each time
 * the fragment becomes visible. loadDownloads refills the downloads list the adapter was built
 * over, and updateViewState swaps between the list and the empty layout.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.DownloadedAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.greendao.DetailBeanDao;
import com.prilero.youshengxiaoshuo.view.URecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 已下载
 */

public class DownloadedFragment extends BaseFragment {
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private DownloadedAdapter adapter;
    /**
     * Created in the constructor so loadDownloads can clear and fill it even before initViews has
     * run.
     */
    private List<DetailBean> downloads;
    private TextView emptyText;
    private ImageView emptyImage;

    public DownloadedFragment() {
        downloads=new ArrayList<>();
    }

    @Override
    public void initViews() throws Exception {
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        emptyLayout = rootView.findViewById(R.id.noDataLayout);
        emptyText = rootView.findViewById(R.id.message);
        emptyImage = rootView.findViewById(R.id.nullImg);
        emptyText.setText("暂无下载内容");
        emptyImage.setImageResource(R.mipmap.white_no_download_icon);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.g();
        adapter = new DownloadedAdapter(getActivity(), downloads);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        updateViewState();
    }

    /**
     * Does nothing until initViews has bound recyclerView. After that it shows the list when any
     * download exists and the empty layout when none do.
     */
    private void updateViewState() {
        if (downloads == null || recyclerView == null) {
            return;
        }
        if (downloads.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isLifeCircleCall) {
        super.onVisibilityChanged(visible, isLifeCircleCall);
        // Reloads on every show, so chapters finished while another screen was open appear without
        // a manual refresh.
        if (visible) {
            loadDownloads();
        }
    }

    public void loadDownloads() {
        try {
            downloads.clear();
            // Only rows whose totalDownChapter is above zero are kept, so a book with 0 downloaded
            // chapters is left out. Because the list was cleared first, a failed query leaves it
            // empty.
            List<DetailBean> refreshBooks = MyApplication.getDaoSession().getDetailBeanDao()
                    .queryBuilder()
                    .where(DetailBeanDao.Properties.totalDownChapter.gt(0))
                    .list();
            downloads.addAll(refreshBooks);
            // adapter is null before initViews; in that case only the data is loaded.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_downloaded_list, null);
        return rootView;
    }
}
