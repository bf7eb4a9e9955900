/*
 * Base class for platform adapters. Every load and show hook is an empty default, so a subclass
 * overrides only the ad types its platform supports. The init methods, and the two load methods
 * that record orientation, store state in public fields that subclasses read. Every result passes
 * through showAdCallBack, which logs when the manager's debug flag is on. It then forwards the
 * result to the callback from setCallback, and drops it if none was set.
 */
package com.valdanor.xmads.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;

/**
 * 一个广告平台的适配基类。子类先调用这里的同名方法记下参数，再向平台 SDK 请求；
 * 结果统一经 showAdCallBack 交给 setCallback 设置的回调：
 * 0 加载成功，1 失败，2 展示/点击/关闭等事件，-1 未初始化或无广告，-2 进度。
 */
public abstract class AdModel {

    public interface AdCallback {
        void callResult(int code, String msg, XMAdHolder adHolder);
    }

    public Context mContext;
    public String modeName;
    public String appName;
    public String appID;
    public boolean bRewardAdLandscape = false;
    public boolean bFullAdLandscape = false;
    public AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes a null holder, for results that carry no ad.
     */
    public void showAdCallBack(int code, String msg) {
        showAdCallBack(code, msg, null);
    }

    public void showAdCallBack(int code, String msg, XMAdHolder adHolder) {
        // The log line is the mode name, code and message separated by spaces, e.g. "ks 0 ok".
        if (XmAdsManager.getInstance().getDebug()) {
            Log.d("xmad", modeName + " " + code + " " + msg);
        }
        if (callback != null) {
            callback.callResult(code, msg, adHolder);
        }
    }

    public void initApplication(Context context, String appName, String appID) {
        this.mContext = context;
        this.appName = appName;
        this.appID = appID;
    }

    /**
     * Only the context is replaced; the app name and id from initApplication are kept.
     */
    public void initActivity(Context context) {
        this.mContext = context;
    }

    public void loadSplashAd(String posId, Activity activity) {
    }

    public void showSplashAd(Activity activity, ViewGroup container) {
    }

    public void showSplashAd(FragmentActivity activity, ViewGroup container) {
    }

    public void showBannerView(Activity activity, ViewGroup container, String posId) {
    }

    public void removeBannerView(ViewGroup container) {
    }

    /**
     * Only the orientation is recorded here; a subclass that calls super first can read
     * bRewardAdLandscape while it loads.
     */
    public void loadRewardAd(boolean landscape, String posId, String rewardName, Activity activity) {
        this.bRewardAdLandscape = landscape;
    }

    public void showRewardAd(Activity activity) {
    }

    /**
     * Same as the reward case: records bFullAdLandscape for an overriding subclass that calls
     * super.
     */
    public void loadFullScreenAd(String posId, boolean landscape, Activity activity) {
        this.bFullAdLandscape = landscape;
    }

    public void showFullScreenAd(Activity activity) {
    }

    public void loadDrawAd(String posId, Activity activity, int count) {
    }

    public void showDrawAd(Activity activity, ViewGroup container) {
    }

    public void loadFeedInfoAd(String posId, Activity activity, int count, int width) {
    }

    public void loadFeedNativeAd(String posId, Activity activity, int count) {
    }
}
