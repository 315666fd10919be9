/*
 * Holds the SDK base URL and start endpoint as mutable statics; initAPI turns them into a full
 * start URL.
 */
package com.dorvenor.hezi;

import android.text.TextUtils;

public class ApiConstant {

    //SDK基本请求地址
    public static String APP_HZ_BASE = "https://sdk-host.example";

    //SDK启动接口
    public static String APP_START = "start";

    public static void initAPI(){
        if (TextUtils.isEmpty(APP_HZ_BASE))
            return;
        if (!APP_HZ_BASE.endsWith("/")){
            APP_HZ_BASE += "/";
        }
        // Skipped when APP_START already contains the base, so calling initAPI again doesn't
        // prefix it twice.
        if (!APP_START.contains(APP_HZ_BASE)){
            APP_START = APP_HZ_BASE + APP_START;
        }
    }
}
