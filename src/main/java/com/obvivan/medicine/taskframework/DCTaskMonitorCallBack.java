/*
 * A task monitor that also launches work: executeTaskOnMonitor runs a Callable on
 * ThreadPoolManager's executor. The result goes to handleDone and any Throwable to handleFailed,
 * both on the pool thread. The activity and progress flag set at construction decide whether a
 * blocking progress dialog is shown and dismissed around the call.
 */
package com.obvivan.medicine.taskframework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.obvivan.medicine.prefs.ThreadPoolManager;

import java.util.concurrent.Callable;

public abstract class DCTaskMonitorCallBack extends DefaultTaskMonitor {

	private Activity mActivity;

	private boolean isShowProgress = false;

	/**
	 * No activity and no progress, so executeTaskOnMonitor never touches the UI.
	 */
	public DCTaskMonitorCallBack() {
		super();
	}

	/**
	 * The activity must be non-null when isShowProgress is true, because the dialog and UI posts
	 * use it.
	 */
	public DCTaskMonitorCallBack(Activity activity, boolean isShowProgress) {
		super();
		this.mActivity = activity;
		this.isShowProgress = isShowProgress;
	}

	@Override
	public void done(Object result) {
		handleDone(result);
	}

	protected abstract void handleDone(Object result);

	@Override
	public void taskFailed(Throwable exception) {
		handleFailed(exception);
	}

	protected abstract void handleFailed(Throwable exception);

	private Dialog createPrivateDialog() {
		ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage("处理中,请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	public void executeTaskOnMonitor(final Callable<Object> task) {
		// The dialog is created here on the calling thread, so that must be a thread with a
		// Looper, usually the UI thread. The no-arg constructor leaves the activity null and shows
		// no progress, so no dialog is made and nothing is posted to the activity.
		final Dialog[] dialogHolder = { isShowProgress ? createPrivateDialog() : null };
		ThreadPoolManager poolManager = ThreadPoolManager.getInstance();
		// Returns at once; the callable runs later on a pool thread.
		poolManager.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				if (isShowProgress) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Show and the later dismiss are posted from the same pool thread in
							// that order, so the dismiss runs after the show.
							dialogHolder[0].show();
						}

					});
				} else {
					dialogHolder[0] = null;
				}

				try {
					Object object = task.call();
					// A Throwable from handleDone is also caught below and passed to handleFailed.
					done(object);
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
				} catch (Throwable e) {
					// handleFailed runs on the pool thread, so any UI work in a subclass must post
					// to the UI thread itself.
					taskFailed(e);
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

		});
	}

}
