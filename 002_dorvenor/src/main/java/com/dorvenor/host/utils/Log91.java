/*
 * Forwards to android.util.Log; only the one-argument i uses the fixed tag 91wan, and the others
 * take the caller's tag.
 */
package com.dorvenor.host.utils;

import android.util.Log;

public class Log91 {

    private static final String TAG = "91wan";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
