package com.dorvenor.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class SelectorUtil {

    /**
     * A bar height px tall, filled, with rounded corners and a 1 px outline.
     */
    public static Drawable getDrawable(int height, int fillColor, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(1, strokeColor);
        drawable.setSize(-1, height);
        return drawable;
    }
}
