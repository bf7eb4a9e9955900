/*
 * Base observer for DownloadManager2 downloads: onNext keeps the latest DownloadInfo in task so a
 * subclass's onComplete, which gets no argument, can still use it; onError only prints.
 */
package com.prilero.youshengxiaoshuo.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public    abstract class DownloadObserver implements Observer<DownloadInfo> {
	protected Disposable disposable;
	protected DownloadInfo task;

	@Override
	public void onNext(DownloadInfo task) {
		this.task = task;
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}

	@Override
	public void onSubscribe(Disposable d) {
		this.disposable = d;
	}
}
