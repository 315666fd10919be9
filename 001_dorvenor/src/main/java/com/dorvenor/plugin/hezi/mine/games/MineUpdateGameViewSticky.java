package com.dorvenor.plugin.hezi.mine.games;

import android.content.Context;
import android.widget.FrameLayout;

public class MineUpdateGameViewSticky extends FrameLayout {

    public MineUpdateGameViewSticky(Context context) {
        super(context);
    }
}
