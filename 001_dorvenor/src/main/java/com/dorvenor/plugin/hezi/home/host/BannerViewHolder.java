/*
 * Binds a list of HomeBanner entries to an MZBannerView carousel. The carousel asks
 * BannerChildHolder for a page view and then for data binding. Each page shows a rounded banner
 * image that opens game detail for its game id. start and pause pass autoplay control through to
 * the banner, and both are skipped if the banner view was not found.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.home.HomeBanner;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.widget.banner.MZBannerView;
import com.dorvenor.plugin.widget.banner.holder.MZHolderCreator;
import com.dorvenor.plugin.widget.banner.holder.MZViewHolder;
import com.dorvenor.utils.GlideUtil;

import java.util.List;

public class BannerViewHolder extends BaseRecyclerViewHolder<Object> {

    /**
     * Looked up once in the constructor. The start and pause calls guard against it being null.
     */
    MZBannerView mMZBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        mMZBanner = itemView.findViewById(R.id.home_banner);
    }

    @Override
    public void onBindView(Object data, int position) {
        // The caller must pass a List<HomeBanner>.
        List<HomeBanner> list = (List<HomeBanner>) data;
        // The creator returns a new child holder each time it is called, so no page state is
        // shared between holder instances.
        mMZBanner.setPages(list, new MZHolderCreator<BannerChildHolder>() {
            @Override
            public BannerChildHolder createViewHolder() {
                return new BannerChildHolder();
            }
        });
    }

    public void start() {
        if (mMZBanner != null) {
            mMZBanner.start();
        }
    }

    public void pause() {
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
    }

    /**
     * The image view is stored by createView and read by onBind, so createView must run on the
     * same instance before onBind.
     */
    static class BannerChildHolder implements MZViewHolder<HomeBanner> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.adapter_home_banner_item, null);
            // Kept in a field because onBind needs it later and receives no view.
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final HomeBanner data) {
            // 数据绑定
            GlideUtil.roundCenterCropDraw(data.getImage_path(),mImageView);
            // The listener reads the captured banner's game id at tap time.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailPresenter.toGameDetail(mImageView.getContext(),data.getGame_id());
                }
            });
        }
    }
}
