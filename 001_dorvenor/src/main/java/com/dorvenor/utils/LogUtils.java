/*
 * Writes debug log lines under the single tag "dorvenor".
 */
package com.dorvenor.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "dorvenor";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
