package com.dorvenor.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvenor.client.HeZiPluginPath;
import com.dorvenor.core.res.ResourceUtils;
import com.dorvenor.hezi.ApiConstant;
import com.dorvenor.hezi.JYGameConfig;
import com.dorvenor.hezi.OnH5InitListener;
import com.dorvenor.host.utils.Log91;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import dalvik.system.DexClassLoader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SDKCore {

    public static String mAppId;

    private static final String TAG = "91wan_PluginLauncher";

    private static HostObservable eventObservable = new HostObservable();


    public static HostObservable getEventObservable() {
        return eventObservable;
    }

    private static PropertiesInfo info;

    private static InjectClassLoader injectClassLoader;

    public static boolean hasComplete;

    private static Handler handler = new Handler(Looper.getMainLooper()) {
    };

    private static LinkedList<Runnable> queues = new LinkedList<>();

    public static void sendEvent(final String eventJson) {
        queues.add(new Runnable() {
            @Override
            public void run() {

                try {
                    if (eventJson != null && !eventJson.equals("")) {
                        getEventObservable().setChangeByData(eventJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        if (hasComplete) {
            managerQueue();
        }


    }

    public static void managerQueue() {

        if (queues.size() > 0) {
            Runnable waitTask = null;
            try {
                waitTask = queues.removeFirst();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }
            if (waitTask != null) {
                handler.postDelayed(waitTask, 200);
            }
            managerQueue();
        }
    }

    public static final int FAIL_CONFIG = 1;
    public static final int FAIL_START = 2;
    public static final int FAIL_DOWNLOAD = 3;
    public static final int FAIL_INJECT = 4;

    /**
     * Starts the game box: reads the config, asks the start API for the plug-in file, downloads it,
     * puts its classes and resources in place, releases the queued events and starts the plug-in.
     */
    public static void launch(final Activity activity, final LaunchListener listener) {
        JYGameConfig.initGameConfig(activity, new OnH5InitListener() {
            @Override
            public void onSuccess() {
                mAppId = JYGameConfig.appId;
                ApiConstant.initAPI();
                requestStart(activity, listener);
            }

            @Override
            public void onFail(String msg) {
                Log91.e(TAG, msg);
                listener.onFail(FAIL_CONFIG);
            }
        });
    }

    private static void requestStart(final Activity activity, final LaunchListener listener) {
        final Request request = new Request.Builder().url(ApiConstant.APP_START)
                .header("appId", JYGameConfig.appId).header("agentId", JYGameConfig.agentId).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pluginUrl = null;
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        pluginUrl = new JSONObject(response.body().string()).getJSONObject("data").getString("plugin_url");
                    }
                } catch (Exception e) {
                    Log91.e(TAG, "start request: " + e);
                }
                final String url = pluginUrl;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null) {
                            listener.onFail(FAIL_START);
                        } else {
                            downloadPlugin(activity, url, listener);
                        }
                    }
                });
            }
        }).start();
    }

    private static void downloadPlugin(final Activity activity, String url, final LaunchListener listener) {
        UpdateDownloader.getInstance().download(url, activity, new UpdateDownloader.DownloadCallback() {
            @Override
            public void onComplete(final File apkFile) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPlugin(activity, apkFile, listener);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log91.e(TAG, "download: " + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(FAIL_DOWNLOAD);
                    }
                });
            }
        });
    }

    private static void loadPlugin(Activity activity, File apkFile, LaunchListener listener) {
        try {
            File dexDir = activity.getDir("plugin_dex", Context.MODE_PRIVATE);
            ClassLoader pluginLoader = new DexClassLoader(apkFile.getAbsolutePath(), dexDir.getAbsolutePath(), null, activity.getClassLoader());
            resetSystemClassLoader(activity, pluginLoader);
            HeZiPluginPath.setApkPluginRes(apkFile);
            ResourceUtils.getInstance().injectResource(activity, injectClassLoader);
            hasComplete = true;
            managerQueue();
            listener.onComplete();
            Class<?> plugin = injectClassLoader.loadClass("com.dorvenor.plugin.api.DorveNorHeZiPlugin");
            Object entry = plugin.getMethod("getInstance").invoke(null);
            plugin.getMethod("start", Activity.class, String.class, String.class, String.class)
                    .invoke(entry, activity, JYGameConfig.appId, JYGameConfig.agentId, ApiConstant.APP_HZ_BASE);
        } catch (Exception e) {
            Log91.e(TAG, "load plugin: " + e);
            listener.onFail(FAIL_INJECT);
        }
    }

    public interface LaunchListener {

        void onFail(int code);

        void onComplete();

    }

    public static InjectClassLoader getSystemClassLoader() {
        return injectClassLoader;
    }

    public static void resetSystemClassLoader(Context context, ClassLoader mPluginClassLoader) throws NoSuchFieldException, IllegalAccessException {
        Context mBase = (Context) new Smith(context, "mBase").get();
        Smith baseContextSmith = new Smith(mBase, "mClassLoader");
        ClassLoader mHostClassLoader = null;
        boolean isMHostClassLoaderExists = false;
        try {
            mHostClassLoader = (ClassLoader) baseContextSmith.get();
            isMHostClassLoaderExists = mHostClassLoader != null;
        } catch (Exception e) {
            Log91.i(TAG, "mBaseAppRuntimeClassLoader" + e.getMessage());
        }

        Object mPackageInfo = new Smith(mBase, "mPackageInfo").get();
        Smith packageInfoSmith = new Smith(mPackageInfo, "mClassLoader");
        if (mHostClassLoader == null) {
            mHostClassLoader = (ClassLoader) packageInfoSmith.get();
        }

        injectClassLoader = new InjectClassLoader(mHostClassLoader, mPluginClassLoader);

        packageInfoSmith.set(injectClassLoader);

        if (isMHostClassLoaderExists) {
            baseContextSmith.set(injectClassLoader);
        }

    }


}
