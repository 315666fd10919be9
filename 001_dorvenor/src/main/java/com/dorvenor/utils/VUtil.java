/*
 * Finds the status bar height in pixels by looking up the platform's internal status_bar_height
 * dimension through reflection and resolving it with the app's resources.
 */
package com.dorvenor.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 获取view的属性或状态
 */
public class VUtil {
    /**
     * 获取顶部状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Any failure in the lookup is caught and printed, so the method returns 0 instead of
        // throwing.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is read through its string form.
            // getDimensionPixelSize then turns that dimension into pixels for the current density.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
