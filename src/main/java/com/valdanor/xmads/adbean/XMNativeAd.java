/*
 * Wraps a single KsNativeAd so callers can read its text, image, app and video details and attach
 * listeners without handling the SDK type directly. Every accessor forwards to mksNavite once
 * setAd has stored it, and otherwise returns null for objects or -1 for numbers. The three
 * listener methods turn SDK callbacks into AdModel.AdCallback.callResult calls. Before most of
 * those calls, the event text is passed to Util.postSomething with the XmAdsManager singleton's
 * XMID and context. mAdMode is only stored and returned for callers; no other method here reads
 * it.
 */
package com.valdanor.xmads.adbean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.utils.Util;

import java.util.List;

public class XMNativeAd {
    public String mAdMode;
    /**
     * The single wrapped ad, null until setAd is called; every method checks it before touching
     * the SDK.
     */
    public KsNativeAd mksNavite = null;

    /**
     * Replaces any earlier ad; passing null makes every accessor fall back to its empty result and
     * every setter or listener method do nothing.
     */
    public void setAd(KsNativeAd fd)
    {
        mksNavite = fd;
    }

    /**
     * 获取广告行动按钮文案
     */

    public String getActionDescription()
    {
        if (mksNavite != null) {
            return mksNavite.getActionDescription();
        }
        return null;
    }

    /**
     * 获取广告对象
     */

    public Object getAd()
    {
        if (mksNavite != null) {
            return mksNavite;
        }
        return null;
    }
    /**
     * 获取广告描述
     */

    public String getAdDescription()
    {
        if (mksNavite != null) {
            return mksNavite.getAdDescription();
        }
        return null;
    }
    /**
     * 获取广告来源
     */
    public String getAdSource()
    {
        if (mksNavite != null) {
            return mksNavite.getAdSource();
        }
        return null;
    }

    /**
     * 获取APP下载量的描述信息
     */
    public String getAppDownloadCountDes()
    {
        if (mksNavite != null) {
            return mksNavite.getAppDownloadCountDes();
        }
        return null;
    }

    /**
     * 此广告icon地址
     */
    public String getAppIconUrl()
    {
        if (mksNavite != null) {
            return mksNavite.getAppIconUrl();
        }
        return null;
    }
    /**
     * 获取APP名称
     */
    public String getAppName()
    {
        if (mksNavite != null) {
            return mksNavite.getAppName();
        }
        return null;
    }
    /**
     * 获取APP的包名
     */
    public String getAppPackageName()
    {
        if (mksNavite != null) {
            return mksNavite.getAppPackageName();
        }
        return null;
    }
    /**
     * 获取APP安装包大小，无广告时返回-1
     */
    public long  getAppPackageSize()
    {
        if (mksNavite != null) {
            return mksNavite.getAppPackageSize();
        }
        // A missing ad yields -1 here, the same sentinel used by getAppScore, getECPM,
        // getInteractionType, getMaterialType and getVideoDuration.
        return -1;
    }
    /**
     *获取隐私化政策条款url
     */
    public String getAppPrivacyUrl()
    {
        if (mksNavite != null) {
            return mksNavite.getAppPrivacyUrl();
        }
        return null;
    }
    /**
     * 获取 APP的评分
     */
    public float getAppScore()
    {
        if (mksNavite != null) {
            return mksNavite.getAppScore();
        }
        // The return type is float, so the int -1 is widened to -1.0f for the missing-ad case.
        return -1;
    }
    /**
     * 获取App的版本
     */
    public String getAppVersion()
    {
        if (mksNavite != null) {
            return mksNavite.getAppVersion();
        }
        return null;
    }

    /**
     * 获取广告主的名字
     */
    public String getCorporationName()
    {
        if (mksNavite != null) {
            return mksNavite.getCorporationName();
        }
        return null;
    }

    /**
     * 获取广告的eCPM，无广告时返回-1
     */
    public int getECPM()
    {
        if (mksNavite != null) {
            return mksNavite.getECPM();
        }
        return -1;
    }

    /**
     * 获取多张图片
     */
    public List<KsImage> getImageList()
    {
        if (mksNavite != null) {
            return mksNavite.getImageList();
        }
        // Callers iterating the list must handle null, which is returned when no ad is set.
        return null;
    }

    /**
     * 交互类型
     */

    public int getInteractionType()
    {
        if (mksNavite != null) {
            return mksNavite.getInteractionType();
        }
        return -1;
    }
    /**
     * 物料类型
     */
    public int getMaterialType()
    {
        if (mksNavite != null) {
            return mksNavite.getMaterialType();
        }
        return -1;
    }

    /**
     * 获取广告权限信息
     */
    public String getPermissionInfo()
    {
        if (mksNavite != null) {
            return mksNavite.getPermissionInfo();
        }
        return null;
    }
    /**
     * 获取adSdk的logo
     */
    public Bitmap getSdkLogo()
    {
        if (mksNavite != null) {
            return mksNavite.getSdkLogo();
        }
        return null;
    }

    /**
     * 获取视频封面
     */
    public KsImage getVideoCoverImage()
    {
        if (mksNavite != null) {
            return mksNavite.getVideoCoverImage();
        }
        return null;
    }

    /**
     * 视频时长
     */

    public int getVideoDuration()
    {
        if (mksNavite != null) {
            return mksNavite.getVideoDuration();
        }
        return -1;
    }
    /**
     *获取视频文件URL
     */

    public String getVideoUrl()
    {
        if (mksNavite != null) {
            return mksNavite.getVideoUrl();
        }
        return null;
    }

    /**
     * 视频view
     */

    public View getVideoView(Context context,@Nullable KsAdVideoPlayConfig videoPlayConfig)
    {
        if (mksNavite != null) {
            // videoPlayConfig is passed through unchanged, including null, which the annotation
            // allows.
            return mksNavite.getVideoView(context,videoPlayConfig);
        }
        return null;
    }

    public void setmAdMode(String mAdMode) {
        this.mAdMode = mAdMode;
    }

    public String getmAdMode() {
        return mAdMode;
    }

    /**
     * 注册交互view
     */
    public void registerViewForInteraction(@NonNull ViewGroup view, @NonNull List<View> clickViews,AdModel.AdCallback listener)
    {
        if (mksNavite != null) {
            // listener must be non-null, because each callback calls it directly; a null listener
            // fails only when the first event arrives, not at registration.
            mksNavite.registerViewForInteraction(view, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onAdClicked",XmAdsManager.getInstance().getContext());
                    // Built fresh for each event, so a holder kept by the caller from an earlier
                    // callback is not changed by later ones.
                    XMAdHolder xmAdHolder = new XMAdHolder();
                    xmAdHolder.setAdMode("ks");
                    xmAdHolder.setAdObj(ad);
                    listener.callResult(2,"fnative onAdClicked",xmAdHolder);
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onAdShow",XmAdsManager.getInstance().getContext());
                    XMAdHolder xmAdHolder = new XMAdHolder();
                    xmAdHolder.setAdMode("ks");
                    xmAdHolder.setAdObj(ad);
                    listener.callResult(2,"fnative onAdShow",xmAdHolder);
                }
            });
        }
    }

    /**
     * 设置下载回调
     */

    public void setDownloadListener(AdModel.AdCallback listener)
    {
        if (mksNavite != null) {
            // Failed, finished, idle and installed states are passed to Util.postSomething and
            // then reported with code 2. Progress is reported without that step, and the start
            // callback reports nothing.
            mksNavite.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onDownloadFailed() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onDownloadFailed",XmAdsManager.getInstance().getContext());

                    // The holder is null for these states, so listener code must not assume
                    // callResult always receives one.
                    listener.callResult(2, "fnative onDownloadFailed", null);
                }

                @Override
                public void onDownloadFinished() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onDownloadFinished",XmAdsManager.getInstance().getContext());

                    listener.callResult(2, "fnative onDownloadFinished", null);
                }

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onIdle() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onIdle",XmAdsManager.getInstance().getContext());

                    listener.callResult(2, "fnative onIdle", null);
                }

                @Override
                public void onInstalled() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(),"data","ks","fnative onInstalled",XmAdsManager.getInstance().getContext());

                    listener.callResult(2, "fnative onInstalled", null);
                }

                @Override
                public void onProgressUpdate(int i) {
                    // The progress value is boxed and carried in the holder in place of an ad; for
                    // example, an update of 40 arrives as Integer 40 with mode "ks".
                    XMAdHolder xmAdHolder = new XMAdHolder();
                    xmAdHolder.setAdMode("ks");
                    xmAdHolder.setAdObj(new Integer(i));
                    listener.callResult(2, "fnative onProgressUpdate", xmAdHolder);
                }
            });
        }
    }

    /**
     * 广告视频播放相关回调
     */
    public void setVideoPlayListener(AdModel.AdCallback listener)
    {
        if (mksNavite != null){
            // Codes differ by outcome: 0 for completion, 1 for an error, 2 for start; the holder
            // is null in all three.
            mksNavite.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayComplete() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(), "data", "ks", "fnative onVideoPlayComplete", XmAdsManager.getInstance().getContext());
                    listener.callResult(0, "fnative onVideoPlayComplete", null);
                }

                @Override
                public void onVideoPlayError(int errDx, int extra) {
                    // Both error numbers are appended comma-separated; for example, errDx 3 and
                    // extra 7 give "fnative onVideoPlayError:3,7" in the posted text and in the
                    // callback message.
                    Util.postSomething(XmAdsManager.getInstance().getXMID(), "data", "ks", "fnative onVideoPlayError:" + errDx + "," + extra, XmAdsManager.getInstance().getContext());
                    listener.callResult(1, "fnative onVideoPlayError:" + errDx + "," + extra, null);
                }

                @Override
                public void onVideoPlayStart() {
                    Util.postSomething(XmAdsManager.getInstance().getXMID(), "data", "ks", "fnative onVideoPlayStart", XmAdsManager.getInstance().getContext());

                    listener.callResult(2, "fnative onVideoPlayStart", null);
                }
            });
        }
    }
    /**
     * 广告视频播放开始上报
     */
    public void reportAdVideoPlayStart()
    {
        // Forwards to the SDK only when an ad is set and is otherwise a silent no-op, as are
        // reportAdVideoPlayEnd and setBidEcpm.
        if (mksNavite != null) {
            mksNavite.reportAdVideoPlayStart();
        }
    }
    /**
     * 广告视频播放结束上报
     */
    public void reportAdVideoPlayEnd()
    {
        if (mksNavite != null) {
            mksNavite.reportAdVideoPlayEnd();
        }
    }

    /**
     * 设置竞价的最高eCPM
     */
    public void setBidEcpm (int bidEcpm)
    {
        if (mksNavite != null) {
            // bidEcpm is forwarded unchanged; no range check is made here.
            mksNavite.setBidEcpm(bidEcpm);
        }
    }
}
