/*
 * Public face of the ad aggregator. Each load and show call takes a modeName that names the
 * platform, and every load also takes a platform position id and an ext string. Init results come
 * back through XMGetInfoCallback, and a separate setter takes the AdModel.AdCallback meant for ad
 * results.
 */
package com.valdanor.xmads.inter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.callback.AdModel;

/**
 * 聚合广告对外接口
 */
public interface AdsManager {
    /**
     * Takes the xm id and the allowed platforms up front; the outcome goes to getInfoCallback,
     * where code 0 means success.
     */
    void initApplication(Context context, String xmID, String appName, XMAvailableMode availableModes, XMGetInfoCallback getInfoCallback);

    void initActivity(Context context, XMGetInfoCallback getInfoCallback);

    void setCallback(AdModel.AdCallback callback);

    void loadSplashAds(String posID, String modeName, Activity activity, ViewGroup container, String ext);

    void showSplashAds(String modeName, Activity activity, ViewGroup container);

    /**
     * Overload for a FragmentActivity, mirroring AdModel's two showSplashAd variants.
     */
    void showSplashAds(String modeName, FragmentActivity activity, ViewGroup container);

    void showBanner(String posID, String modeName, Activity activity, ViewGroup container, String ext);

    void removeBanner(String modeName, ViewGroup container);

    void loadRewardVideoAds(String posID, String modeName, Activity activity, boolean land, String userID, String ext);

    void showRewardVideoAds(String modeName, Activity activity);

    void loadFeedInfoAd(String posID, String modeName, Activity activity, int num, int width, String ext);

    void loadFeedNativeAd(String posID, String modeName, Activity activity, int count, String ext);

    void loadFullScreenAd(String posID, String modeName, Activity activity, boolean land, String ext);

    void showFullScreenAd(Activity activity, String modeName);

    void loadDrawScreenAd(String posID, String modeName, Activity activity, int num, String ext);

    void showDrawScreenAd(Activity activity, String modeName, ViewGroup container);

    void openWebView(WebView webView, boolean postClient);
}
