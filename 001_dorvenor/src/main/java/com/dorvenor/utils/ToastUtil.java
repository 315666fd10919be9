/*
 * Shows short toasts but drops any message that arrives within 1500 ms of the last shown one,
 * using one static timestamp for the whole process.
 */
package com.dorvenor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    static long lastToastTime;//上次弹Toast的时间

    public static void makeText(Context context, String msg) {
        // A null or empty message returns here and leaves the timer unchanged.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long thisTime = System.currentTimeMillis();
        // Example: a toast is shown at 1000 ms and the next call comes at 2400 ms, a gap of 1400,
        // so it is skipped. A call at 2600 ms would show, and skipped calls never move
        // lastToastTime.
        if ((thisTime - lastToastTime) > 1500) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        }
    }
}
