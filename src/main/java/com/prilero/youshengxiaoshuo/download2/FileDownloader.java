package com.prilero.youshengxiaoshuo.download2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.prilero.youshengxiaoshuo.callback.AndroidDownloadManagerListener;

import java.io.File;

/**
 * Enqueues one URL with the system DownloadManager and reports the final status to an optional
 * listener.
 */
public class FileDownloader {
    private Context context;
    private String url;
    private String title;
    private String localPath;
    private long downloadId;

    private DownloadManager downloadManager;
    private AndroidDownloadManagerListener listener;
    private String directory;

    private int maxRetries;

    /**
     * The file name and notification title both come from the URL's last path segment.
     */
    public FileDownloader(Context context, String url, int maxRetries) {
        this(context, url, extractFileName(url));
        this.maxRetries = maxRetries;
    }

    /**
     * Returns this so setup calls can be chained before startDownload.
     */
    public FileDownloader setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public FileDownloader(Context context, String url, int maxRetries, String directory) {
        this(context, url, extractFileName(url));
        this.directory = directory;
        this.maxRetries = maxRetries;
    }

    public void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setDescription("文件正在下载中......");
        request.setVisibleInDownloadsUi(true);
        // The file is saved under the app's external directory (Movies unless a directory was
        // given) and named after the title. localPath keeps the absolute path so it can be handed
        // to onSuccess.
        File targetFile = new File(context.getExternalFilesDir(directory != null ? directory : Environment.DIRECTORY_MOVIES), title);

        request.setDestinationUri(Uri.fromFile(targetFile));
        localPath = targetFile.getAbsolutePath();
        // The service is looked up once and reused on later calls.
        if (downloadManager == null)
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            // onPrepare fires just before enqueue, and only when the service was obtained.
            if (listener != null) listener.onPrepare();
            downloadId = downloadManager.enqueue(request);
        }
        // The receiver unregisters itself once it sees a failed or successful status.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Each completion broadcast is matched to this download by querying on downloadId. Any other
     * status leaves the receiver registered; a download that no longer exists unregisters it.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        if (listener != null) listener.onFailed(new Exception("下载失败"));
                        // 请求失败
                        cursor.close();
                        context.unregisterReceiver(downloadReceiver);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (listener != null) listener.onSuccess(localPath);
                        // 请求成功
                        cursor.close();
                        context.unregisterReceiver(downloadReceiver);
                        break;
                }
            } else {
                context.unregisterReceiver(downloadReceiver);
            }
            cursor.close();
        }
    };

    // Last path segment of the URL, without its query string.
    public static final String extractFileName(String url) {
        // For example, "a/b.mp3/?x=1" becomes "a/b.mp3/", then "a/b.mp3" and then "b.mp3". With no
        // slash, lastIndexOf gives -1, so the whole string is kept.
        String fn = url.substring(0, url.indexOf("?") == -1 ? url.length() : url.indexOf("?"));
        while (fn.endsWith("/")) fn = fn.substring(0, fn.length() - 1);
        return fn.substring(fn.lastIndexOf("/") + 1);
    }

    public FileDownloader(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

}
