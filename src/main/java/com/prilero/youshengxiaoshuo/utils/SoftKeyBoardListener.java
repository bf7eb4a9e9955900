/*
 * Detects the soft keyboard opening and closing by watching the window's visible display height on
 * every global layout pass. The first measurement becomes the baseline. Afterwards, a drop of more
 * than 200 px reports keyBoardShow with the drop, and a rise of more than 200 px reports
 * keyBoardHide with the rise. After each report the baseline moves to the new height. setListener
 * is the only entry point: it creates an instance that the view tree observer keeps reachable, and
 * then attaches the callback.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起监听（根据可见区域高度的变化判断）
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Last height taken as the reference; 0 means no layout has been measured yet.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline and reports nothing.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight == height) return;
                // 可见区域变化超过 200px 视为键盘弹出/收起
                if (visibleHeight - height > 200) {
                    if (listener != null) listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers another layout listener on the decor view, so calling it twice for
        // one activity produces two sets of callbacks.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
