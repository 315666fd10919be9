/*
 * RecyclerView adapter for OderBean rows. clearData and addData change the inherited data list
 * directly. Each holder looks up its views once, and onBindView writes the game name, icon, order
 * number, pay time and amount into them with fixed label prefixes.
 */
package com.dorvenor.plugin.hezi.mine.info.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.user.OderBean;
import com.dorvenor.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdapter<OderBean> {
    @NonNull
    @Override
    public BaseRecyclerViewHolder<OderBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticesItemHolder(inflateView(parent, R.layout.order_list_item));
    }

    /**
     * Empties the inherited list in place.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * A null list is treated as empty, so addAll is never called on null and nothing is added.
     * Items are appended after the existing ones, with no check for duplicates.
     */
    public void addData(List<OderBean> list) {
        if (list == null)
            list = new ArrayList<>();
        data.addAll(list);
    }

    static
    class NoticesItemHolder extends BaseRecyclerViewHolder<OderBean> {

        private View item;
        private TextView orderId;
        private TextView pay_amount;
        private TextView gameName;
        private TextView payTime;
        private ImageView gameIcon;

        /**
         * Looks up views once per holder; they are reused whenever the row is recycled.
         */
        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_order_item);
            orderId = itemView.findViewById(R.id.item_order_id);
            pay_amount = itemView.findViewById(R.id.item_order_pay_amount);
            gameName = itemView.findViewById(R.id.item_order_game_name);
            payTime = itemView.findViewById(R.id.item_order_pay_time);
            gameIcon = itemView.findViewById(R.id.item_game_icon);
        }

        /**
         * Values are shown as strings after their prefixes; a pay_amount of 6 is shown as "¥：-6".
         * The icon is loaded through GlideUtil into gameIcon on each bind.
         */
        @Override
        public void onBindView(OderBean data, int pos) {
            gameName.setText(data.getGame_name());
            GlideUtil.roundCenterCropDraw(data.getIcon(), gameIcon);
            orderId.setText("订单编号：" + data.getOrder_sn());
            payTime.setText("消费时间：" + data.getPay_time());
            pay_amount.setText("¥：-" + data.getPay_amount());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
