package com.dorvenor.plugin.hezi.find.detail;

import android.content.Context;

public class GameDetailPresenter {

    /**
     * Opens the detail page of one game; it loads its own data.
     */
    public static void toGameDetail(Context context, String gameId) {
        new GameDetailDialog(context, gameId).show();
    }
}
