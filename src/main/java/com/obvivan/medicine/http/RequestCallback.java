package com.obvivan.medicine.http;

/**
 * 请求回调处理接口
 *
 */
public interface RequestCallback {
    /**
     * 回调方法
     */
    public abstract void onSuccess(Object res, int requestCode);

    /**
     * requestCode is the value passed to sendRequest, letting one callback tell several calls apart.
     */
    public abstract void onComplete(int requestCode);

    public abstract void onError(int requestCode, Throwable ex, boolean isOnCallback);
}
