/*
 * Runs the box's start-up: it stores the ids, points every API path at the host's base, sends the
 * start request, copies the reply into DorveNorConstants and then picks a splash to show before
 * JYhzMainDialog. A failed request shows its error as a toast and opens the main dialog straight
 * away, with no splash.
 */
package com.dorvenor.plugin.hezi;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvenor.plugin.hezi.bean.AppStartBean;
import com.dorvenor.plugin.hezi.bean.SplashBean;
import com.dorvenor.plugin.hezi.main.JYhzSplashDialog;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import java.util.List;

/**
 * The box's start: the start request, the constants from its reply, the splash, then the main window.
 */
public class APPStart {

    /**
     * Default values; start overwrites both with the host's ids.
     */
    public static String appId = "10001";

    public static String agentId = "0";

    public static void start(final Activity activity, String appId, String agentId, String baseUrl) {
        APPStart.appId = appId;
        APPStart.agentId = agentId;
        // Prefixes the paths before the request goes out; the reply may later switch them to
        // another base.
        ApiConstants.initAPI(baseUrl);
        NetApi.appInit(new JsonCallback<AppStartBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(activity, e.getMessage());
                new JYhzMainDialog(activity).show();
            }

            @Override
            public void onResponse(AppStartBean bean) {
                // An empty api_url keeps the host's base; initAPI also ignores empty input.
                if (!TextUtils.isEmpty(bean.getApi_url())) {
                    ApiConstants.initAPI(bean.getApi_url());
                }
                DorveNorConstants.GZH = bean.getGZH();
                DorveNorConstants.QQ = first(bean.getQQ());
                DorveNorConstants.PHONE = first(bean.getPHONE());
                DorveNorConstants.Privacy_URL = bean.getPrivacy_url();
                DorveNorConstants.Referer = bean.getRefer_url();
                showSplash(activity, bean);
            }
        });
    }

    private static void showSplash(final Activity activity, AppStartBean bean) {
        int type;
        List<SplashBean> pictures;
        // Guide pictures show once: the flag is cleared only in this branch, so a first run with
        // no guide pictures keeps the flag for the next start and falls through to adverts.
        if (SharedPreferencesUtils.getInstance().getIsGuess(activity) && notEmpty(bean.getGuide_picture())) {
            SharedPreferencesUtils.getInstance().setIsGuess(activity, false);
            type = JYhzSplashDialog.GUIDES;
            pictures = bean.getGuide_picture();
        } else if (notEmpty(bean.getAdvertisement_picture())) {
            type = JYhzSplashDialog.ADVERT;
            pictures = bean.getAdvertisement_picture();
        } else if (notEmpty(bean.getScreen_picture())) {
            type = JYhzSplashDialog.SPLASH;
            pictures = bean.getScreen_picture();
        } else {
            new JYhzMainDialog(activity).show();
            return;
        }
        new JYhzSplashDialog(activity, type, pictures, new JYhzSplashDialog.SplashCall() {
            @Override
            public void call() {
                new JYhzMainDialog(activity).show();
            }
        }).show();
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Example: ["a","b"] gives "a"; null or empty gives "".
     */
    private static String first(List<String> list) {
        return notEmpty(list) ? list.get(0) : "";
    }
}
