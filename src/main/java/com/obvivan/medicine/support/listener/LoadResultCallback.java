/*
 * Adapts the OkHttp result callback so a request can show a loading dialog between onBefore and
 * onAfter and report failures as short toasts. The dialog can appear only when the two-argument
 * constructor gets showLoading true. onError dismisses it early, and onAfter dismisses whatever is
 * still visible. onResponse is empty here, so results are handled only where a subclass overrides
 * it.
 */
package com.obvivan.medicine.support.listener;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.dialog.LoadingDialog;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 请求网络回调
 *
 * @param <T>
 */
public abstract class LoadResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {
	/**
	 * Null when the one-argument constructor is used, which is why each use checks it first.
	 */
	private LoadingDialog dialog;
	private boolean showLoading;
	private Context context;

	public LoadResultCallback(Context ctx) {
		// Kept as the application context because onError casts it to MyApplaction to ask about
		// the network.
		this.context = ctx.getApplicationContext();
	}

	public LoadResultCallback(Context ctx, boolean showLoading) {
		this.context = ctx.getApplicationContext();
		this.showLoading = showLoading;
		dialog = new LoadingDialog(ctx);
	}

	@Override
	public void onAfter() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onAfter();
	}

	@Override
	public void onBefore(Request request) {
		if (showLoading && dialog != null) {
			dialog.show();
		}
		super.onBefore(request);
	}

	@Override
	public void onError(Request request, Exception e) {
		if (showLoading && dialog != null) {
			dialog.dismiss();
		}
		// With a network type of 0 or no connection, only the connect-network toast appears and
		// the exception-specific messages below are skipped.
		if (((MyApplaction) context).getNetworkType() == 0
				|| !((MyApplaction) context).isNetworkConnected()) {
			Toasts.showShort(context, "请连接网络");
			return;
		}
		// Only connect and timeout failures get a toast; JSON parse errors and every other
		// exception show nothing.
		if (e instanceof ConnectException) {
			Toasts.showShort(context, "网络请求错误");
		} else if (e instanceof SocketTimeoutException) {
			Toasts.showShort(context, "请求超时");
		} else if (e instanceof JsonSyntaxException) {

		}
	}

	@Override
	public void onResponse(T response) {

	}

}
