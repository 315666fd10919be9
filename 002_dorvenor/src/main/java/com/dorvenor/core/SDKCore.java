package com.dorvenor.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvenor.host.utils.Log91;

import java.util.LinkedList;
import java.util.NoSuchElementException;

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
        Smith applicationContextSmith = new Smith(mPackageInfo, "mClassLoader");
        if (mHostClassLoader == null) {
            mHostClassLoader = (ClassLoader) applicationContextSmith.get();
        }

        injectClassLoader = new InjectClassLoader(mHostClassLoader, mPluginClassLoader);

        applicationContextSmith.set(injectClassLoader);

        if (isMHostClassLoaderExists) {
            baseContextSmith.set(injectClassLoader);
        }

    }


}
