package com.dorvenor.plugin.hezi.mine.games;

import android.content.Context;
import android.widget.FrameLayout;

public class MineGameViewSticky extends FrameLayout {

    public MineGameViewSticky(Context context, int type) {
        super(context);
    }

    public void loadingGames() {
    }
}
