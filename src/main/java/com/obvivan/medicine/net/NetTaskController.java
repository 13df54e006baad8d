/*
 * Wraps the xUtils HttpManager in a lazily created singleton and runs POST requests through it,
 * turning each xUtils callback into a RequestCallback call tagged with the caller's requestCode.
 * When asked, a progress dialog that cannot be cancelled is shown as the request starts and closed
 * on success, error or cancellation, and onFinished then reports completion. The Context given to
 * getInstance is ignored; only the per-request Context is used, to build the dialog.
 */
package com.obvivan.medicine.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.obvivan.medicine.callback.EmptyCallback;
import com.obvivan.medicine.http.RequestCallback;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetTaskController {

	private HttpManager http;

	private static NetTaskController instance;

	private NetTaskController(Context context) {
		http = x.http();
	}

	/**
	 * The first null check skips the lock once the instance exists, and the second, inside the
	 * lock, stops two threads that both saw null from each building one.
	 */
	public static NetTaskController getInstance(Context context) {
		if (instance == null) {
			synchronized (NetTaskController.class) {
				if (instance == null) {
					instance = new NetTaskController(context);
				}
			}
		}
		return instance;
	}

	public void startNetWorkPost(final Context context, RequestParams params,
			final RequestCallback listener, final int requestCode,
			final boolean isShowProgress) {

		http.post(params, new EmptyCallback() {
			// Each request gets its own callback object, so this dialog belongs to one request
			// only.
			private ProgressDialog dialog = null;

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				if (isShowProgress) {
					dialog = new ProgressDialog(context);
					dialog.setMessage("正在上传中，请稍后…");
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}

			@Override
			public void onSuccess(String result) {
				// The dialog is null when no progress was asked for, and it is reset to null here
				// so a later callback cannot dismiss it twice.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				// The caller's listener always receives the requestCode, so one listener can
				// tell several requests apart.
				listener.onSuccess(result, requestCode);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

				listener.onError(requestCode, ex, isOnCallback);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Cancellation only closes the dialog; the listener gets no success or error call
				// for it.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

			}

			@Override
			public void onFinished() {
				// Runs as the last callback of a request, whichever way it ended.
				listener.onComplete(requestCode);
			}
		});
	}
}
