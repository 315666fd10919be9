package com.dorvenor.plugin.hezi.down;

import android.content.Context;

public class DownLoadActivity {

    public static void toDownLoadActivity(Context context) {
    }
}
