// Stand-in for the Umeng share SDK's ShareAction: share() reports the share cancelled through the
// listener (on the main thread) and nothing is shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;
    private String text;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withText(String shareText) {
        this.text = shareText;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA sharePlatform) {
        this.platform = sharePlatform;
        return this;
    }

    public ShareAction setCallback(UMShareListener shareListener) {
        this.listener = shareListener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener shareBoardListener) {
        this.boardListener = shareBoardListener;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        // Without a listener, share returns at once and does nothing; the real ShareAction still
        // starts the share on the chosen platform even with no callback set.
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(p);
            }
        });
    }
}
