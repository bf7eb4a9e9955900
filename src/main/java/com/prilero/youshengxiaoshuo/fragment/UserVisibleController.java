/*
 * Works out whether a fragment is really visible from its resume state and its UserVisibleHint,
 * and passes that to the fragment through VisibilityCallback. The owning fragment calls
 * onFragmentResume and onFragmentPause from its lifecycle, which report with isLifeCircleCall
 * true. It calls dispatchVisibility when its hint changes, which reports with false. Hiding a
 * fragment marks its visible child fragments pending and clears their hint; showing it gives the
 * hint back only to children still marked pending.
 */
package com.prilero.youshengxiaoshuo.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

public class UserVisibleController {
    private static final String TAG = "FragmentUserVisibleController";
    private static final boolean DEBUG_ENABLED = false;

    private Fragment fragment;
    private VisibilityCallback callback;
    private String lastTag;
    /**
     * Only read and written through isPending and setPending; the dispatch paths keep pending
     * state on each child's callback instead.
     */
    private boolean pending;


    public UserVisibleController(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.lastTag = null;
    }

    /**
     * 当前Fragment的UserVisibleHint为true，但父Fragment不可见时，
     * 将自己的可见状态挂起，并派发不可见状态
     */
    public void checkParentVisibility() {
        // Lets a child whose own hint is true wait for its hidden parent: the child is marked
        // pending and reported as not visible, so the parent's later dispatchVisibility(true) can
        // restore it.
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (null != parent && !parent.getUserVisibleHint()) {
                callback.setPendingVisible(true);
                callback.onDispatchVisible(false);
            }
        }
    }

    /**
     * 当前Fragment是否对用户可见：已处于onResume且UserVisibleHint为true
     *
     * @return 是否可以认为当前Fragment可见
     */
    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isPending() {
        return pending;
    }


    /** onPause 的时候，调用该方法，派发不可见状态 */
    public void onFragmentPause() {
        // Fragments whose hint is false get no lifecycle report, so their resume and pause pass
        // without a callback.
        if (fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(false, true);
        }
    }

    /** onResume 的时候，调用该方法，派发可见状态 */
    public void onFragmentResume() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(true, true);
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /* ----- setUserVisibleChanged 周期触发的状态派发 ------ */

    /**
     * setUserVisibleHint 时派发当前的可见状态：
     * 处于onResume时直接回调，
     * 并据此调整子Fragment的挂起状态与UserVisibleHint
     */
    public void dispatchVisibility(boolean dataSetChanged) {
        //设置当前Fragment的状态
        if (fragment.isResumed()) {
            //当前生命周期处于onResume时
            this.callback.onVisibilityChanged(dataSetChanged, false);
        }
        // A fragment that is not attached has no usable child fragment manager, so its children
        // are left alone.
        if (fragment.getActivity() == null) return;
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (dataSetChanged) {
            if (null == fragments || fragments.size() <= 0) return;
            //调整其管理的Fragment的状态
            for (Fragment fragment : fragments) {
                // Inside this loop, fragment is the child rather than the field.
                if (fragment instanceof VisibilityCallback) {
                    // 之前被挂起的子Fragment恢复可见
                    if (((VisibilityCallback) fragment).isPendingVisible()) {
                        ((VisibilityCallback) fragment).setPendingVisible(false);
                        fragment.setUserVisibleHint(true);
                    }
                }
            }
        } else {
            if (null == fragments || fragments.size() <= 0) return;
            //调整其管理的Fragment的状态
            for (Fragment fragment : fragments) {
                if (fragment instanceof VisibilityCallback) {
                    // Only children that are visible right now are marked pending, so showing the
                    // parent again brings back exactly those.
                    if (fragment.getUserVisibleHint()) {
                        //mark pending true
                        ((VisibilityCallback) fragment).setPendingVisible(true);
                        fragment.setUserVisibleHint(false);
                    }
                }
            }
        }
    }


    public interface VisibilityCallback {
        /**
         * 设置是否挂起可见状态
         */
        void setPendingVisible(boolean pending);

        boolean isPendingVisible();

        boolean isFragmentVisible();


        /**
         * 可见状态改变时的回调，
         * 由 <code>dispatchVisibility</code> 或
         * <code>UserVisibleController.onFragmentResume/UserVisibleController.onFragmentPause</code> 调用
         */
        void onVisibilityChanged(boolean isVisibility, boolean isLifeCircleCall);

        /**
         * 派发Visible状态
         */
        void onDispatchVisible(boolean dataSetChanged);
    }
}
