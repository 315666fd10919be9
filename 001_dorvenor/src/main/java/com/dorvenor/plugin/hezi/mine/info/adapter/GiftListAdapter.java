/*
 * RecyclerView adapter for GiftBean rows. onCreateViewHolder inflates one gift item per holder.
 * Each holder looks up its views once, and onBindView fills them and attaches two click handlers.
 * A row tap serializes the bean to JSON and opens Detail91WanDialog with it, while the copy button
 * puts the gift's novice code on the clipboard.
 */
package com.dorvenor.plugin.hezi.mine.info.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.Detail91WanDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.user.GiftBean;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.GlideUtil;
import com.dorvenor.utils.GsonUtil;

public class GiftListAdapter extends BaseRecyclerAdapter<GiftBean> {
    @NonNull
    @Override
    public BaseRecyclerViewHolder<GiftBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout and holder.
        return new NoticesItemHolder(inflateView(parent, R.layout.gift_list_item));
    }

    static
    class NoticesItemHolder extends BaseRecyclerViewHolder<GiftBean> {

        private View item;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView owner;
        private TextView endTime;
        private TextView giftCode;
        private TextView giftCopy;

        /**
         * View lookups happen once per holder and are reused on each rebind of a recycled row.
         */
        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_gift_item);
            gameIcon = itemView.findViewById(R.id.item_gift_game_icon);
            gameName = itemView.findViewById(R.id.item_gift_game_name);
            owner = itemView.findViewById(R.id.item_gift_owner);
            endTime = itemView.findViewById(R.id.item_gift_end_time);
            giftCode = itemView.findViewById(R.id.item_gift_code);
            giftCopy = itemView.findViewById(R.id.item_gift_copy);
        }

        /**
         * The second setText replaces the first, so the title ends as game name, dash, gift name;
         * for game "A" and gift "B" it reads "A-B". Both listeners are replaced on each bind and
         * capture the current bean, so a recycled holder acts on the row it now shows.
         */
        @Override
        public void onBindView(GiftBean data, int pos) {
            gameName.setText(data.getGame_name());
            GlideUtil.roundCenterCropDraw(data.getIcon(), gameIcon);
            gameName.setText(data.getGame_name() +"-"+ data.getName());
            owner.setText("归属小号：" + data.getSmall_nickname());
            giftCode.setText(data.getNovice());
            endTime.setText("有效期：" + data.getEnd_time());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole bean is passed as a JSON string; the numbers 2 and 0 are passed
                    // through unchanged.
                    String json = GsonUtil.beanToJSONString(data);
                    Detail91WanDialog.toDetail91WanActivity(view.getContext(), 2, 0, json);
                }
            });
            giftCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the same novice value shown in giftCode, with a toast text for
                    // confirmation.
                    AppUtils.copy2ClickBoard(view.getContext(), data.getNovice(), "已复制到剪贴版");
                }
            });
        }
    }
}
