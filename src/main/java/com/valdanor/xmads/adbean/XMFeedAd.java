/*
 * Wraps one feed ad of either the ks type (KsFeedAd) or the csj type (TTFeedAd) behind a single
 * object. Each setAd overload fills only its own field and leaves the other as it was. getAd and
 * getAdView check mksFeed first, so if both fields are set the ks ad is the one returned or
 * rendered.
 */
package com.valdanor.xmads.adbean;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsFeedAd;

public class XMFeedAd {
    public String mAdMode;
    public KsFeedAd mksFeed = null;
    public TTFeedAd mcsjFeed = null;
    public void setAd(KsFeedAd fd)
    {
        mksFeed = fd;
    }

    /**
     * 获得此广告对象
     */
    public Object getAd()
    {
        if (mksFeed != null){
            return mksFeed;
        }else {
            if (mcsjFeed != null){
                return mcsjFeed;
            }
        }
        return null;
    }

    public void setAd(TTFeedAd fd)
    {
        mcsjFeed = fd;
    }

    public String getmAdMode() {
        return mAdMode;
    }

    public void setmAdMode(String mAdMode) {
        this.mAdMode = mAdMode;
    }

    public View getAdView(Context context){
        if (mksFeed != null) {
            return mksFeed.getFeedView(context);
        }else {
            if (mcsjFeed != null){
                // Reached only when mksFeed is null, so getAd returns mcsjFeed here; the cast
                // relies on TTFeedAd being usable as a TTNativeAd to reach getAdView.
                TTNativeAd ad = (TTNativeAd) getAd();
                return ad.getAdView();
            }
        }
        return null;
    }
}
