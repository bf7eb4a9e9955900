/*
 * Provides the shared skeleton for the app's activities. onCreate registers the activity with
 * ActivityCollector, locks most screens to portrait, styles the status bar and records the screen
 * size. It then sets a common frame layout and calls the subclass hooks initViewFromXML, initData,
 * fillView and initListener in that order. Subclasses put their layout into that frame with
 * inflateContent, get Handler messages through handleMessage2 and get HTTP results through the
 * HttpActionHandle callbacks. It also keeps a single loading dialog, forwards activity results to
 * the Tencent SDK and reports resume and pause to Umeng analytics.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.callback.HttpActionHandle;
import com.prilero.youshengxiaoshuo.callback.ViewInit;
import com.prilero.youshengxiaoshuo.download2.StatusBarTint;
import com.prilero.youshengxiaoshuo.utils.ActivityCollector;
import com.prilero.youshengxiaoshuo.utils.StatusBarSet;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity implements ViewInit, View.OnClickListener, HttpActionHandle {
    /**
     * Static and overwritten by every activity's onCreate, so they hold the display size seen by
     * the most recently created activity.
     */
    public static int screenWidth = 0, screenHeight = 0;
    private FrameLayout contentLayout;
    /**
     * Uses the looper of the thread creating the activity; each message is handed to
     * handleMessage2, and any exception it throws is logged rather than propagated.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                BaseActivity.this.handleMessage2(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Dialog loadingDialog;

    /**
     * Example: a 1080-pixel-wide screen returns 3, and a 720-pixel one returns 2.
     */
    public static int getScreenScale() {
        if (screenWidth >= 1080) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Listed activities get a transparent status bar over their content, while all others get a
     * tinted one. On API 23 and up, both use the light-status-bar flag for dark icons.
     */
    public void setStatusBarStyle() {
        if (this instanceof MainActivity || this instanceof VipActivity || this instanceof MyPlayerActivity
                || this instanceof BookDetailsActivity || this instanceof EditProfileActivity || this instanceof SelectCityActivity
                || this instanceof LockScreenActivity || this instanceof NewLoginActivity || this instanceof ShareReadTimeActivity
                || this instanceof SpecialActivity || this instanceof MoneyActivity || this instanceof NewRegisterActivity) {
            // On API 19–22 the status bar is made translucent and a tint view is painted behind
            // it; resource 0 is passed for the listed activities.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {//4.4~5.1透明状态栏
                setTranslucentStatus(true);
                StatusBarTint tintManager = new StatusBarTint(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The vendor calls run before the standard flag; on other manufacturers only the
                // standard light-status-bar flag applies.
                if (Build.MANUFACTURER.equals("Xiaomi")) {//小米状态栏深色模式
                    StatusBarSet.setMiuiStatusBarDarkMode(this, true);
                } else if (Build.MANUFACTURER.equals("meizu")) {//魅族状态栏深色图标
                    StatusBarSet.setMeizuStatusBarDarkIcon(this, true);
                }
                // LAYOUT_FULLSCREEN lets content draw under the status bar; LIGHT_STATUS_BAR
                // switches its icons to dark.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色
                getWindow().setStatusBarColor(Color.TRANSPARENT);

            }
        } else {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {//4.4~5.1透明状态栏
                setTranslucentStatus(true);
                StatusBarTint tintManager = new StatusBarTint(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.status_bg);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.MANUFACTURER.equals("Xiaomi")) {//小米状态栏深色模式
                    StatusBarSet.setMiuiStatusBarDarkMode(this, true);
                } else if (Build.MANUFACTURER.equals("meizu")) {//魅族状态栏深色图标
                    StatusBarSet.setMeizuStatusBarDarkIcon(this, true);
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色
                // Same flags as the branch above, but the bar keeps the theme colour instead of
                // going transparent.
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.c13_themes_color));
            }
        }
    }

    /**
     * Dismisses any existing dialog first so at most one loading dialog is held in loadingDialog.
     */
    public void showLoadingDialog() {
        dismissDialog();
        // The layout is inflated from the application context rather than this activity, and the
        // text view found in it is left unchanged.
        View layout = LayoutInflater.from(MyApplication.getInstance())
                .inflate(R.layout.dialog_loading_layout, null);
        TextView view = layout.findViewById(R.id.loading_dialog_textview);
        loadingDialog = new Dialog(this, R.style.Theme_audioDialog);
        // show() is called before setContentView here, and touches outside the dialog do not close
        // it.
        loadingDialog.show();
        loadingDialog.setContentView(layout);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            // The reference is cleared only when dismiss returns normally; if it throws, the
            // dialog stays referenced.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs contentLayout, which onCreate assigns before calling initViewFromXML; any previous
     * content is removed so the frame holds one layout.
     */
    protected void inflateContent(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the Tencent SDK so its login or share flows can complete;
        // the listener ignores all outcomes.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When Util.isFastClick(500) returns true this method ends early; the base class has no
        // other click behaviour.
        if (Util.isFastClick(500)) {
            return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ActivityCollector.addActivity(this, this.getClass());
            // MainActivity and BookDetailsActivity keep the orientation they would otherwise get;
            // every other subclass is locked to portrait.
            if (!(this instanceof MainActivity) && !(this instanceof BookDetailsActivity)){
                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // FeedBackActivity alone skips setStatusBarStyle.
            if (!(this instanceof FeedBackActivity)){
                setStatusBarStyle();
            }

            Display display = getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            // The base layout must be set before the hooks run, because inflateContent adds
            // subclass layouts into activity_base_content.
            setContentView(R.layout.activity_base);
            contentLayout = findViewById(R.id.activity_base_content);
            // If any hook throws, the catch below logs it, later hooks are skipped, and the
            // activity stays open with whatever was built.
            initViewFromXML();
            initData();
            fillView();
            initListener();
            // Reports app start to the Umeng push agent on each activity creation.
            PushAgent.getInstance(this).onAppStart();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from ActivityCollector, pairing the add in onCreate.
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so Umeng can time each activity's visible session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes, which take effect only once
     * written back with setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Empty hook that subclasses override to handle messages sent through messageHandler.
     */
    protected void handleMessage2(Message msg) throws Exception {

    }

    /**
     * Empty defaults, so subclasses override only the HTTP callbacks they need.
     */
    @Override
    public void handleActionError(String actionName, Object response) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {

    }
}
