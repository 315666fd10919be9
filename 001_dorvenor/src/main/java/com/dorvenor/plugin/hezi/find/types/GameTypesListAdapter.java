/*
 * Backs the game list for a chosen type. Position 0 is a two-option platform header, and later
 * positions are game cards with name, type, server, gift count, icon and a download button. The
 * category passed to the constructor sets which option is highlighted first, and an empty GameBean
 * added at index 0 by the constructor and clearData keeps the header at position 0. A header tap
 * sets category 1 or 3, restyles the header and notifies the HeaderItemClickListener; each rebind
 * of the header reapplies the stored category. GameListChildAdapter also uses its
 * GameListHeaderHolder.
 */
package com.dorvenor.plugin.hezi.find.types;

import android.graphics.Color;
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

public class GameTypesListAdapter extends BaseRecyclerAdapter<GameBean> {
    /**
     * Set by onCreateViewHolder for view type 0; the header listeners restyle this holder.
     */
    GameListHeaderHolder headerHolder;
    /**
     * Holds the constructor's category until a header tap changes it to 1 or 3. onSelect treats 3
     * as the second option and anything else as the first.
     */
    int game_category;
    HeaderItemClickListener headerItemClickListener;

    /**
     * Adds an empty item as the header's slot; it must come before any game items.
     */
    public void addHeader() {
        data.add(new GameBean());
    }

    /**
     * The header placeholder is re-added at once so that the next page's games start at position
     * 1. No notify call is made.
     */
    public void clearData() {
        data.clear();
        addHeader();
    }

    /**
     * Null appends nothing; the caller must notify the adapter after adding.
     */
    public void addData(List<GameBean> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        data.addAll(datas);
    }

    public void setHeaderItemClickListener(HeaderItemClickListener headerItemClickListener) {
        this.headerItemClickListener = headerItemClickListener;
    }

    /**
     * addHeader runs first so that position 0 is the header even before any data arrives.
     */
    public GameTypesListAdapter(int game_category) {
        addHeader();
        this.game_category = game_category;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            headerHolder = new GameListHeaderHolder(inflateView(parent, R.layout.fragment_find_header_item));
            headerHolder.androidItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    game_category = 1;
                    headerHolder.onSelect(game_category);
                    if (headerItemClickListener != null) {
                        headerItemClickListener.onItemClick(game_category);
                    }
                }
            });
            headerHolder.h5Item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    game_category = 3;
                    headerHolder.onSelect(game_category);
                    if (headerItemClickListener != null) {
                        headerItemClickListener.onItemClick(game_category);
                    }
                }
            });
            return headerHolder;
        } else {
            // Game rows use a different layout from GameListChildAdapter's, with their own icon
            // and download view ids.
            return new GameListItemHolder(inflateView(parent, R.layout.fragment_find_game_item));
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header selection is not stored in any GameBean, so it is reapplied from
        // game_category on each header bind.
        if (holder instanceof GameListHeaderHolder) {
            ((GameListHeaderHolder) holder).onSelect(game_category);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Header with an Android option and an H5 option. It binds nothing from data and shows its
     * selection only through onSelect.
     */
    static class GameListHeaderHolder extends BaseRecyclerViewHolder<GameBean> {

        View androidItem;
        ImageView androidIcon;
        TextView tvAndroid;
        View h5Item;
        ImageView h5Icon;
        TextView tvH5;


        public GameListHeaderHolder(@NonNull View itemView) {
            super(itemView);
            androidItem = itemView.findViewById(R.id.item_find_android_item);
            androidIcon = itemView.findViewById(R.id.item_find_android_icon);
            tvAndroid = itemView.findViewById(R.id.item_find_android);
            h5Item = itemView.findViewById(R.id.item_find_H5_item);
            h5Icon = itemView.findViewById(R.id.item_find_H5_icon);
            tvH5 = itemView.findViewById(R.id.item_find_H5);
        }

        /**
         * Nothing to bind, because the placeholder GameBean carries no data.
         */
        @Override
        public void onBindView(GameBean data, int pos) {
        }


        /**
         * Highlights exactly one option: 3 selects H5, and any other value selects Android. For
         * example, a constructor value of 2 leaves Android highlighted.
         */
        public void onSelect(int game_category) {
            if (game_category == 3) {
                tvAndroid.setTextColor(Color.parseColor("#707070"));
                androidItem.setSelected(false);
                tvH5.setTextColor(Color.parseColor("#4581E0"));
                h5Item.setSelected(true);
            } else {
                tvH5.setTextColor(Color.parseColor("#707070"));
                h5Item.setSelected(false);
                tvAndroid.setTextColor(Color.parseColor("#4581E0"));
                androidItem.setSelected(true);
            }
        }
    }


    /**
     * Plain game row with no rank styling.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<GameBean> {

        private View item;
        private TextView gameNameTx;
        private ImageView gameIcon;
        private ImageView gameType;
        private TextView typeName;
        private TextView openServer;
        private TextView gameGift;
        private TextView tv_list_down_1;

        public GameListItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameType = itemView.findViewById(R.id.item_game_type);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            openServer = itemView.findViewById(R.id.item_game_server);
            gameGift = itemView.findViewById(R.id.item_game_gift);
            tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);
        }

        @Override
        public void onBindView(final GameBean data, int pos) {
            gameNameTx.setText(data.getName());
            typeName.setText(data.getGame_type_name());
            openServer.setText(data.getGame_server());
            // The gift count is joined with a fixed suffix, so 5 shows as 5 followed by that
            // suffix.
            gameGift.setText(data.getGift_nums() + "个礼包");
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // Only platform 1 shows the Android logo; every other value shows the H5 logo.
            if (data.getPlatform() == 1) {
                gameType.setImageResource(R.mipmap.hezi_android_logo);
            } else {
                gameType.setImageResource(R.mipmap.hezi_h5_logo);
            }
            // The listener is replaced on each bind so that it opens the game this recycled row
            // now holds.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            GameDownUtil.setDownPlatformText(tv_list_down_1, data);
        }
    }
}
