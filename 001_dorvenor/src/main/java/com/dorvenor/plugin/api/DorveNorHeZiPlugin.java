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
 * host Activity that plug-in views inflate with and posts that Activity's lifecycle as ActivityLife
 * events: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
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

    private void post(Activity a, int type) {
        if (a == activity) {
            EventBus.getDefault().post(new ActivityLife(type));
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        post(a, 1);
    }

    @Override
    public void onActivityStarted(Activity a) {
        post(a, 2);
    }

    @Override
    public void onActivityResumed(Activity a) {
        post(a, 3);
    }

    @Override
    public void onActivityPaused(Activity a) {
        post(a, 4);
    }

    @Override
    public void onActivityStopped(Activity a) {
        post(a, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        post(a, 6);
    }
}
