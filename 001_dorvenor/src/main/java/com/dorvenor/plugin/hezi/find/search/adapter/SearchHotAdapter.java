/*
 * Recycler adapter for the hot-search name tags: it reuses the search_hot_item layout of the
 * history list and shows each GameName's name. On tap, it opens that game's detail screen with the
 * item's id through GameDetailPresenter.
 */
package com.dorvenor.plugin.hezi.find.search.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.find.GameName;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;

public class SearchHotAdapter extends BaseRecyclerAdapter<GameName> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameName> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticesItemHolder(inflateView(parent, R.layout.search_hot_item));
    }

    /**
     * Looks up the row container and the name text once per created view.
     */
    static class NoticesItemHolder extends BaseRecyclerViewHolder<GameName> {

        private View item;
        private TextView gameName;

        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_search_hot_item);
            gameName = itemView.findViewById(R.id.item_search_game_name);
        }

        @Override
        public void onBindView(GameName data, int position) {

            gameName.setText(data.getName());

            // Set during binding rather than creation so that the click captures this row's data;
            // rebinding a recycled row replaces the listener with one for its new game.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(v.getContext(), data.getId());

                }
            });
        }
    }
}
