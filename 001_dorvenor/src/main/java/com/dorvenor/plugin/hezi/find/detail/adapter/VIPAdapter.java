/*
 * Shows a game's VIP table, one row per GameVip with its level and charge amount, striped by
 * position.
 */
package com.dorvenor.plugin.hezi.find.detail.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.GameVip;

/**
 * 详情页VIP
 */
public class VIPAdapter extends BaseRecyclerAdapter<GameVip> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameVip> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipItemHolder(inflateView(parent, R.layout.game_vip_item));
    }


    static class VipItemHolder extends BaseRecyclerViewHolder<GameVip> {

        private View vipItem;
        private TextView tvVipLevel;
        private TextView tvVipC;

        public VipItemHolder(@NonNull View itemView) {
            super(itemView);
            vipItem = itemView.findViewById(R.id.item_game_vip);
            tvVipLevel = itemView.findViewById(R.id.item_vip_level);
            tvVipC = itemView.findViewById(R.id.item_vip_charge);
        }

        @Override
        public void onBindView(GameVip vip, int position) {
            // Level and charge go in as the bean returns them, with no added text or formatting.
            tvVipLevel.setText(vip.getVip_level());
            tvVipC.setText(vip.getCharge_amount());

            // Rows alternate, with even positions (0, 2, ...) gray. Both branches set a background
            // so that a recycled row never keeps its previous stripe.
            if (position % 2 == 0) {
                vipItem.setBackgroundResource(R.color.jy_gray_E2E2E2);
            } else {
                vipItem.setBackgroundResource(R.color.jy_white);
            }
        }
    }


}
