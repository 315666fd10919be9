/*
 * Adapter for the home list's six fixed sections. Each position maps to a view type from 1 to 6,
 * which picks a section holder, and to a HomeBase getter, which supplies that holder's data. The
 * list is empty until a HomeBase is set. The banner holder is kept when it is created so start and
 * pause can reach its carousel.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.home.HomeBase;

public class HotGameAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<Object>> {

    Context mContext;
    /**
     * While null, getItemCount returns 0, so onBindViewHolder never reads it unset.
     */
    private HomeBase homeBase;
    /**
     * The most recently created banner holder, or null before any is created. start and pause act
     * only on this holder.
     */
    private BannerViewHolder bannerViewHolder;

    public HomeBase getHomeBase() {
        return homeBase;
    }

    public void setHomeBase(HomeBase homeBase) {
        this.homeBase = homeBase;
    }

    /**
     * This accessor pair and the one below both read and write the same mContext field.
     */
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public HotGameAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Uses the parent's context and layout params without attaching, as RecyclerView requires.
     */
    private View inflateView(ViewGroup parent, int layoutId){
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only yields values 1 to 6, so one of these cases always matches.
        switch (viewType) {
            case 1:
                view = inflateView(parent,R.layout.adapter_home_banner);
                // Stored before returning so start and pause can reach this banner.
                bannerViewHolder = new BannerViewHolder(view);
                return bannerViewHolder;
            case 2:
                view = inflateView(parent,R.layout.adapter_home_bang);
                return new BangViewHolder(view);
            case 3:
                view = inflateView(parent,R.layout.adapter_home_meiri);
                return new MeiRiViewHolder(view);
            case 4:
                view = inflateView(parent,R.layout.adapter_home_renqi);
                return new RenQIViewHolder(view);
            case 5:
                view = inflateView(parent,R.layout.adapter_home_h5game);
                return new H5ViewHolder(view);
            case 6:
                // Shares the popularity section's layout; the DouWan holder then replaces the
                // title text.
                view = inflateView(parent,R.layout.adapter_home_renqi);
                return new DouWanViewHolder (view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<Object> holder, int position) {


        // Each holder casts this Object to its own list type, so every getter's type must match
        // its holder. For example, position 1 has type 2, a BangViewHolder, which needs a
        // List<HomeHeavy>.
        if (position == 0) {
            holder.onBindView(homeBase.getHomeBanner(), position);
        } else if (position == 1) {
            holder.onBindView(homeBase.getHomeHeavy(), position);
        } else if (position == 2) {
            holder.onBindView(homeBase.getHomeToday(), position);
        } else if (position == 3) {
            holder.onBindView(homeBase.getRenqi(), position);
        } else if (position == 4) {
            holder.onBindView(homeBase.getHomeH5(), position);
        } else if (position == 5) {
            holder.onBindView(homeBase.getDouwan(), position);
        }
    }

    @Override
    public int getItemCount() {
        // Either nothing or exactly six sections, one per position 0 to 5.
        return homeBase == null ? 0 : 6;
    }

    public void start() {
        if (bannerViewHolder != null) {
            bannerViewHolder.start();
        }
    }

    public void pause() {
        if (bannerViewHolder != null) {
            bannerViewHolder.pause();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each position to its view type, which is the position plus one.
        switch (position) {
            case 0:
                return 1;//轮播图
            case 1:
                return 2;//畅玩好游
            case 2:
                return 3;//每日推荐
            case 3:
                return 4;//热新人气
            case 4:
                return 5;//H5游戏
            case 5:
                return 6;//调戏斗玩
        }
        // Only reached for positions above 5, which a six-item count never asks for.
        return 6;
    }
}
