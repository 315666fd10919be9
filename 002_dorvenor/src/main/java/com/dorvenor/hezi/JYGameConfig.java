/*
 * Reads appId, agentId and an optional baseUrl from the asset jy_hz_config.json into static fields
 * and ApiConstant. It reports the outcome to an OnH5InitListener synchronously on the calling
 * thread. Every failure path ends in onFail with a message, and only non-empty ids lead to
 * onSuccess.
 */
package com.dorvenor.hezi;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JYGameConfig {
    /**
     * Defaults hold until the JSON parses; optString then replaces them, with an empty string for
     * a missing key.
     */
    public static String appId = "10001";

    public static String agentId = "0";

    /**
     * Call this before ApiConstant.initAPI, since initAPI builds APP_START from whatever
     * APP_HZ_BASE holds at that moment.
     */
    public static void initGameConfig(Context context, OnH5InitListener onH5InitListener) {
        getGameInfo(context, onH5InitListener);
    }


    private static void getGameInfo(Context context, OnH5InitListener callback) {
        final AssetManager assets = context.getAssets();
        if (assets == null){
            if (callback != null){
                callback.onFail("获取assets失败");
            }
            return;
        }
        try {
            // A missing asset makes open throw, which the outer catch reports with the generic
            // configuration message.
            InputStream is = assets.open("jy_hz_config.json");
            if (is == null) {
                appId = "10001";
                agentId = "0";
                if (callback != null) {
                    callback.onFail("jy_hz_config.json文件不存在");
                }
                return;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are joined without separators, which JSON parsing tolerates.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            String json = stringBuilder.toString();
            if (TextUtils.isEmpty(json)) {
                callback.onFail("初始化失败");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                appId = jsonObject.optString("appId");
                agentId = jsonObject.optString("agentId");
                // An empty or absent baseUrl keeps the current base.
                String baseUrl = jsonObject.optString("baseUrl");
                if (!TextUtils.isEmpty(baseUrl)) {
                    ApiConstant.APP_HZ_BASE = baseUrl;
                }
                // Both ids must be non-empty, so a config missing either key fails here.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(agentId)) {
                    callback.onFail("参数文件错误");
                } else {
                    callback.onSuccess();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail("jy_hz_config.json配置错误");
                }

            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFail("jy_hz_config.json配置错误");
            }
        }
    }

}
