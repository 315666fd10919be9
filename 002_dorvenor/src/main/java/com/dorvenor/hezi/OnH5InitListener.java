/*
 * Receives the outcome of game config loading, with a failure message.
 */
package com.dorvenor.hezi;

public interface OnH5InitListener {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     */
    void onFail(String msg);
}
