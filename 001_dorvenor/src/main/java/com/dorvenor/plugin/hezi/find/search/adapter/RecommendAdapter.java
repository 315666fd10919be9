/*
 * Recycler adapter for the recommended games on the search page: each HomeToday item shows its
 * name and a rounded icon loaded through GlideUtil. Tapping an item opens that game's detail
 * screen via GameDetailPresenter, using the item's id.
 */
package com.dorvenor.plugin.hezi.find.search.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.utils.GlideUtil;

public class RecommendAdapter extends BaseRecyclerAdapter<HomeToday> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<HomeToday> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticesItemHolder(inflateView(parent, R.layout.search_recommend_item));
    }

    /**
     * Holds the views of one search_recommend_item row, looked up once at creation so that binding
     * does no view searches.
     */
    static class NoticesItemHolder extends BaseRecyclerViewHolder<HomeToday> {

        private View item;
        private ImageView gameIcon;
        private TextView gameName;

        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_search_recommend);
            gameIcon = itemView.findViewById(R.id.item_game_icon);
            gameName = itemView.findViewById(R.id.item_game_name);
        }

        @Override
        public void onBindView(HomeToday data, int position) {
            gameName.setText(data.getName());
            GlideUtil.roundCenterCropDraw(data.getIcon(), gameIcon, 5);
            // The listener is replaced on every bind and captures the current data, so a recycled
            // row always opens the game it now shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(v.getContext(), data.getId());

                }
            });
        }
    }
}
