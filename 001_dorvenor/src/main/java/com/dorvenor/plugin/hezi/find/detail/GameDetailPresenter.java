package com.dorvenor.plugin.hezi.find.detail;

import android.content.Context;

public class GameDetailPresenter {

    public static void toGameDetail(Context context, String gameId) {
    }
}
