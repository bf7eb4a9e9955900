/*
 * Mutable record of one download: its url, the local file name chosen for it, total and downloaded
 * byte counts, and a status string. DownloadManager2 fills one instance per download and passes
 * that same object to observers for progress.
 */
package com.prilero.youshengxiaoshuo.download;

public class DownloadInfo {

	public static final String STATUS_WAIT = "wait";
	public static final String STATUS_CANCEL = "cancel";
	public static final String STATUS_DOWNLOAD = "download";
	public static final String STATUS_PAUSE = "pause";
	public static final String STATUS_OVER = "over";
	public static final String STATUS_ERROR = "error";

	/**
	 * Returned by fetchContentLength when the length is zero, unknown or could not be read.
	 */
	public static final long INVALID_SIZE = -1;

	private String url;
	private String fileName;

	// 文件总大小
	private long totalSize;
	private long downloadedSize;
	private String status;

	public DownloadInfo(String url) {
		this.url = url;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getFileName() {
		return fileName;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getUrl() {
		return url;
	}

	public String getStatus() {
		return status;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
