/*
 * Lists book categories in a four-column grid. initData builds the adapter and a
 * GridLayoutManager, then requests the category list. handleActionSuccess passes the returned
 * groups to ClassificationAdapter and redraws the list. initViews must run before initData,
 * because initData uses the RecyclerView that initViews finds.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ClassificationAdapter;
import com.prilero.youshengxiaoshuo.bean.Classification;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import java.util.List;

@Deprecated
public class ClassificationFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ClassificationAdapter adapter;
    private Classification classification;
    /**
     * Number of columns in each grid row. The span lookup also returns this value, so a view type
     * 1 row fills the whole width.
     */
    private final int spanCount = 4;

    @Override
    public void handleActionError(String transaction, Object obj) {
        super.handleActionError(transaction, obj);
    }

    @Override
    public void handleActionSuccess(String transaction, Object obj) {
        super.handleActionSuccess(transaction, obj);
        // Every success is cast to Classification without checking the transaction. This holds
        // while the request below, tagged "Classification", is the only request this fragment
        // sends.
        classification = (Classification) obj;
        List<Classification.BookClassif> bookClassifs = classification.getBook();
        adapter.addClassifications(bookClassifs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        adapter = new ClassificationAdapter(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one span, so four such items share a row. View type 1 takes
                // all four spans and sits alone on its row.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 2:
                        return 1;
                    case 1:
                        return spanCount;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The reply comes back through handleActionSuccess or handleActionError, and the adapter
        // must already exist by then.
        new OKhttpRequest(this).get(Classification.class, "Classification", ApiConstants.CATEGORY_LISTS, null);

    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void initViews() throws Exception {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.collection_fragment_layout, null);
        return rootView;
    }
}
