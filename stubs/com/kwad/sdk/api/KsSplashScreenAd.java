// Stand-in for the Kuaishou ad SDK: KsSplashScreenAd, a splash ad shown as a view or a fragment (no ad is ever served, so none
// exists).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    Fragment getFragment(SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
