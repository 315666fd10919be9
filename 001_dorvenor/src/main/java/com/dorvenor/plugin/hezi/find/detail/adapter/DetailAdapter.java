/*
 * Binds a list of plain strings, the game introduction texts of a detail page, one TextView row
 * each. Position 0 gets view type 0 and all other positions get type 1, but onCreateViewHolder
 * builds the same IntroduceItemHolder on the same layout for both, so the two types look alike.
 */
package com.dorvenor.plugin.hezi.find.detail.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;

/**
 * 详情页的游戏介绍
 */
public class DetailAdapter extends BaseRecyclerAdapter<String> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<String> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Either view type yields the same holder and layout; only the type number, by which
        // RecyclerView pools its views, differs.
        if (viewType == 0) {
            return new IntroduceItemHolder(inflateView(parent, R.layout.detail_game_introduce_item));
        }
        return new IntroduceItemHolder(inflateView(parent, R.layout.detail_game_introduce_item));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    static class IntroduceItemHolder extends BaseRecyclerViewHolder<String> {
        private TextView tvIntroduce;

        public IntroduceItemHolder(@NonNull View itemView) {
            super(itemView);
            tvIntroduce = itemView.findViewById(R.id.item_detail_game_introduce);
        }

        @Override
        public void onBindView(String introduce, int position) {
            tvIntroduce.setText(introduce);
        }
    }

}
