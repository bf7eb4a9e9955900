// Stand-in for the Kuaishou ad SDK: KsAdSDK. There is no ad network here: init succeeds, and every load from the loader
// (getLoadManager) reports "no ad" (onError 40003) through the listener the app passes, on the
// main thread, so the app goes on without an ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    public static final int ERROR_NO_AD = 40003;
    public static final String MESSAGE_NO_AD = "no ad";

    private static SdkConfig config;

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private static final KsLoadManager LOADER = new KsLoadManager() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private void noAd(final ErrorSink sink) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sink.onError(ERROR_NO_AD, MESSAGE_NO_AD);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            noAd(listener::onError);
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            noAd(listener::onError);
        }

        @Override
        public void loadDrawAd(KsScene scene, DrawAdListener listener) {
            noAd(listener::onError);
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            noAd(listener::onError);
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            noAd(listener::onError);
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            noAd(listener::onError);
        }
    };

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOADER;
    }
}
