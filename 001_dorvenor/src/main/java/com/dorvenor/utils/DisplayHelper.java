/*
 * The single instance is built from the first context given and reused after that, so the screen
 * side it holds is read once.
 */
package com.dorvenor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes drawn for a 1080 px wide design to the screen's smaller side.
 */
public class DisplayHelper {

    private static final float DESIGN_MIN_WIDTH = 1080f;
    private static DisplayHelper instance;

    private final int minWidth;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side makes the result the same in portrait and landscape.
        minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public int getSizeByMinWidth(int designPx) {
        // On a 720 px wide screen, 100 design px give 100 × 720 / 1080 = 66.7, which rounds to 67.
        return Math.round(designPx * minWidth / DESIGN_MIN_WIDTH);
    }
}
