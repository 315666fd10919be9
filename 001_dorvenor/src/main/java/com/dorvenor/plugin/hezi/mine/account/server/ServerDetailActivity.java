package com.dorvenor.plugin.hezi.mine.account.server;

import android.content.Context;

import com.dorvenor.plugin.hezi.bean.Question;

public class ServerDetailActivity {

    public static void toServerDetail(Context context, Question question) {
    }
}
