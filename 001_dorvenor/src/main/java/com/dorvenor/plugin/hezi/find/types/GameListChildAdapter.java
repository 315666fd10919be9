/*
 * Backs a game list whose position 0 is a two-option header and whose later positions are game
 * cards, with the first three cards drawn with rank images and their own backgrounds. The
 * constructor and clearData put an empty GameBean at index 0, so getItemViewType maps position 0
 * to the header view type. Tapping a header option stores the category (1 or 3), restyles the
 * header and passes the value to the HeaderItemClickListener. Each rebind of the header reapplies
 * the stored category.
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

public class GameListChildAdapter extends BaseRecyclerAdapter<GameBean> {
    /**
     * Header holder created most recently by onCreateViewHolder; both header click listeners
     * restyle through this field.
     */
    GameTypesListAdapter.GameListHeaderHolder headerHolder;
    /**
     * Selected header option: 1 or 3 after a tap, 0 until set. Any value other than 3 highlights
     * the first option, because the borrowed header holder only tests for 3.
     */
    int game_category;
    /**
     * Optional; when it is null, a header tap only restyles the header.
     */
    HeaderItemClickListener headerItemClickListener;

    public void setHeaderItemClickListener(HeaderItemClickListener headerItemClickListener) {
        this.headerItemClickListener = headerItemClickListener;
    }

    public GameListChildAdapter() {
        addHeader();
    }

    /**
     * Placeholder with no data that fills position 0. It must be added before any games so that
     * the games start at position 1.
     */
    public void addHeader() {
        data.add(new GameBean());
    }

    /**
     * Re-adding the placeholder keeps the header at position 0; without it the first game would be
     * taken for the header. No notify call is made here, so the caller has to refresh the view.
     */
    public void clearData() {
        data.clear();
        addHeader();
    }

    public void setGame_category(int game_category) {
        this.game_category = game_category;
    }

    /**
     * Null is treated as an empty list, so nothing is appended. Games go after the header and any
     * earlier pages, and the caller must notify the adapter.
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
        // View type 0 comes only from position 0, as set by getItemViewType.
        if (viewType == 0) {
            // Reuses the header holder nested in GameTypesListAdapter, whose onSelect highlights
            // the second option only for category 3.
            headerHolder = new GameTypesListAdapter.GameListHeaderHolder(inflateView(parent, R.layout.fragment_find_header_item));
            headerHolder.androidItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The category is stored before restyling so that a later rebind of the header
                    // shows the same choice.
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
            return new GameListItemHolder(inflateView(parent, R.layout.fragment_find_list_item));
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header state is not held in the data list, so it is reapplied from game_category after
        // the base bind.
        if (holder instanceof GameTypesListAdapter.GameListHeaderHolder) {
            ((GameTypesListAdapter.GameListHeaderHolder) holder).onSelect(game_category);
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
     * Game card whose colours depend on pos. Values 1, 2 and 3 each get their own rank image and
     * background, and every other value gets a hidden rank image and a white card.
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
            // With the header at position 0, pos 1 to 3 are the top three games when pos is the
            // list position. Every branch sets both the badge visibility and the background, so a
            // recycled view never keeps another rank's look.
            if (pos == 1) {
                gameNumIv.setImageResource(R.mipmap.find_game_top_1);
                gameNumIv.setVisibility(View.VISIBLE);
                item.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_red);
            } else if (pos == 2) {
                gameNumIv.setImageResource(R.mipmap.find_game_top_2);
                gameNumIv.setVisibility(View.VISIBLE);
                item.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_yellow);
            } else if (pos == 3) {
                gameNumIv.setImageResource(R.mipmap.find_game_top_3);
                gameNumIv.setVisibility(View.VISIBLE);
                item.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_blue);
            } else {
                gameNumIv.setVisibility(View.GONE);
                item.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_white);
            }

            // Cards at pos 4 and above use the plain colour set; the top three use white text, a
            // white line and white-variant icons over their own background. For example, pos 3
            // takes the else branch and shows the white Android or H5 logo.
            if (pos > 3) {
                gameNameTx.setTextColor(Color.parseColor("#505050"));
                typeName.setTextColor(Color.parseColor("#909090"));
                gameServer.setTextColor(Color.parseColor("#FE3106"));
                line.setBackgroundResource(R.color.jy_text_color_90);
                gameGift.setBackgroundResource(R.drawable.layer_bg_shape_menu_blue);
                gameGift.setTextColor(Color.parseColor("#4581E0"));
                gameDown.setBackgroundResource(R.drawable.item_btn_blue_bg);

                // Platform 1 selects the Android logo; any other value selects the H5 logo.
                gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);

            } else {
                gameNameTx.setTextColor(Color.parseColor("#FFFFFF"));
                typeName.setTextColor(Color.parseColor("#FFFFFF"));
                gameServer.setTextColor(Color.parseColor("#FFFFFF"));
                line.setBackgroundResource(R.color.jy_white);
                gameGift.setBackgroundResource(R.mipmap.libao_touming_bg);
                gameGift.setTextColor(Color.parseColor("#FFFFFF"));
                gameDown.setBackgroundResource(R.drawable.layer_bg_shape_menu_white);
                gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo_white : R.mipmap.hezi_h5_logo_white);

            }
            gameNameTx.setText(data.getName());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            typeName.setText(data.getGame_type_name());
            gameServer.setText(data.getGame_server());
            // The gift count is joined with a fixed suffix, so a count of 5 shows as 5 followed by
            // that suffix.
            gameGift.setText(data.getGift_nums() + "个礼包");

            // A new listener is set on every bind so that a recycled card opens the detail of the
            // game it now shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            // GameDownUtil chooses the download button text from the game's data.
            GameDownUtil.setDownPlatformText(gameDown, data);
        }
    }
}
