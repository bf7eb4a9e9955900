// Stand-in for the Kuaishou ad SDK: KsAppDownloadListener, progress of an app download started from an ad (no ad is ever served,
// so no download starts).
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
