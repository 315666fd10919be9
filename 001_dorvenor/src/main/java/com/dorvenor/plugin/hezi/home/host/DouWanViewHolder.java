/*
 * Renders a "everyone is playing" section: a fixed title, a "more" link that posts HomeJump(1,1)
 * on the default EventBus, and a vertical list of GameBean. Position 0 of that list is drawn as a
 * header that shows only its information cover. Later positions use full game rows with name,
 * icon, platform logo, type, server, gift count and download text. Both row kinds open game detail
 * by getId. A new inner adapter is made on every bind.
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

public class DouWanViewHolder extends BaseRecyclerViewHolder<Object> {

    TextView textTitle;
    RecyclerView recyclerView;

    public DouWanViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.tv_home_renqi_title);
        // The title is set once here, not per bind. This overrides whatever the shared layout
        // holds.
        textTitle.setText("大家都在玩");

        itemView.findViewById(R.id.tv_home_to_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; whatever subscribes to HomeJump decides what happens.
                EventBus.getDefault().post(new HomeJump(1,1));
            }
        });
        recyclerView = itemView.findViewById(R.id.rv_home_renqi_list);
        // A LinearLayoutManager with default settings lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

    }

    @Override
    public void onBindView(Object data, int position) {
        // The caller must pass a List<GameBean>.
        List<GameBean> list = (List<GameBean>) data;
        // A fresh adapter on each bind replaces the list shown before.
        DouWanAdapter douWanAdapter = new DouWanAdapter();
        douWanAdapter.setData(list);
        recyclerView.setAdapter(douWanAdapter);
    }

    /**
     * Maps view type 0 to the header layout and type 1 to the row layout. The first GameBean is
     * spent on the header and never shown as a row.
     */
    static class DouWanAdapter extends BaseRecyclerAdapter<GameBean>{

        @NonNull
        @Override
        public BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 can only come from position 0, through getItemViewType below.
            if(viewType == 0){
                View view = inflateView(parent, R.layout.adapter_home_douwan_item_header);
                return new DouWanItemHeaderHolder(view);
            }
            View view = inflateView(parent, R.layout.adapter_home_renqi_item);
            return new DouWanItemHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first item gets type 0; every other position gets type 1.
            if(position == 0){
                return 0;
            }else{
                return 1;
            }
        }
    }

    static class DouWanItemHolder extends BaseRecyclerViewHolder<GameBean>{

        private View item;
        private TextView gameNameTx;
        private ImageView gameIcon;
        private ImageView gameType;
        private TextView typeName;
        private TextView gameServer;
        private TextView gameGift;
        private TextView tv_list_down_1;

        public DouWanItemHolder(@NonNull View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.rl_item_renqi_1);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            gameIcon = itemView.findViewById(R.id.item_renqi_icon_1);
            gameType = itemView.findViewById(R.id.item_game_type);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            gameServer = itemView.findViewById(R.id.item_game_server);
            gameGift = itemView.findViewById(R.id.item_game_gift);
            tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);
        }

        @Override
        public void onBindView(final GameBean data, int position) {
            gameNameTx.setText(data.getName());
            GlideUtil.roundCenterCropGif(data.getIcon(),gameIcon);

            // A platform value of 1 shows the Android logo; any other value shows the H5 logo.
            gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
            typeName.setText(data.getGame_type_name());
            gameServer.setText(data.getGame_server());
            // Shows the gift count followed by a fixed suffix.
            gameGift.setText(data.getGift_nums()+"个礼包");

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(v.getContext(),data.getId());
                }
            });

            // The download label is derived from the whole bean by GameDownUtil.
            GameDownUtil.setDownPlatformText(tv_list_down_1,data);
        }
    }

    static class DouWanItemHeaderHolder extends BaseRecyclerViewHolder<GameBean>{

        /**
         * The only view the header binds, a rounded cover image that also acts as the tap target.
         */
        private final ImageView imageView;

        public DouWanItemHeaderHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_home_douwan_header);
        }

        @Override
        public void onBindView(final GameBean data, int position) {
            // Uses the information cover rather than the game icon that the rows use.
            GlideUtil.roundCenterCropDraw(data.getInformation_cover(),imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(imageView.getContext(),data.getId());
                }
            });
        }
    }
}
