/*
 * Shows a dialog holding a height-capped WebView that loads a given URL with the app's request
 * headers, plus a close button. init() sizes the view, starts loading, configures clients and
 * settings, wires the close button and shows the dialog.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.MaxHeightWebView;

/**
 * webView弹窗
 *
 */
public class WebViewDialog extends BaseDialog {

    private Activity context;
    private String url;
    private MaxHeightWebView webView;
    private TextView close;

    public WebViewDialog(Activity context, String url) {
        this.context = context;
        this.url = url;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.web_dialog_layout, 0, true);
        close = mDialog.findViewById(R.id.close);
        webView = mDialog.findViewById(R.id.webView);
        // Caps the height at 500dp, converted to pixels for the screen density.
        webView.setMaxHeight(Util.dp2px(context, 500));
        // Sends the URL together with the header map returned by OKhttpRequest.headParmas().
        webView.loadUrl(url, OKhttpRequest.headParmas());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // mChromeClient is a field initializer, so it is already set when the constructor calls
        // init().
        webView.setWebChromeClient(mChromeClient);
        // 设置背景色透明
        webView.setBackgroundColor(0);
        // 得到设置属性
        WebSettings webSettings = webView.getSettings();
        // 允许使用js脚本
        webSettings.setJavaScriptEnabled(true);

        // 开启DomStorage缓存(使用本地缓存，才支持localStorage)
        webSettings.setDomStorageEnabled(true);
        // 隐藏放大，缩小控件
        webSettings.setDisplayZoomControls(false);

        // 不允许文件URL访问其他文件数据
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // LOLLIPOP 5.0新加
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        initListener();
        mDialog.show();
    }

    public void initListener() throws Exception {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 定制WebChromeClient
     */

    WebChromeClient mChromeClient = new WebChromeClient() {
        // Only defers to the default behavior; the page title is not used.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

}
