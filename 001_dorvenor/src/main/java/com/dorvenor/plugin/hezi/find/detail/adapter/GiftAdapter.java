/*
 * Shows a game's gift packs, one row per GameGift with its name, digest and remaining share.
 * Callers set the game's name and icon on the adapter, and these are written into each gift as it
 * is bound, so the JSON built when a row is tapped carries them. Tapping the row's look label
 * reports the adapter position to the inherited item click listener. Tapping the row body
 * serializes the gift and opens the detail dialog with it.
 */
package com.dorvenor.plugin.hezi.find.detail.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.Detail91WanDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.GameGift;
import com.dorvenor.utils.GsonUtil;

/**
 * 详情页的礼包
 */
public class GiftAdapter extends BaseRecyclerAdapter<GameGift> {

    /**
     * Copied into each GameGift at bind time, so it should be set before the list is shown or
     * refreshed.
     */
    private String gameName;
    private String gameIcon;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameGift> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is set once per holder and reads getAdapterPosition at click time, so the
        // position stays right after items move or the holder is rebound.
        final GameGiftItemHolder holder = new GameGiftItemHolder(inflateView(parent, R.layout.game_gift_item));
        holder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameGift> holder, int position) {
        // The bean in data is changed in place, so the game name and icon stay on the list's own
        // objects after binding.
        GameGift gift = data.get(position);
        gift.setGame_name(gameName);
        gift.setGame_icon(getGameIcon());
        holder.onBindView(gift, position);
    }

    static class GameGiftItemHolder extends BaseRecyclerViewHolder<GameGift> {

        private View item;
        private TextView tvGameGift;
        private TextView tvGameGiftDigest;
        private TextView tvGameGiftRemain;
        private TextView tvGet;

        public GameGiftItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_game_gift);
            tvGameGift = itemView.findViewById(R.id.item_gift_name);
            tvGameGiftDigest = itemView.findViewById(R.id.item_gift_digest);
            tvGameGiftRemain = itemView.findViewById(R.id.item_gift_remain_percent);
            tvGet = itemView.findViewById(R.id.tv_game_gift_look);
        }

        @Override
        public void onBindView(final GameGift data, int position) {
            tvGameGift.setText(data.getName());
            tvGameGiftDigest.setText(data.getDigest());
            tvGameGiftRemain.setText("剩余：" + data.getRemain_percent());

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String beanStr = GsonUtil.beanToJSONString(data);
                    Detail91WanDialog.toDetail91WanActivity(view.getContext(), 2, 1, beanStr);
                }
            });
        }


    }

}
