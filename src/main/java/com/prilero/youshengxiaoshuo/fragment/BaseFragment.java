/*
 * Base for the app's fragments. onCreateView builds the root view through the abstract
 * createContentView and then runs the init hooks in a fixed order. Resume, pause, activity-created
 * and user-visible-hint events are forwarded to a UserVisibleController, which reports back
 * through the VisibilityCallback methods. It also provides shared UI helpers: a single reusable
 * Toast, a progress dialog, a custom loading dialog, and a Handler whose messages reach the
 * overridable dispatchMessage. Empty defaults for the HTTP callbacks let subclasses override only
 * what they need.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.callback.HttpActionHandle;
import com.prilero.youshengxiaoshuo.utils.StatusBarSet;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: BaseFragment<br>
 */
public abstract class BaseFragment extends Fragment implements HttpActionHandle, View.OnClickListener, UserVisibleController.VisibilityCallback {
    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment. Every message is routed to dispatchMessage.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Exceptions from a subclass's dispatchMessage are printed and swallowed, so they do
            // not propagate out of the looper.
            try {
                BaseFragment.this.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set in onDestroy and checked by showToast, so no toast is shown once the fragment is
     * destroyed.
     */
    public boolean destroyed = false;
    protected ProgressDialog progressDialog;
    /**
     * One Toast is reused for every message, so a new message replaces the text on screen instead
     * of queueing another toast.
     */
    private Toast toast;
    private Dialog loadingDialog;
    private View rootView = null;

    private UserVisibleController presenter;

    public BaseFragment() {
        // The controller receives this fragment twice: once as the fragment and once as its
        // VisibilityCallback.
        this.presenter = new UserVisibleController(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used; the layout is inflated with an inflater obtained from
        // the host activity.
        rootView = createContentView(LayoutInflater.from(getActivity()));
        // The hooks run in this order so initViews can find views before data, presenter and
        // listeners use them. An exception in any hook skips the remaining ones, but the root view
        // is still returned.
        try {
            initViews();
            initData();
            initPresenter();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void initListeners() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parent visibility is checked here, once the host activity exists.
        presenter.checkParentVisibility();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Cancels a pending or visible toast so it does not outlive the fragment.
        if (toast != null)
            toast.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFragmentResume();
        // Analytics page timing is reported under the fixed name "BaseFragment" for every
        // subclass, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("BaseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onFragmentPause();
        MobclickAgent.onPageEnd("BaseFragment");
    }

    public abstract View createContentView(LayoutInflater inflater);

    public abstract void initViews() throws Exception;

    public void initData() throws Exception {
    }

    public void initPresenter() throws Exception {
    }

    protected void dispatchMessage(Message msg) throws Exception {

    }

    @Override
    public void handleActionError(String actionName, Object msg) {
    }

    @Override
    public void handleActionSuccess(String actionName, Object result) {
    }

    /**
     * Creates and shows a dialog only when none is held. While one is open, later calls are
     * ignored, including their title and message. A null message becomes an empty string.
     */
    public void showProgressDialog(String title, String message) {
        if (message == null)
            message = "";
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog call create a fresh dialog.
            progressDialog = null;
        }
    }

    public void showProgress(String msg) {
        showProgressDialog(null, msg);
    }

    public void showProgressRes(int msgResId) {
        showProgressDialog(null, getString(msgResId));
    }

    public void showProgressDialogRes(int titleResId, int msgResId) {
        showProgressDialog(getString(titleResId), getString(msgResId));
    }

    public void showCenteredToast(String text) {
        showToast(text, Gravity.CENTER);
    }

    public void showCenteredToastRes(int resId) {
        showToast(getString(resId), Gravity.CENTER);
    }

    /**
     * Returns silently after onDestroy. The Toast is created lazily with empty text, then given
     * the gravity and text of each call.
     */
    public void showToast(String msg, int gravity) {
        if (destroyed)
            return;
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, 0, 0);
        toast.setText(msg);
        toast.show();
    }

    public void showLoadingDialog(String msg) {
        // Any earlier loading dialog is closed first, so at most one is held at a time.
        dismissLoadingDialog();
        // The view is inflated with the application context, so this step works even before the
        // activity check below.
        View loadingView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.dialog_loading_layout, null);
        TextView msgTxt = (TextView) loadingView.findViewById(R.id.loading_dialog_textview);
        msgTxt.setText(msg);
        // Without an attached activity there is no window to show the dialog in, so the inflated
        // view is dropped.
        if (getActivity() == null) {
            return;
        }
        loadingDialog = new Dialog(getActivity(), R.style.Theme_audioDialog);
        loadingDialog.show();
        loadingDialog.setContentView(loadingView);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                // If dismiss throws, the field keeps its reference.
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showEmptyProgress() {
        showProgress("");
    }

    public void showEmptyLoading() {
        showLoadingDialog("");
    }

    @Override
    public boolean isFragmentVisible() {
        return presenter.isVisibleToUser();
    }

    @Override
    public boolean isPendingVisible() {
        return presenter.isPending();
    }

    @Override
    public void setPendingVisible(boolean pending) {
        presenter.setPending(pending);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isInGroup) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The controller is told first. The status bar styling below runs only when the fragment
        // becomes visible while attached to an activity.
        presenter.dispatchVisibility(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer.equals("")) {
                    StatusBarSet.setMiuiStatusBarDarkMode(getActivity(), true);
                } else if (manufacturer.equals("")) {
                    StatusBarSet.setMeizuStatusBarDarkIcon(getActivity(), true);
                }
                // Draws the layout under a transparent status bar with dark status bar icons, on
                // API 23 and later where the light-status-bar flag exists.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onDispatchVisible(boolean visible) {
        // Calls Fragment's own setUserVisibleHint directly, skipping this class's override. A
        // visibility change coming from the controller is therefore not dispatched back to it and
        // does not restyle the status bar.
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastClick(500)) {

        }
    }
}
