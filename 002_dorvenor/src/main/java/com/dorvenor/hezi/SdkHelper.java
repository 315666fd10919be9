/*
 * Forwards game lifecycle events to SDKCore as small JSON strings of the form {"eventName":"..."},
 * and passes plugin messages through unchanged.
 */
package com.dorvenor.hezi;

import com.dorvenor.core.SDKCore;

public class SdkHelper {
    public static final String TAG = "91wanh5_SdkHelper";

    /**
     * 收到返回主应用事件
     */
    public static void toMain() {
        SDKCore.sendEvent("{\"eventName\":\"" + "toMain" + "\"}");
    }

    /**
     * 收到游戏最小化事件
     */
    public static void onPause() {
        SDKCore.sendEvent("{\"eventName\":\"" + "onPause" + "\"}");
    }

    /**
     * 收到游戏退出事件
     */
    public static void exitGame() {
        SDKCore.sendEvent("{\"eventName\":\"" + "exitGame" + "\"}");
    }

    /**
     * 收到游戏Native消息
     */
    public static void pluginMessage(Object msgJson) {
        // Sent as its toString text without checks, so it must already be JSON; null throws.
        SDKCore.sendEvent(msgJson.toString());
    }

    public static native void nativeAndroidMessage(String json);
}
