/*
 * Builds one Resources object whose AssetManager holds both the installed host APK and an external
 * plugin resource file, so lookups can reach either. The first getInstance call builds it from the
 * given context, and later calls return that instance whatever context they pass. init creates an
 * empty AssetManager, adds the base APK path and then the plugin resource path through the hidden
 * addAssetPath method, and wraps it with the context's display metrics and configuration. If any
 * step throws, the trace is printed and both getters return null.
 */
package com.dorvenor.core.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dorvenor.client.HeZiPluginPath;
import com.dorvenor.host.utils.Log91;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 替换Activity的Resource
 */
public class ResHelper{

    /**
     * Created lazily and never reset, so the first caller's context decides which paths are
     * loaded.
     */
    private static ResHelper instance;

    private AssetManager mAssetManager;

    private Resources mResources;

    public static ResHelper getInstance(Context activity){
        if (instance == null){
            instance = new ResHelper(activity);
        }
        return instance;
    }

    private ResHelper(Context context){
       init(context);
    }

    private void init(Context context){
        try {
            // addAssetPath is not public API, so the manager and the method are both reached by
            // reflection.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            String resFilePath = HeZiPluginPath.getApkPluginRes(context).getAbsolutePath();
            File file = new File(context.getFilesDir(), "/sdk/res");
            Log91.i("res的路径--->" + resFilePath);
            String orignalApkPath = baseApkPath(context);
            // The host APK goes in first so its own resources stay visible next to the plugin's; a
            // null or empty path skips it.
            if (!TextUtils.isEmpty(orignalApkPath)){//add apk to assetManager
                Log91.i("重设原生资源--->" + orignalApkPath);
                addAssetPath.invoke(assetManager, orignalApkPath);
            }

            Log91.i("设置外置资源resFilePath--->" + resFilePath);
            addAssetPath.invoke(assetManager, resFilePath);

            // 用合并后的AssetManager创建新的Resources
            mResources = new Resources(assetManager,
                    context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            // Taken from the new Resources so getAssetManager hands out the same manager that the
            // Resources reads from.
            mAssetManager =mResources.getAssets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取系统包管理器已经安装的APK绝对路径
     * @param context
     * @return
     */
    public String baseApkPath(Context context){
        String realApkPath = null;
        try{
            realApkPath =  context.getApplicationContext().getPackageResourcePath();

            if (realApkPath == null){
                // Fallback only when getPackageResourcePath gives null: only the first line of the
                // pm output is read.
                Process process = Runtime.getRuntime().exec("pm path "+context.getPackageName());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                realApkPath = bufferedReader.readLine();
            }
            // Keeps the text from the first slash on, so a line like
            // "package:/data/app/x/base.apk" becomes "/data/app/x/base.apk".
            realApkPath = realApkPath.substring(realApkPath.indexOf("/"));
        }catch (IOException e) {
            e.printStackTrace();
        }
        return realApkPath;
    }

    public AssetManager getAssetManager(){
        return mAssetManager;
    }

    public Resources getResources(){
        return mResources;
    }
}
