package com.dorvenor.client;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded plug-in file lies; its resources are added by ResHelper.
 */
public class HeZiPluginPath {

    private static File apkPluginRes;

    public static void setApkPluginRes(File file) {
        apkPluginRes = file;
    }

    public static File getApkPluginRes(Context context) {
        return apkPluginRes;
    }
}
