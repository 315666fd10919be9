/*
 * Binds one home-screen section from a List<GameBean> into a vertical nested list. Row 0 uses a
 * header layout that adds a cover image, and every later row uses the plain item layout. Both row
 * kinds show the name, icon, platform logo, type, server, gift count and download text, and they
 * open the game detail screen on tap. The "more" view does no navigation itself; it posts a
 * HomeJump event on the default EventBus.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RenQIViewHolder extends BaseRecyclerViewHolder<Object> {

    private final RecyclerView recyclerView;

    @Override
    public void onBindView(Object data, int position) {
        // Unchecked cast: the outer adapter must supply a List<GameBean>. The whole list is passed
        // on, and its first element becomes the header row.
        List<GameBean> datas = (List<GameBean>) data;
        // A fresh adapter is created on each bind rather than reusing the previous one.
        RenQiGameAdapter adapter = new RenQiGameAdapter();
        adapter.setData(datas);
        recyclerView.setAdapter(adapter);
    }

    public RenQIViewHolder(View view) {
        super(view);

        view.findViewById(R.id.tv_home_to_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only subscribers registered on the default EventBus react to this HomeJump(1,
                // 1). Without one, the tap has no effect.
                EventBus.getDefault().post(new HomeJump(1, 1));
            }
        });
        recyclerView = view.findViewById(R.id.rv_home_renqi_list);
        // LinearLayoutManager's default orientation is vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    static class RenQiGameAdapter extends BaseRecyclerAdapter<GameBean> {

        @Override
        public @NonNull
        BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Pairs with getItemViewType below. Type 0 builds the header holder, and any other
            // type builds the plain row holder.
            if (viewType == 0)
                return new RenQiItemHeaderHolder(inflateView(parent, R.layout.adapter_home_renqi_item_header));
            else
                return new RenQiItemHolder(inflateView(parent, R.layout.adapter_home_renqi_item));
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is type 0. For example, three games give header, row, row. An empty
            // list creates no rows, including no header.
            if (position == 0)
                return 0;
            else
                return 1;
        }
    }

    /**
     * 正常Item
     */
    static class RenQiItemHolder extends BaseRecyclerViewHolder<GameBean> {
        /**
         * Views looked up once in the constructor and refilled on every bind.
         */
        private View item;
        private TextView gameNameTx;
        private ImageView ivIcon;
        private ImageView gameType;
        private TextView typeName;
        private TextView gameServer;
        private TextView gameGift;
        private TextView tv_list_down_1;

        public RenQiItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_renqi_1);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            ivIcon = itemView.findViewById(R.id.item_renqi_icon_1);
            gameType = itemView.findViewById(R.id.item_game_type);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            gameServer = itemView.findViewById(R.id.item_game_server);
            gameGift = itemView.findViewById(R.id.item_game_gift);
            tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);

        }

        @Override
        public void onBindView(final GameBean data, int position) {
            gameNameTx.setText(data.getName());
            GlideUtil.roundCenterCropGif(data.getIcon(), ivIcon);
            // A platform value of 1 shows the Android logo. Every other value shows the H5 logo.
            gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
            typeName.setText(data.getGame_type_name());
            gameServer.setText(data.getGame_server());
            // The count is concatenated with a fixed suffix, e.g. 3 gifts shows "3个礼包".
            gameGift.setText(data.getGift_nums() + "个礼包");
            // Replaced on each bind, so a recycled row opens the game now bound to it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            // The download label is set by GameDownUtil from the bean, after the other fields.
            GameDownUtil.setDownPlatformText(tv_list_down_1, data);
        }
    }

    /**
     * 带整图全的头部
     */
    static class RenQiItemHeaderHolder extends BaseRecyclerViewHolder<GameBean> {
        private View item;
        private TextView gameNameTx;
        private ImageView ivCover;
        private ImageView ivIcon;
        private ImageView gameType;
        private TextView typeName;
        private TextView gameServer;
        private TextView gameGift;
        private TextView tv_list_down_1;

        public RenQiItemHeaderHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_renqi_1);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            // Only the header layout has this cover view. The plain row holder never looks it up.
            ivCover = itemView.findViewById(R.id.rl_item_renqi_header);
            ivIcon = itemView.findViewById(R.id.item_renqi_icon_1);
            gameType = itemView.findViewById(R.id.item_game_type);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            gameServer = itemView.findViewById(R.id.item_game_server);
            gameGift = itemView.findViewById(R.id.item_game_gift);
            tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);

        }

        @Override
        public void onBindView(final GameBean data, int position) {
            gameNameTx.setText(data.getName());
            // The cover comes from the information_cover field, not from the icon.
            GlideUtil.roundCenterCropDraw(data.getInformation_cover(),ivCover);
            GlideUtil.roundCenterCropGif(data.getIcon(), ivIcon);
            gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
            typeName.setText(data.getGame_type_name());
            gameServer.setText(data.getGame_server());
            gameGift.setText(data.getGift_nums() + "个礼包");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            // The cover is a second tap target that opens the same detail screen as the row.
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                }
            });
            GameDownUtil.setDownPlatformText(tv_list_down_1, data);
        }
    }
}
