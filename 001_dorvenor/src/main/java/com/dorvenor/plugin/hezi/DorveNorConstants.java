/*
 * Process-wide static state shared across the plugin: the application and context handed to H5
 * pages, login and HTTP-init flags, the default config file name, and service contact strings.
 */
package com.dorvenor.plugin.hezi;

import android.app.Application;
import android.content.Context;

public class DorveNorConstants {

    public static Application application = null;
    /**
     * 用于传递给H5
     */
    public static Context appContent = null;
    /**
     * 是否登录
     */
    public static boolean isLogin;

    /**
     * http 请求初始化
     */
    public static boolean initHttp;
    /**
     * 默认配置文件名称
     */
    public static String HZ_APP_CONFIG = "hezi_config.json";

    public static String GZH = "";

    public static String Privacy_URL = "";
    public static String Referer = "";

    public static String PHONE = "";
    public static String QQ = "";
}
