/*
 * sendRequest posts the given RequestParams through the shared client and maps xUtils events onto
 * RequestCallback: a success or error is forwarded with its requestCode, and onComplete is sent
 * from onFinished. An optional blocking progress dialog opens in onStarted and closes before a
 * result is forwarded.
 */
package com.obvivan.medicine.http;

import android.app.ProgressDialog;
import android.content.Context;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.obvivan.medicine.callback.EmptyCallback;

/**
 * Holds one client from x.http() and reports each upload to a RequestCallback, tagged with the
 * caller's requestCode.
 */
public class HttpRequester {
    private static HttpRequester instance = null;

    private HttpManager client;

    /**
     * 构造器
     */
    private HttpRequester(Context context) {
        super();
        client = x.http();
    }

    /**
     * 单例获取方法
     */
    public static HttpRequester getInstance(Context context) {
        // Double-checked: the lock is taken only while no instance exists; later calls reuse the
        // first client and their context is ignored.
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    /**
     * 文件上传
     */
    public void sendRequest(final Context context, RequestParams params, final RequestCallback callback, final int requestCode,
            final boolean showDialog) {
        // Each call gets its own callback object, so concurrent uploads keep separate dialogs and
        // requestCodes.
        client.post(params, new EmptyCallback() {
            // Set in onStarted() only when showDialog is true. Otherwise it stays null and the dismiss
            // blocks do nothing.
            private ProgressDialog progressDialog = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 请求取消的时候
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onStarted() {
                // 发起请求之前的回调方法
                if (showDialog) {
                    // Built from the caller's context, which must be able to show a window, such
                    // as an Activity.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("正在上传中，请稍后…");
                    // Neither back nor outside touches close it; only the request's own outcome
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(String res) {
                // 请求成功时执行的操作
                if (progressDialog != null) {
                    // Closed before the callback runs, so work done in onSuccess happens with the
                    // dialog gone.
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onSuccess(res, requestCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 请求失败时执行的方法
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onError(requestCode, ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // 请求结束时执行的操作
                callback.onComplete(requestCode);
            }
        });
    }


}
