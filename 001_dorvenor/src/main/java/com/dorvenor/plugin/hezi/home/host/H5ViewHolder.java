/*
 * Shows H5 games as swipeable pages, each holding a four-column grid. The bound data is a list of
 * pages, and each page is a list of HomeH5. One grid view is inflated per page and given its own
 * adapter, and then the pages are put in a ViewPager that an indicator follows. Each grid cell
 * shows name and icon and opens game detail by id. A "more" link posts HomeJump(1,3) on the
 * default EventBus.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.bean.home.HomeH5;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.widget.ViewPagerIndicator;
import com.dorvenor.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H5ViewHolder extends BaseRecyclerViewHolder<Object> {

    ViewPager viewPager;
    Context context;
    /**
     * Page indicator under the pager. It is wired up only after the pager has its adapter.
     */
    private final ViewPagerIndicator indicator;

    public H5ViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager = itemView.findViewById(R.id.rv_home_h5game_list);
        itemView.findViewById(R.id.tv_h5game_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeJump(1,3));
            }
        });
        indicator = itemView.findViewById(R.id.rv_home_h5game_indicator);
    }

    @Override
    public void onBindView(Object data, int position) {
        // The outer list must be non-null and its size is the page count. For example, three inner
        // lists give three pages.
        List<List<HomeH5>> list = (List<List<HomeH5>>) data;
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each page is inflated with no parent and handed to the pager adapter.
            View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.layout_home_h5_grid, null);
            RecyclerView recyclerView = view.findViewById(R.id.rv_home_h5_list);
            // Four columns per page, so eight entries on a page form two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context,4));
            H5GameAdapter childAdapter = new H5GameAdapter(list.get(i));
            recyclerView.setAdapter(childAdapter);
            pageViews.add(view);
        }
        // The indicator calls below come after this line so they see the new adapter.
        viewPager.setAdapter(new SimplePageAdapter(pageViews));
        indicator.setViewPager(viewPager);
        // The second call gives the indicator the page count explicitly.
        indicator.setViewPager(viewPager, list.size());
    }

    static class H5GameAdapter extends BaseRecyclerAdapter<HomeH5> {

        /**
         * The page's list is set when the adapter is built, before it is attached to its grid.
         */
        public H5GameAdapter(List<HomeH5> list) {
            setData(list);
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<HomeH5> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every cell uses the same layout, so no view-type mapping is needed.
            View view = inflateView(parent, R.layout.adapter_home_meiri_item);
            return new H5GameItemHolder ( view);
        }

    }

    static class H5GameItemHolder extends BaseRecyclerViewHolder<HomeH5>{

        private View item;
        private TextView gameNameTx;
        private ImageView gameIv;

        public H5GameItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_meiri_item);
            gameNameTx = itemView.findViewById(R.id.item_meiri_name);
            gameIv = itemView.findViewById(R.id.item_meiri_icon);
        }

        @Override
        public void onBindView(final HomeH5 data, int position) {
            gameNameTx.setText(data.getName());
            GlideUtil.roundCenterCropGif(data.getIcon(),gameIv);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens detail for the tapped cell's game id.
                    GameDetailPresenter.toGameDetail(v.getContext(),data.getId());
                }
            });
        }
    }
}
