/*
 * Shows the device settings and the account actions. The two checkboxes read and write
 * PreferenceHelper flags. The cache entry measures and empties the internal and external cache
 * folders with the recursive helpers at the bottom. The update check and logout go through an
 * OKhttpRequest created on first use, and their answers come back by action name; logout ends the
 * local session whether the request succeeds or fails.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.SubscribeDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.io.File;
import java.util.Locale;

/**
 * 设置: lock-screen playback, automatic chapter purchase, clear cache, check for updates, about,
 * unregister and log out. Opened with "fragment_type" 1 when the Me page shows its red dot for a
 * new version.
 */
public class SettingActivity extends BaseActivity {
    private CheckBox lockScreenBox, autoBuyBox;
    private LinearLayout clearCacheLayout, checkUpdateLayout, aboutLayout, unregisterLayout;
    private TextView cacheSizeText, newVersionText, logoutText;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_setting_layout);
        new TitleBar(this).showLeftIcon().setTitle("设置");
    }

    @Override
    public void initData() throws Exception {
        lockScreenBox = findViewById(R.id.setting_lock_screen);
        autoBuyBox = findViewById(R.id.setting_auto_buy);
        clearCacheLayout = findViewById(R.id.setting_clear_cache);
        cacheSizeText = findViewById(R.id.setting_cache_size);
        checkUpdateLayout = findViewById(R.id.setting_check_update);
        newVersionText = findViewById(R.id.setting_new_version);
        aboutLayout = findViewById(R.id.setting_about);
        unregisterLayout = findViewById(R.id.setting_unregister);
        logoutText = findViewById(R.id.setting_logout);
    }

    @Override
    public void fillView() throws Exception {
        // Both flags are on by default when they have never been set.
        lockScreenBox.setChecked(PreferenceHelper.getBoolean(PreferenceHelper.OPEN_LOCK_SCREEN, true));
        autoBuyBox.setChecked(PreferenceHelper.getBoolean("is_subscribe", true));
        cacheSizeText.setText(formatSize(getCacheSize()));
        // The new-version mark depends only on this extra; this screen runs no server check for it
        // on opening.
        newVersionText.setVisibility(getIntent().getIntExtra("fragment_type", 0) == 1 ? View.VISIBLE : View.GONE);
        // Logging out and unregistering are offered only to a logged-in user.
        int loginVisibility = AppUtils.isLogin() ? View.VISIBLE : View.GONE;
        logoutText.setVisibility(loginVisibility);
        unregisterLayout.setVisibility(loginVisibility);
    }

    @Override
    public void initListener() throws Exception {
        lockScreenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                PreferenceHelper.putBoolean(PreferenceHelper.OPEN_LOCK_SCREEN, checked);
            }
        });
        // Turning automatic purchase off asks first; SubscribeDialog stores the answer and sets
        // the box back when the user keeps it.
        autoBuyBox.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setting_auto_buy:
                // The click arrives after the box has toggled, so isChecked is already the new
                // state: turning it on is saved at once.
                if (autoBuyBox.isChecked()) {
                    PreferenceHelper.putBoolean("is_subscribe", true);
                } else {
                    new SubscribeDialog(this, autoBuyBox);
                }
                break;
            case R.id.setting_clear_cache:
                // Both caches are emptied and then measured again rather than set to zero, so any
                // file that could not be deleted still counts.
                deleteFiles(getCacheDir());
                deleteFiles(getExternalCacheDir());
                cacheSizeText.setText(formatSize(getCacheSize()));
                ToastUtil.showShort("缓存已清除");
                break;
            case R.id.setting_check_update:
                // Created only when first needed; the update check and logout share it.
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                // The value from Util.getAppMetaData is appended to the version URL, and the
                // answer goes to Util.chechForUpdata.
                httpRequest.get("checkForUpdates", ApiConstants.SERVER_VERSION + Util.getAppMetaData(this), null);
                break;
            case R.id.setting_about:
                ActivityUtil.toCommonActivity(this, AboutActivity.class);
                break;
            case R.id.setting_unregister:
                ActivityUtil.toWebViewActivity(this, ApiConstants.BASE_URL + ApiConstants.USER_UNREGISTER);
                break;
            case R.id.setting_logout:
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                // logout closes this dialog again, and it runs on both outcomes.
                showLoadingDialog();
                httpRequest.get("logout", ApiConstants.LOGOUT, null);
                break;
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        switch (actionName) {
            case "checkForUpdates":
                Util.chechForUpdata(actionName, response, this, true);
                break;
            case "logout":
                logout();
                break;
        }
    }

    @Override
    public void handleActionError(String actionName, Object response) {
        super.handleActionError(actionName, response);
        // The local session ends even when the server could not be told.
        if ("logout".equals(actionName)) {
            logout();
        }
    }

    /**
     * Forgets the token (which posts LoginResult.OUT_LOGIN) and the stored user; the choices made
     * on this device are kept.
     */
    private void logout() {
        // Closes the loading dialog opened by the logout click.
        dismissDialog();
        AppUtils.clearToken();
        new UserInfo().commit();
        ToastUtil.showShort("已退出登录");
        finish();
    }

    private long getCacheSize() {
        return sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0 bytes, so a missing external cache adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a folder cannot be read, and such a folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            // Example: a folder holding a 100-byte file and a subfolder with 50 bytes sums to 150.
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Empties the folder but keeps the folder itself.
     */
    private static void deleteFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes only empty folders.
                deleteFiles(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Examples: 1000 gives 1000B, 1536 gives 1.5K, and 3145728 gives 3.0M.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // The fixed locale keeps the decimal point as a dot on every device.
            return String.format(Locale.CHINA, "%.1fK", bytes / 1024d);
        }
        return String.format(Locale.CHINA, "%.1fM", bytes / 1024d / 1024d);
    }
}
