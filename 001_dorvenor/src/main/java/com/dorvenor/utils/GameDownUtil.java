package com.dorvenor.utils;

import android.widget.TextView;

import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.bean.home.HomeHeavy;

public class GameDownUtil {

    public static void setDownPlatformText(TextView textView, GameBean game) {
    }

    public static void setDownPlatformText(TextView textView, HomeHeavy game) {
    }

    public static void setViewMapText(String gameId) {
    }

    public static void deleteDownTask(String gameId) {
    }
}
