/*
 * Computes the offsets around each cell of a grid RecyclerView so that columns share one fixed
 * spacing. The column is the adapter position modulo the span count, and the left and right shares
 * are derived from it, with an option to also pad the outer edges.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目间距
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Number of columns; used as the divisor for every share, so it must not be zero.
     */
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取当前条目的位置
        int position = parent.getChildAdapterPosition(view);
        // item column
        int column = position % spanCount;

        if (includeEdge) {
            // 按列平分左右间距，外边缘也留出间距
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same example without edges: columns 0, 1 and 2 get 0/20, 10/10 and 20/0, giving
            // inner gaps of 30 and flush outer edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }else {
                // The first row gets half the spacing above it instead of the full amount.
                outRect.top = spacing/2;
            }
        }
    }
}
