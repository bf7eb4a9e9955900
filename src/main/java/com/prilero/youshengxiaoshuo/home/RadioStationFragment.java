/*
 * Shows one web page inside a WebView and turns links with the custom "quting" scheme into in-app
 * navigation. newInstance stores the page address in the fragment arguments, and initViews reads
 * it back, binds the views, configures the WebView and calls loadPage; the retry button calls
 * loadPage again. Links the page navigates to pass through handleUrl, which opens the player or a
 * separate web screen for "quting" links and lets the WebView load everything else. Page start and
 * finish call showEmptyLoading and dismissLoadingDialog.
 */
package com.prilero.youshengxiaoshuo.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.fragment.BaseFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

public class RadioStationFragment extends BaseFragment {
    private WebView webView;
    private ImageView nullImage;
    private TextView nullText;
    private TextView nullButton;
    /**
     * Page address read from the arguments in initViews; null when the "fragment_type" entry is
     * missing, and then no view is bound.
     */
    private String url;
    private View rootView;

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the link itself; handleUrl decides
            // which links that applies to.
            return handleUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showEmptyLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingDialog();
        }
    };

    public static RadioStationFragment newInstance(String url) {
        RadioStationFragment radioStationFragment = new RadioStationFragment();
        Bundle bundle = new Bundle();
        // Stored under "fragment_type", the same key initViews reads back; the value is the page
        // URL despite the key name.
        bundle.putString("fragment_type", url);
        radioStationFragment.setArguments(bundle);
        return radioStationFragment;
    }


    private boolean handleUrl(String url) {
        Log.d("getJumpUrl", "url=" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // The match is case-sensitive, so only the exact lowercase "quting" is recognised.
        switch (scheme) {
            case "quting":
                String action = uri.getQueryParameter("action");
                if (TextUtils.isEmpty(action)) {
                    return false;
                }
                switch (action) {
                    case "openpage":
                        String url1 = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(url1)) {
                            break;
                        }
                        Uri uri1 = Uri.parse(url1);
                        String channelId = uri1.getQueryParameter("channelId");
                        String typeId = uri1.getQueryParameter("typeId");
                        String pageType = uri1.getQueryParameter("type");
                        if (TextUtils.isEmpty(pageType)) {
                            pageType = "type";
                        }
                        // When both ids are present the player opens if they are numeric.
                        // Otherwise only an http or https URL with a host opens a web page, and
                        // anything else does nothing.
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(typeId)) {
                            try {
                                // Both ids must parse as int; a value such as "5a" throws
                                // NumberFormatException, which is logged, and nothing opens while
                                // the link still counts as handled.
                                ActivityUtil.toPlayerActivity(getActivity(), "RadioStation", Integer.parseInt(channelId),
                                        Integer.parseInt(typeId), pageType, 0);
                            } catch (NumberFormatException e) {
                                Log.d("getJumpUrl", "non-numeric id", e);
                            }
                        } else if (isWebUrl(uri1)) {
                            ActivityUtil.toRadioWebViewActivity(getActivity(), url1);
                        }
                        break;
                }
                break;
        }
        return "quting".equals(scheme);
    }

    private boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Loads only when NetworkUtil2 reports a network, sending the headers from
     * OKhttpRequest.headParmas(); otherwise it hides the WebView and the retry button can call
     * this again.
     */
    private void loadPage() {
        if (NetworkUtil2.isNetworkAvailable()) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url, OKhttpRequest.headParmas());
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() throws Exception {
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or given equivalent arguments.
        url = getArguments().getString("fragment_type");
        if (url == null) {
            return;
        }
        webView = (WebView) rootView.findViewById(R.id.webView);
        nullImage = (ImageView) rootView.findViewById(R.id.null_data_img);
        nullText = (TextView) rootView.findViewById(R.id.nullText);
        nullButton = (TextView) rootView.findViewById(R.id.nullBtn);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        nullImage.setImageResource(R.mipmap.white_no_net_icon);
        nullText.setText("网络异常");
        nullButton.setVisibility(View.VISIBLE);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView == null || TextUtils.isEmpty(url)) {
                    return;
                }
                loadPage();
            }
        });
        loadPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Kept in rootView because initViews looks up every child view through it, so this must
        // run before initViews.
        rootView = inflater.inflate(R.layout.radio_station_layout, null);
        return rootView;
    }
}
