/*
 * Shows the app's version and agreement text and offers three actions: checking for updates over
 * HTTP, copying a displayed WeChat ID to the clipboard, and opening a permission page in a web
 * view. BaseActivity.onCreate drives it by calling initViewFromXML, initData, fillView and
 * initListener in that order. Views are therefore inflated, then looked up, then filled, then
 * wired to onClick. The update check's reply comes back through handleActionSuccess under the
 * action name "checkForUpdates".
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

public class AboutActivity extends BaseActivity {
    private TextView versionText, agreementText, weChatText;
    private LinearLayout checkVersionLayout, weChatLayout, permissionLayout;

    /**
     * Created on the first update-check click and reused for later ones.
     */
    public OKhttpRequest httpRequest;

    @Override
    public void fillView() throws Exception {
        // Runs after initData, which is what makes versionText and agreementText non-null here.
        versionText.setText("Version" + Util.getVersionName());
        Util.getSpannableTextColor(this, agreementText, agreementText.getText().toString(), "《用户服务协议》", "《用户隐私保护政策》", "用户服务协议", "用户隐私保护政策"
                , R.color.community_tab_color);
    }

    @Override
    public void handleActionError(String actionName, Object response) {
        super.handleActionError(actionName, response);
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        switch (actionName) {
            // This action name must match the first argument given to httpRequest.get in onClick,
            // or the reply is ignored.
            case "checkForUpdates":
                Util.chechForUpdata(actionName, response, this, true);
                break;
        }
    }

    @Override
    public void initData() throws Exception {
        versionText = findViewById(R.id.version);
        agreementText = findViewById(R.id.agreement);
        checkVersionLayout = findViewById(R.id.checkVersion);
        weChatLayout = findViewById(R.id.weChat);
        weChatText = findViewById(R.id.weChatText);
        permissionLayout = findViewById(R.id.permissionLayout);
    }

    @Override
    public void initListener() throws Exception {
        weChatLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_about);
        new TitleBar(this).showLeftIcon().setStateViewVisible(true).setTitleStringResource(R.string.about_app);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.checkVersion:
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                // The URL is the server version endpoint followed by the metadata value
                // Util.getAppMetaData returns for this context.
                httpRequest.get("checkForUpdates", ApiConstants.SERVER_VERSION + Util.getAppMetaData(this), null);
                break;
            case R.id.weChat:
                // Copies the text currently shown in weChatText, so changing that view's text
                // changes what users copy.
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(weChatText.getText());
                ToastUtil.showShort(R.string.copy_that_success);
                break;
            case R.id.permissionLayout:
                // Constants.PERMISSTION_SPECIFIATION is a format pattern; the package name fills
                // its placeholder to build the address opened in the web view.
                ActivityUtil.toWebViewActivity(this, String.format(Constants.PERMISSTION_SPECIFIATION, getPackageName()));
                break;
        }
    }
}
