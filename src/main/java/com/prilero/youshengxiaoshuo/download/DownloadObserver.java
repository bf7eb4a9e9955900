package com.prilero.youshengxiaoshuo.download;

import d.a.d0;
import d.a.o0.c_2;

/**
 * Keeps the latest task from onNext so subclasses can read it in onComplete.
 */
public    abstract class DownloadObserver implements d0<DownloadInfo> {
	protected c_2 disposable;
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
	public void onSubscribe(c_2 d) {
		this.disposable = d;
	}
}
