/*
 * Download callbacks: onPrepare before starting, onSuccess with the resulting path, or onFailed
 * with the error.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface AndroidDownloadManagerListener {
    /**
     * 下载之前的回调
     */
    void onPrepare();

    /**
     * 下载成功
     */
    void onSuccess(String path);

    /**
     * @param e
     * 失败
     */
    void onFailed(Throwable e);


}
