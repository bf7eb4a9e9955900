/*
 * Adds grid gaps: each item gets spacing pixels on its left and bottom, but the first item of each
 * row gets no left gap, so gaps fall only between columns and under rows.
 */
package com.prilero.youshengxiaoshuo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为GridLayoutManager 提供分割线的 ItemDecoration
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; //每行的个数
    private int spacing;   //分割线的宽度


    /**
     * @param spacing 分割线的宽度
     * @param spanCount 每行的个数
     */
    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = outRect.bottom = spacing;

        // 每行第一个不留左边距
        if ((parent.getChildLayoutPosition(view) % spanCount == 0)) {
            outRect.left = 0;
        }
    }

}
