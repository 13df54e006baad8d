/*
 * No-op implementation of the xUtils common and progress callbacks for String results, so a
 * subclass overrides only the events it needs, as HttpRequester's upload callback does.
 */
package com.obvivan.medicine.callback;

import org.xutils.common.Callback;

public class EmptyCallback implements Callback.CommonCallback<String>,
		Callback.ProgressCallback<String> {

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {

	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void onSuccess(String result) {

	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onWaiting() {

	}

	@Override
	public void onCancelled(CancelledException cex) {

	}

}
