/*
 * Backs a list of games with their server time and server name. Position 0 is a header with two
 * options labelled for today and tomorrow, and every later position is a game card with one
 * uniform style. An empty GameBean at index 0, added by the constructor and by clearData, keeps
 * the header at position 0, so getItemViewType returns 0 there. Tapping an option stores category
 * 1 or 2, restyles the header through onSelect and passes the value to the
 * HeaderItemClickListener. onBindViewHolder reapplies the stored category whenever the header is
 * rebound.
 */
package com.dorvenor.plugin.hezi.find.types;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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

/**
 * 只有头部是当天和明天切换的筛选
 */

public class GameNewOpenAdapter extends BaseRecyclerAdapter<GameBean> {
    /**
     * Header holder from the most recent onCreateViewHolder call; both header listeners act on it.
     */
    GameListHeaderHolder headerHolder;
    /**
     * 1 selects the first (today) option and 2 the second. The default 0 also highlights the first
     * option, because onSelect only tests for 2.
     */
    int game_category;
    /**
     * May be null; a tap then only updates the header.
     */
    HeaderItemClickListener headerItemClickListener;

    public void setHeaderItemClickListener(HeaderItemClickListener headerItemClickListener) {
        this.headerItemClickListener = headerItemClickListener;
    }

    public GameNewOpenAdapter() {
        addHeader();
    }

    /**
     * Empty placeholder that must sit at index 0 before any games are added.
     */
    public void addHeader() {
        data.add(new GameBean());
    }

    /**
     * Dropping everything and re-adding the placeholder keeps the header at position 0. This
     * method does not notify the adapter.
     */
    public void clearData() {
        data.clear();
        addHeader();
    }

    public void setGame_category(int game_category) {
        this.game_category = game_category;
    }

    /**
     * A null page adds nothing. Items are appended after the header with no notify call.
     */
    public void addData(List<GameBean> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        data.addAll(datas);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header layout is the same one the platform filter uses; this holder's onBindView
            // relabels it.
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
                    // This adapter uses 2 for the second option, where the platform-filter
                    // adapters use 3, so the listener receives 1 or 2.
                    game_category = 2;
                    headerHolder.onSelect(game_category);
                    if (headerItemClickListener != null) {
                        headerItemClickListener.onItemClick(game_category);
                    }
                }
            });
            return headerHolder;
        } else {
            return new GameListItemHolder(inflateView(parent, R.layout.fragment_find_list_item));
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
        // game_category lives in the adapter, not in the data list, so it is reapplied each time
        // the header is bound.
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
     * Header holder local to this adapter. It relabels the shared layout and highlights the second
     * option on category 2 rather than 3.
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

        @Override
        public void onBindView(GameBean data, int pos) {
            // Icons and labels are fixed, so every bind gives the same text whatever the
            // placeholder GameBean holds.
            androidIcon.setImageResource(R.mipmap.hezi_today_logo);
            h5Icon.setImageResource(R.mipmap.hezi_tomorrow_logo);
            tvAndroid.setText("今天");
            tvH5.setText("明天");
        }


        /**
         * Exactly one option ends up selected: 2 picks the second option and any other value picks
         * the first. Both the text colour and the selected state are set each time, so a recycled
         * header does not keep the old choice.
         */
        public void onSelect(int game_category) {
            if (game_category == 2) {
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
     * Card for one game; unlike the ranked list, no position gets special styling.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<GameBean> {

        private View item;
        private TextView gameNameTx;
        private ImageView gameIcon;
        private ImageView gameType;
        private TextView typeName;
        private TextView gameServer;
        private TextView gameGift;
        private TextView gameDown;
        private ImageView gameNumIv;
        private View line;

        public GameListItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            line = itemView.findViewById(R.id.item_game_line);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            gameNumIv = itemView.findViewById(R.id.find_game_num_iv);
            gameIcon = itemView.findViewById(R.id.item_game_icon);
            gameType = itemView.findViewById(R.id.item_game_type);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            gameServer = itemView.findViewById(R.id.item_game_server);
            gameGift = itemView.findViewById(R.id.item_game_gift);
            gameDown = itemView.findViewById(R.id.item_game_down);
        }

        @Override
        public void onBindView(final GameBean data, int pos) {
            // Every style property is set on each bind, so a recycled view carries nothing over
            // from its previous bind.
            gameNumIv.setVisibility(View.GONE);
            item.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_white);
            gameNameTx.setTextColor(Color.parseColor("#505050"));
            typeName.setTextColor(Color.parseColor("#909090"));
            gameServer.setTextColor(Color.parseColor("#FE3106"));
            line.setBackgroundResource(R.color.jy_text_color_90);
            gameGift.setBackgroundResource(R.drawable.layer_bg_shape_menu_blue);
            gameGift.setTextColor(Color.parseColor("#4581E0"));
            gameDown.setBackgroundResource(R.drawable.item_btn_blue_bg);
            // Platform 1 shows the Android logo; anything else shows the H5 logo.
            gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);

            gameNameTx.setText(data.getName());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            typeName.setText(data.getGame_type_name());
            // Empty or null parts become empty strings, but the space between them stays. A time
            // of 10:00 with no name gives "10:00 " with a trailing space, and if both are missing
            // the text is a single space.
            String server_time = data.getServer_time();
            String server_name = data.getServer_name();
            StringBuilder serverTxt = new StringBuilder();
                serverTxt.append(TextUtils.isEmpty(server_time) ? "" :
                        server_time).append(" ").append(TextUtils.isEmpty(server_name) ? "" : server_name);
            gameServer.setText(serverTxt.toString());
            gameGift.setText(data.getGift_nums() + "个礼包");

            // The listener captures this bind's game, so the card opens the right detail after
            // recycling.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            // GameDownUtil chooses the download button text from the game.
            GameDownUtil.setDownPlatformText(gameDown, data);
        }
    }
}
