/*
 * Singleton that downloads files over OkHttp into the app's files directory, resuming partial
 * files. download runs an RxJava chain on the io scheduler and delivers to the observer on the
 * main thread. The chain reserves the url, reads the length with a first request, picks a local
 * file and resume offset, then streams the body, emitting the same DownloadInfo after every read.
 * The calls map, keyed by url and synchronized on itself, is shared by the chain and the cancel
 * methods.
 */
package com.prilero.youshengxiaoshuo.download;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class DownloadManager2 {
	private static final AtomicReference<DownloadManager2> INSTANCE = new AtomicReference<>();

	/**
	 * url to its running Call; a null value means reserved but not yet requested.
	 */
	private HashMap<String, Call> calls;

	private OkHttpClient client;
	private File cacheDir = null;

	private DownloadManager2() {
		ConnectionSpec cs = new ConnectionSpec
				.Builder(ConnectionSpec.MODERN_TLS)
				.tlsVersions(TlsVersion.TLS_1_1)//设定SSL的版本
				.tlsVersions(TlsVersion.TLS_1_2)
				.cipherSuites(
						//设定加密算法
						CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
				.build();
		calls = new HashMap<>();

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(30, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);
		builder.writeTimeout(30, TimeUnit.SECONDS);
		builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
		builder.followSslRedirects(true);
		// CLEARTEXT lets it fetch the http URLs of a server set with api.base.url.
		builder.connectionSpecs(java.util.Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
		client = builder.build();
	}

	private DownloadInfo createTask(String url) {
		// Also sets cacheDir, which resolveUniqueFile and DownloadEmitter read later in the same
		// chain.
		cacheDir = MyApplication.getInstance().getFilesDir();
		DownloadInfo task1 = new DownloadInfo(url);
		// 文件大小
		long total = fetchContentLength(url);
		task1.setTotalSize(total);
		// Keeps the part from the last "/" up to the first "?", leading slash included. For
		// example, ".../b.mp3?t=1" gives "/b.mp3", and ".../b.mp3" gives "/b.mp3" too.
		String uriName = url.substring(url.lastIndexOf("/"));
		String fileName = uriName.contains("?") ? uriName.substring(0, uriName.indexOf("?")) : uriName;
		task1.setFileName(fileName);
		return task1;
	}

	/**
	 * 获取下载文件大小
	 */
	private long fetchContentLength(String url) {
		Request request = new Request.Builder().url(url).build();
		try {
			// A full GET whose body is closed unread; only its length is used. OkHttp gives -1 for
			// an unknown length, the same value as INVALID_SIZE.
			Response response = client.newCall(request).execute();
			if (response != null && response.isSuccessful()) {
				long contentLength = response.body().contentLength();
				response.close();
				return contentLength == 0 ? DownloadInfo.INVALID_SIZE : contentLength;
			}
			if (response != null) {
				response.close();
			}
		} catch (IOException e) {
			 e.printStackTrace();
			// Releases the url's reservation after a network failure; the chain still goes on with
			// a total of INVALID_SIZE.
			cancelCall(url);
			ToastUtil.showShort("网络异常，请稍后重试！");
		}
		return DownloadInfo.INVALID_SIZE;
	}

	public void cancelCall(String path) {
		synchronized (calls) {
			Call call = calls.get(path);
			if (call != null) {
				call.cancel();
			}
			calls.remove(path);
		}
	}

	public static DownloadManager2 getInstance() {
		DownloadManager2 instance;
		// Lazy init without a lock: a thread that loses the compareAndSet race drops its own
		// instance and returns the winner on the next pass.
		for (; ; ) {
			instance = INSTANCE.get();
			if (instance != null) return instance;
			instance = new DownloadManager2();
			if (INSTANCE.compareAndSet(null, instance)) {
				return instance;
			}
		}
	}

	/**
	 * 重新指定下载文件文件名
	 */
	private DownloadInfo resolveUniqueFile(DownloadInfo downloadTask) {
		String fileName = downloadTask.getFileName();
		long total = downloadTask.getTotalSize();

		File file = new File(cacheDir, fileName);
		long resolvedOffset = file.exists() ? file.length() : 0;
		int index = 1;
		// With a known total, an existing file at least that long counts as finished, so numbered
		// names are tried until one is missing or shorter. E.g. total 5000 with "/b.mp3" holding
		// 5000 bytes: "/b(1).mp3" is tried and, if absent, gives offset 0 and the name "b(1).mp3".
		// With an unknown total any existing length is kept as the offset.
		while (total > 0 && resolvedOffset >= total) {
			//下个重试
			int i = fileName.lastIndexOf(".");
			String newName;
			if (i == -1) {
				newName = fileName + "(" + index + ")";
			} else {
				newName = fileName.substring(0, i) + "(" + index + ")" + fileName.substring(i);
			}
			file = new File(cacheDir, newName);
			resolvedOffset = file.exists() ? file.length() : 0;
			index++;
		}
		// This length becomes the Range start; getName also drops the leading slash.
		downloadTask.setDownloadedSize(resolvedOffset);
		downloadTask.setFileName(file.getName());
		return downloadTask;
	}

	public boolean isDownloading(String url) {
		synchronized (calls) {
			return calls.containsKey(url);
		}
	}
	/**
	 * 下载文件
	 */
	public void download(String path, DownloadObserver observer) {
		try {
			// A filtered-out duplicate leaves the stream empty, so the observer gets onComplete
			// with no onNext.
			Observable.just(path).filter((Predicate<String>) url -> {
				synchronized (calls) {
					// A null entry reserves the url until its call is registered.
					if (calls.containsKey(url)) return false;
					calls.put(url, null);
					return true;
				}
			})
					.flatMap(url -> Observable.just(createTask(url)))
					.map(this::resolveUniqueFile)
					.flatMap(downloadTask -> Observable.create(new DownloadEmitter(downloadTask)))
					// A failure anywhere releases the url's reservation, so it can be downloaded again.
					.doOnError(e -> cancelCall(path))
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消多个章节的下载
	 */
	public void cancelChapters(List<ChapterListBean> chapters) {
		// Only urls whose Call is already registered are cancelled and removed.
		synchronized (calls) {
			for (ChapterListBean chapterBean : chapters) {
				Call call = calls.get(chapterBean.getUrl());
				if (call != null) {
					call.cancel();
					calls.remove(chapterBean.getUrl());
				}
			}
		}
	}

	public void cancelTask(DownloadInfo task) {
		cancelCall(task.getUrl());
		task.setDownloadedSize(0);
		task.setStatus(DownloadInfo.STATUS_CANCEL);
		// Marks the task cancelled with zero bytes and posts it on the default EventBus for any
		// subscriber.
		EventBus.getDefault().post(task);
	}

	/**
	 * 下载文件到本地
	 */
	private class DownloadEmitter implements ObservableOnSubscribe<DownloadInfo> {
		private DownloadInfo task;

		public DownloadEmitter(DownloadInfo downloadTask) {
			task = downloadTask;
		}

		@Override
		public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
			String url = task.getUrl();

			long downloadedSize = task.getDownloadedSize();
			long totalSize = task.getTotalSize();

			// update
			emitter.onNext(task);
			Request request = new Request.Builder()
					.addHeader("RANGE", "bytes=" + downloadedSize + "-")
					.url(url)
					.build();
			Call call = client.newCall(request);
			// Registered so the cancel methods can cancel it; a cancel during the read loop makes
			// the read fail into the catch below.
			synchronized (calls) {
				calls.put(url, call);
			}
			Response response;
			try {
				response = call.execute();
			} catch (IOException e) {
				// Unlisted, so a later download of this url is not filtered out.
				synchronized (calls) {
					calls.remove(url);
				}
				throw e;
			}
			if (!response.isSuccessful()) {
				response.close();
				synchronized (calls) {
					calls.remove(url);
				}
				throw new IOException("HTTP " + response.code());
			}
			// Without a 206 the body is the whole file, so it replaces the partial file.
			boolean append = response.code() == 206;
			if (!append) {
				downloadedSize = 0;
				task.setDownloadedSize(0);
			}

			File file = new File(cacheDir, task.getFileName());

			InputStream is = null;
			FileOutputStream fos = null;

			try {
				is = response.body().byteStream();
				fos = new FileOutputStream(file, append);

				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					downloadedSize += len;
					task.setDownloadedSize(downloadedSize);
					// Each read, at most 1024 bytes, emits the same DownloadInfo object with its
					// updated count.
					emitter.onNext(task);// update
				}
				fos.flush();
				synchronized (calls) {
					calls.remove(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				emitter.onError(e);
				cancelCall(url);
				// Drops idle pooled connections; other running downloads continue.
				client.connectionPool().evictAll();
			} finally {
				PlayerUtils.closeAll(is, fos);
			}
			// After onError the emitter is already terminated, so this onComplete reaches the
			// observer only when the transfer finished.
			emitter.onComplete();
		}
	}
}
