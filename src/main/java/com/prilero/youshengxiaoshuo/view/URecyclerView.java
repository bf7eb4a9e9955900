/*
 * A RecyclerView that adds one scroll listener when constructed. While showOrHideEnabled is set,
 * each scroll reports show with half the first item's top, or hide with 255 once the first item is
 * off screen. When scrolling settles after a downward move near the end, it asks loadingListener
 * for more. Both callbacks cast the layout manager to LinearLayoutManager, so another manager type
 * fails there.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class URecyclerView extends RecyclerView {


    /**
     * The load fires when fewer than this many items remain after the last visible one.
     */
    private int startLoadMorePos = 5;  //开始滚动加载更多的位置
    private boolean showOrHideEnabled = false;   //允许顶部组件具有与标题组件联动效果
    private ShowOrHideListener showOrHideListener;
    private LoadingListener loadingListener;


    public URecyclerView(Context context) {
        this(context, null);
    }


    public URecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * In show mode, alpha is the first item's top divided by 2 with integer division, so 37 gives
     * 18; hide always sends 255.
     */
    public interface ShowOrHideListener {
        //0显示，1隐藏
        void onShowOrHide(int showOrHide, int alpha);
    }

    public interface LoadingListener {
        void onLoadMore();
    }


    /**
     * set loading listener
     *
     * @param listener
     */
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setShowOrHideListener(ShowOrHideListener listener) {
        this.showOrHideListener = listener;
    }


    /**
     * set start pos
     *
     * @param startLoadMorePos
     */
    public void setStartLoadMorePos(int startLoadMorePos) {
        // A value of 0 or less never triggers loading, since the remaining count is never below 0
        // while an item is visible.
        this.startLoadMorePos = startLoadMorePos;
    }


    /**
     * set show or hide flag
     *
     * @param showOrHideEnabled
     */
    public void setShowOrHideEnabled(boolean showOrHideEnabled) {
        this.showOrHideEnabled = showOrHideEnabled;
    }


    /**
     * Each call adds another listener, so calling it again would repeat every callback.
     */
    public void init() {
        addScrollListener();
    }


    public void addScrollListener() {

        this.addOnScrollListener(new OnScrollListener() {
            // Kept across callbacks, so at idle it holds the direction of the last scroll delta;
            // dy > 0 means the content moved toward its end.
            boolean scrolledDown = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;

                if (showOrHideEnabled) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();

                    // An empty list gives NO_POSITION (-1) here, which falls into the hide branch.
                    if (firstVisibleItemPos == 0) {
                        View firstChildView = layoutManager.findViewByPosition(firstVisibleItemPos);
                        int top = firstChildView.getTop();
                        if (showOrHideListener != null) {
                            showOrHideListener.onShowOrHide(0, top == 0 ? 0 : (top / 2));
                        }
                    } else {
                        if (showOrHideListener != null) {
                            showOrHideListener.onShowOrHide(1, 255);
                        }
                    }


                }

            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();

                // Loading is checked only when scrolling comes to rest, not on every scroll step.
                if (newState == SCROLL_STATE_IDLE) {
                    int lastPos = layoutManager.findLastVisibleItemPosition();  //最后位置
                    int itemCount = layoutManager.getItemCount();   //item总数

                    // For example, with 20 items and the last visible at 15, 20 - 1 - 15 = 4 < 5
                    // loads; with the last visible at 14 the result is 5, so nothing happens.
                    if (itemCount - 1 - lastPos < startLoadMorePos) {
                        // Settling after a scroll back toward the top does not load, even near the
                        // end.
                        if (scrolledDown) {  //向上滑动
                            if (loadingListener != null) {
                                loadingListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });

    }


}
