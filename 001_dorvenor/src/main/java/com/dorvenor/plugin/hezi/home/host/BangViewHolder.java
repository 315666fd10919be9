/*
 * Shows HomeHeavy games as pages of a ViewPager, with two card slots on each page. The number of
 * pages comes from getPageCount. onBindView inflates that many blank pages through
 * buildHolderChild, then fills page i from entries i*2 and i*2+1. A second slot with no entry is
 * made INVISIBLE. Each card shows name, icon, platform logo, server, type, gift count and download
 * text, and a tap on it opens game detail by game id. Every bind builds fresh pages and a new
 * pager adapter, so nothing from an earlier bind is reused.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.home.HomeHeavy;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class BangViewHolder extends BaseRecyclerViewHolder<Object> {

    /**
     * Pager that receives the freshly built page views on every bind.
     */
    ViewPager viewPager;
    /**
     * Taken once from the item view in the constructor and used only to build the page list.
     */
    Context context;

    public BangViewHolder(View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.vp_home_bang);
        context = itemView.getContext();
    }

    @Override
    public void onBindView(Object data, int position) {
        // The caller must pass a List<HomeHeavy>; any other list type fails with a
        // ClassCastException when an element is read. A null or empty list gives zero pages and an
        // empty pager.
        final List<HomeHeavy> list = (List<HomeHeavy>) data;
        // One inflated page per pair of entries. For example, five entries give three pages.
        List<View> views = buildHolderChild(context, list);
        for (int i = 0; i < views.size(); i++) {
            View itemView = views.get(i);
            final View item1 = itemView.findViewById(R.id.rl_item_bang_1);
            ImageView item1Icon = itemView.findViewById(R.id.item_bang_icon_1);
            TextView item1name = itemView.findViewById(R.id.item_bang_name_1);
            ImageView item1typeLogo = itemView.findViewById(R.id.iv_item_type_1);
            TextView item1typeName = itemView.findViewById(R.id.item_game_type_name1);
            TextView item1server = itemView.findViewById(R.id.item_game_server1);
            TextView item1gift = itemView.findViewById(R.id.item_game_gift1);
            TextView tv_down_1 = itemView.findViewById(R.id.tv_list_down_1);
            // Slot 1 always has data, because page i exists only when i*2 is below the list size.
            final HomeHeavy home1 = list.get(i * 2);
            item1name.setText(home1.getGame_name());
            GlideUtil.roundCenterCropDraw(home1.getIcon(),item1Icon);
            // A platform value of 1 picks the Android logo; any other value picks the H5 logo.
            item1typeLogo.setImageResource(home1.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
            item1server.setText(home1.getGame_server());
            item1typeName.setText(home1.getGame_type_name());
            // Shows the gift count followed by a fixed suffix.
            item1gift.setText(home1.getGift_nums()+"个礼包");
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(item1.getContext(),home1.getGame_id());
                }
            });
            GameDownUtil.setDownPlatformText(tv_down_1,home1);

            View item2 = itemView.findViewById(R.id.rl_item_bang_2);
            ImageView item2Icon = itemView.findViewById(R.id.item_bang_icon_2);
            TextView item2name = itemView.findViewById(R.id.item_bang_name_2);
            ImageView item2typeLogo = itemView.findViewById(R.id.iv_item_type_2);
            TextView item2typeName = itemView.findViewById(R.id.item_game_type_name2);
            TextView item2server = itemView.findViewById(R.id.item_game_server2);
            TextView item2gift = itemView.findViewById(R.id.item_game_gift2);
            TextView tv_down_2 = itemView.findViewById(R.id.tv_list_down_2);
            // Slot 2 is filled only if entry i*2+1 exists. With five entries, the last page (i=2)
            // checks 5 > 5, which is false, so its second slot is hidden.
            if (list.size() > (i * 2 + 1)) {
                item2.setVisibility(View.VISIBLE);
                final HomeHeavy home2 = list.get(i * 2 + 1);
                item2name.setText(home2.getGame_name());

                item2typeLogo.setImageResource(home2.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
                item2server.setText(home2.getGame_server());
                item2typeName.setText(home2.getGame_type_name());
                item2gift.setText(home2.getGift_nums()+"个礼包");

                GlideUtil.roundCenterCropDraw(home2.getIcon(),item2Icon);

                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDetailPresenter.toGameDetail(v.getContext(),home2.getGame_id());
                    }
                });

                GameDownUtil.setDownPlatformText(tv_down_2,home2);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the lone card stays
                // where it would be in a full pair.
                item2.setVisibility(View.INVISIBLE);
            }
        }
        // The old adapter is dropped and replaced on each bind.
        viewPager.setAdapter(new SimplePageAdapter(views));
    }

    /**
     * Inflates one page view per page counted by getPageCount, from the plugin activity's inflater
     * and with no parent.
     */
    private static List<View> buildHolderChild(Context context, List<HomeHeavy> data) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < getPageCount(data); i++) {
            viewList.add(LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.adapter_home_bang_item, null));
        }
        return viewList;
    }

    /**
     * Returns the page count, which is the list size divided by two and rounded up: 0 for null or
     * empty, 1 for one or two entries, 3 for five (5/2+1), and 2 for four (4/2).
     */
    public static int getPageCount(List<HomeHeavy> list) {
        if (list == null || list.size() == 0) {
            return 0;
        } else if (list.size() <= 2) {
            return 1;
        } else if (list.size() % 2 == 1) {
            return list.size() / 2 + 1;
        } else {
            return list.size() / 2;
        }
    }
}
