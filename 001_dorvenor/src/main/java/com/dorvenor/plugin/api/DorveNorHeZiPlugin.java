package com.dorvenor.plugin.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvenor.plugin.hezi.APPStart;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.account.ActivityLife;

import org.greenrobot.eventbus.EventBus;

/**
 * The plug-in's entry object, started by the host through the injected class loader. It holds the
 * host Activity that plug-in views inflate with and posts ActivityLife(3) each time that Activity
 * resumes, that is, when the user comes back to the box (from an installer or a payment app).
 */
public class DorveNorHeZiPlugin implements Application.ActivityLifecycleCallbacks {

    private static DorveNorHeZiPlugin instance;

    private Activity activity;

    public static synchronized DorveNorHeZiPlugin getInstance() {
        if (instance == null) {
            instance = new DorveNorHeZiPlugin();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        if (this.activity != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        this.activity = activity;
        DorveNorConstants.application = activity.getApplication();
        DorveNorConstants.appContent = activity.getApplicationContext();
        DorveNorConstants.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Called by the host once the plug-in is in place: keeps the Activity, then runs the box's start
     * (start request, splash, main window) against the host's API base.
     */
    public void start(Activity activity, String appId, String agentId, String baseUrl) {
        setActivity(activity);
        APPStart.start(activity, appId, agentId, baseUrl);
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a == activity) {
            EventBus.getDefault().post(new ActivityLife(3));
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
