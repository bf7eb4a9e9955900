/*
 * Shows the web page whose address arrives in the intent's "url" extra in a WebView. The page's
 * title is copied into the title bar, and a loading dialog shows from page start to page finish.
 * When offline, the WebView is hidden and a retry button reloads it. Links with the "quting"
 * scheme are caught in handleJumpUrl, which either opens the player, loads a nested page, or
 * closes the page and posts a back-to-home event. initListener needs the titleBar built in
 * initViewFromXML, and fillView needs the views found in initData.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import de.greenrobot.event.EventBus;

/**
 * 网络电台网页页面
 */
public class RadioWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    private TitleBar titleBar;
    private WebView webView;
    private ImageView nullImage;
    private TextView nullText, nullButton;
    /**
     * Saved in onStop and read in onNewIntent, so a new intent reloads only when its URL differs
     * from the one last shown.
     */
    private String lastUrl;
    private String url;

    @Override
    public void initData() throws Exception {
        url = getIntent().getStringExtra(EXTRA_URL);
        webView = findViewById(R.id.webView);
        nullImage = findViewById(R.id.null_data_img);
        nullText = findViewById(R.id.nullText);
        nullButton = findViewById(R.id.nullBtn);
    }

    @Override
    public void initListener() throws Exception {
        titleBar.setLeftIconClickListener(backClickListener);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_web_view);
        titleBar = new TitleBar(this).setStateViewVisible(true).showLeftIcon();
    }

    @Override
    public void fillView() throws Exception {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);

        // 不允许从file URL中进行跨域访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 启用Plugin
        settings.setPluginState(WebSettings.PluginState.ON);
        // 允许访问文件
        settings.setAllowFileAccess(true);

        // 允许自动播放音视频
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Fills in the network-error image, text and retry button. loadUrlIfOnline itself only
        // switches the WebView between visible and gone.
        nullImage.setImageResource(R.mipmap.white_no_net_icon);
        nullText.setText("网络异常");
        nullButton.setVisibility(View.VISIBLE);

        // setOffscreenPreRaster exists only from API 23, and setMixedContentMode exists only from
        // API 21, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry is ignored when there is no URL to load, and the network check runs again
                // on each tap.
                if(webView != null && !TextUtils.isEmpty(url)){
                    loadUrlIfOnline();
                }
            }
        });

        loadUrlIfOnline();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePage();
        }
    };

    /**
     * Back closes the activity directly; it does not step back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onDestroy() {
        // Stops any page load and releases the WebView before the activity is torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Compares against lastUrl if set, else the current url. For example, after A was shown
        // and stopped, a new intent with B loads B, while a new intent with A loads nothing.
        String previousUrl = TextUtils.isEmpty(lastUrl) ? url : lastUrl;
        url = getIntent().getStringExtra(EXTRA_URL);
        if(!TextUtils.isEmpty(previousUrl) && !TextUtils.isEmpty(url) && webView != null){
            if(!previousUrl.equals(url)){
                webView.loadUrl(url,OKhttpRequest.headParmas());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An empty url never overwrites a previously saved one.
        if(!TextUtils.isEmpty(url)){
            lastUrl = url;
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * 有网络时加载 url，否则隐藏网页
     */
    private void loadUrlIfOnline() {
        // Loads with the shared request headers from OKhttpRequest.headParmas, the same headers
        // used by onNewIntent and the openpage branch.
        if (NetworkUtil2.isNetworkConnected()) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url, OKhttpRequest.headParmas());
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped, so the title bar keeps its last text.
            if (null != titleBar && !TextUtils.isEmpty(title)) {
                titleBar.setLeftText(title);
            }
        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with onPageFinished, which dismisses the dialog shown here.
            showLoadingDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; false lets it navigate
            // normally.
            return handleJumpUrl(url);
        }
    };

    /**
     * 网络电台URL解析
     *
     * @param url 将要加载的地址
     * @return 是否由本页面处理
     */
    private boolean handleJumpUrl(String url) {
        Log.i("getJumpUrl","url="+url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri parsedUri = Uri.parse(url);
        String scheme = parsedUri.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        switch (scheme) {
            case "quting":
                String action = parsedUri.getQueryParameter("action");
                if (TextUtils.isEmpty(action)) {
                    return false;
                }
                switch (action) {
                    case "openpage"://从 url 中获取channelId 与 列表id
                        String jumpUrl = parsedUri.getQueryParameter("url");
                        // The openpage link carries a second URL in its "url" parameter, and the
                        // channel and list ids are read from that inner URL.
                        Uri jumpUri = Uri.parse(jumpUrl);

                        String channelId = jumpUri.getQueryParameter("channelId");
                        String typeId = jumpUri.getQueryParameter("typeId");
                        String type = jumpUri.getQueryParameter("type");

                        if(TextUtils.isEmpty(type)){
                            type = "country";//默认 country
                        }
                        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(typeId)) {//没有频道id，加载网页
                            webView.loadUrl(jumpUrl, OKhttpRequest.headParmas());
                            break;

                        }
                        // Both ids must parse as integers. If either is not numeric, the error is
                        // logged and no player opens; the link is still consumed.
                        try {
                            ActivityUtil.toPlayerActivity(this, "RadioStation",
                                    Integer.parseInt(channelId), Integer.parseInt(typeId), type, 0);
                        } catch (NumberFormatException e) {
                            Log.d("getJumpUrl", "non-numeric id", e);
                        }

                        break;
                    case "index"://关闭页面并通知回到首页
                        finish();
                        BackHomeBean backHomeBean = new BackHomeBean();
                        backHomeBean.setSelectPos(0);
                        // The page finishes first, then posts a BackHomeBean with position 0 so
                        // the listener outside this page can switch to the first tab.
                        EventBus.getDefault().post(backHomeBean);
                        break;
                }
                break;
        }
        // Any "quting" URL counts as handled, including unknown or missing actions handled after
        // the switch. All other schemes return false and load in the WebView.
        return "quting".equals(scheme);
    }
}
