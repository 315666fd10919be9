/*
 * Lazily caches one ConnectivityManager taken from the application context, returning null for a
 * null context and the cached instance on every later call.
 */
package com.dorvenor.plugin.hezi.net;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityManagerUtil {
    private static ConnectivityManager instance;
    public static ConnectivityManager getInstance(Context context){
        if(context == null){
            return null;
        }
        if(instance == null){
            instance = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return instance;
    }
}
