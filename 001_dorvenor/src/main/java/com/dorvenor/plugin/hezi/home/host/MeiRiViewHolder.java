/*
 * Binds one home-screen section from a List<HomeToday>. The first entry fills a large cover image,
 * and the remaining entries fill a horizontal strip of icon-and-name cells. Tapping the cover or a
 * strip cell opens the game detail screen for that entry's id. The "more" view is wired once in
 * the constructor and calls UserInfoDialog.toUserInfoActivity with MEIRI_SHOUFA.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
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
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.hezi.mine.info.UserInfoDialog;
import com.dorvenor.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MeiRiViewHolder extends BaseRecyclerViewHolder<Object> {

    private RecyclerView recyclerView;
    private ImageView firstImage;
    private Context context;

    @Override
    public void onBindView(Object data, int position) {
        // Unchecked cast: the outer adapter must hand this holder a List<HomeToday>. Any other
        // object fails here or on the first element access.
        final List<HomeToday> datas = (List<HomeToday>) data;

        // The cover shows the first entry. With no entry, the image and its click listener are
        // left as they were.
        if(datas.size() > 0) {
            final HomeToday firstToday = datas.get(0);
            GlideUtil.roundCenterCropDraw(firstToday.getCover(),firstImage);
            // The listener captures this bind's first entry, so a recycled holder opens the game
            // it currently shows.
            firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(),firstToday.getId());
                }
            });
        }

        // The strip gets entries 1 to n-1, e.g. 5 entries give a strip of 4 and one entry an empty
        // strip. With no entry the strip adapter is not replaced.
        if(datas.size() > 0) {
            List<HomeToday> list = new ArrayList<>();
            for (int i = 1; i < datas.size(); i++) {
                list.add(datas.get(i));
            }
            // A new strip adapter is built on every bind instead of updating the existing one's
            // data.
            MeiRiGameAdapter adapter = new MeiRiGameAdapter();
            adapter.setData(list);
            recyclerView.setAdapter(adapter);
        }

    }

    public MeiRiViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.rv_home_meiri_list);
        firstImage = itemView.findViewById(R.id.iv_meiri_game_first);
        context = itemView.getContext();
        // Horizontal, not reversed, so entry 1 sits at the left edge of the strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));

        // Set once here because the target does not depend on the bound data.
        itemView.findViewById(R.id.tv_meiri_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialog.toUserInfoActivity(view.getContext(), UserInfoDialog.MEIRI_SHOUFA);
            }
        });
    }

    /**
     * Has a single view type, so every strip cell uses the same item layout.
     */
    static class MeiRiGameAdapter extends BaseRecyclerAdapter<HomeToday> {

        @Override
        public @NonNull
        BaseRecyclerViewHolder<HomeToday> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MeiRiItemHolder(inflateView(parent, R.layout.adapter_home_meiri_item));
        }
    }

    static class MeiRiItemHolder extends BaseRecyclerViewHolder<HomeToday> {
        private View item;
        private TextView gameNameTx;
        private ImageView gameIcon;

        public MeiRiItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_meiri_item);
            gameNameTx = itemView.findViewById(R.id.item_meiri_name);
            gameIcon = itemView.findViewById(R.id.item_meiri_icon);
        }

        /**
         * Runs for every strip cell. The name, icon and click target are all overwritten, so
         * nothing carries over from a recycled cell.
         */
        @Override
        public void onBindView(final HomeToday data, int position) {
            gameNameTx.setText(data.getName());
            // Icons go through roundCenterCropGif, while the cover in onBindView uses
            // roundCenterCropDraw.
            GlideUtil.roundCenterCropGif(data.getIcon(),gameIcon);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailPresenter.toGameDetail(view.getContext(),data.getId());
                }
            });
        }
    }

}
