package com.dorvenor.plugin.hezi.net;

/**
 * Generic success and error pair. T is the type of the parsed success payload.
 */
public interface HttpCallBack<T> {
    /**
     * 请求成功回调
     * @param data
     */
    void onSuccess(T data);

    /**
     * 请求异常回调
     * @param e
     */
    void onError(Exception e);
}
