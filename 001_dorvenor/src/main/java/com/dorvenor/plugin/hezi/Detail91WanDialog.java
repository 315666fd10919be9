package com.dorvenor.plugin.hezi;

import android.content.Context;

public class Detail91WanDialog {

    public static void toDetail91WanActivity(Context context, int type, int subType, String json) {
    }
}
