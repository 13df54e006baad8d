/*
 * Runs the subclass's executeTask on whatever thread calls run, then reports the result or any
 * Throwable to an optional ITaskMonitor. When progress is enabled, a non-cancellable dialog is
 * created, shown and dismissed through the activity's runOnUiThread. A one-element array carries
 * the dialog reference between those posted runnables.
 */
package com.obvivan.medicine.taskframework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public abstract class AbstractMonitorRunnable implements Runnable {

	private ITaskMonitor monitor;

	private Activity mActivity;

	private boolean isShowProgress;

	/**
	 * The monitor may be null. The activity must be non-null whenever isShowProgress is true.
	 */
	public AbstractMonitorRunnable(ITaskMonitor monitor, boolean isShowProgress, Activity activity) {
		this.monitor = monitor;
		this.mActivity = activity;
		this.isShowProgress = isShowProgress;
	}

	private Dialog createPrivateDialog() {
		ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage("处理中,请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	protected abstract Object executeTask() throws Throwable;

	@Override
	public void run() {
		final Dialog[] dialogHolder = new Dialog[1];
		if (isShowProgress) {
			// The show is posted and not awaited, so executeTask can begin before the dialog
			// appears.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogHolder[0] = createPrivateDialog();
					dialogHolder[0].show();
				}
			});
		} else {
			dialogHolder[0] = null;
		}
		try {
			Object object = executeTask();
			if (monitor != null) {
				// The monitor is called on the running thread, before the dismiss is posted. An
				// exception thrown by done falls into the catch below, so taskFailed can follow
				// done.
				monitor.done(object);
			}
			if (isShowProgress) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (dialogHolder[0] != null) {
							dialogHolder[0].dismiss();
							dialogHolder[0] = null;
						}
					}

				});
			}
		} catch (Throwable th) {
			// The failure path mirrors the success path: report the Throwable, then remove the
			// dialog on the UI thread.
			if (monitor != null) {
				monitor.taskFailed(th);
			}
			if (isShowProgress) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialogHolder[0] != null) {
							dialogHolder[0].dismiss();
							dialogHolder[0] = null;
						}
					}

				});
			}
		}
	}

}
