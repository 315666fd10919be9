package com.dorvenor.plugin.api;

import android.app.Activity;

/**
 * The plug-in's entry object. It holds the host Activity that plug-in views inflate with.
 */
public class DorveNorHeZiPlugin {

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
        this.activity = activity;
    }
}
