/*
 * Recycler adapter for search results: a caller appends pages of GameBean with addData or empties
 * the list with clearData. Each row shows the game's name, icon, type name, size, server text, a
 * platform badge and a download label set by GameDownUtil. Tapping a row opens the game's detail
 * screen by id.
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
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchGameListAdapter extends BaseRecyclerAdapter<GameBean> {

    /**
     * Appends a page of results to the end of the inherited data list; a null page is treated as
     * empty, so nothing is added. No notify call is made here, so the caller must refresh the
     * RecyclerView after adding.
     */
    public void addData(List<GameBean> arrayList) {

        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        data.addAll(arrayList);
    }

    /**
     * Empties the list, for example before a new query's first page; like addData, it does not
     * notify the view.
     */
    public void clearData() {

        data.clear();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticesItemHolder(inflateView(parent, R.layout.search_game_list_item));
    }

    /**
     * Adds nothing to the base class binding.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Looks up every row view once in the constructor, so binding only sets values.
     */
    static class NoticesItemHolder extends BaseRecyclerViewHolder<GameBean> {

        private View item;
        private ImageView gameIcon;
        private TextView typeName;
        private TextView gameName;
        private TextView gameSize;
        private TextView gameServer;
        private ImageView gameType;
        private TextView tv_list_down_1;

        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_game_icon);
            gameType = itemView.findViewById(R.id.item_game_type);
            gameName = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            gameSize = itemView.findViewById(R.id.item_game_size);
            gameServer = itemView.findViewById(R.id.item_game_server);

            tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);
        }

        @Override
        public void onBindView(GameBean data, int position) {

            gameName.setText(data.getName());
            GlideUtil.roundCenterCropDraw(data.getIcon(), gameIcon);
            typeName.setText(data.getGame_type_name());
            gameSize.setText(data.getSize());
            gameServer.setText(data.getGame_server());
            // Platform 1 gets the Android badge; any other value, such as 0 or 2, gets the H5
            // badge.
            gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);

            // The download label is chosen from the whole GameBean, so GameDownUtil receives the
            // bean rather than a single field.
            GameDownUtil.setDownPlatformText(tv_list_down_1, data);

            // Set again on each bind, so the captured data matches the row after recycling.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(v.getContext(), data.getId());

                }
            });
        }
    }
}
