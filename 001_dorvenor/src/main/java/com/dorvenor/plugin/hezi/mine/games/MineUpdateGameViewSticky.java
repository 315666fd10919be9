package com.dorvenor.plugin.hezi.mine.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;

/**
 * The "待更新" tab of the mine page. No source of game updates exists, so it shows its empty state.
 */
public class MineUpdateGameViewSticky extends FrameLayout {

    public MineUpdateGameViewSticky(Context context) {
        super(context);
        View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.mine_game_list_view, this, false);
        addView(view);
        TextView emptyTv = view.findViewById(R.id.tv_mine_game_empty);
        emptyTv.setText("暂无待更新的游戏");
        emptyTv.setVisibility(VISIBLE);
    }
}
