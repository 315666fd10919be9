/*
 * A percent-layout page that wraps the inflated splash item and loads the bean's image path into
 * it. Taps on the image are forwarded to whatever listener was last set through setOnClick.
 */
package com.dorvenor.plugin.hezi.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import android.support.percent.PercentRelativeLayout;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.SplashBean;
import com.dorvenor.utils.GlideUtil;

public class PagerImageView extends PercentRelativeLayout {

    SplashBean splashBean;
    /**
     * Null until setOnClick is called. Until then, taps on the image are ignored.
     */
    View.OnClickListener listener;

    public void setOnClick(View.OnClickListener listener){
        this.listener = listener;
    }

    public PagerImageView(Context context, SplashBean splash) {
        super(context);
        // Inflated with the plugin activity's inflater, not the constructor context. The view is
        // not attached during inflation and is added explicitly on the next line.
        View item = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.dialog_splash_item, this, false);
        addView(item);
        splashBean = splash;
        initView(item);
    }

    private void initView(View item) {
        ImageView imageView = item.findViewById(R.id.iv_he_image);
        // The listener field is read at tap time, so calling setOnClick after construction still
        // takes effect.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(view);
                }
            }
        });
        GlideUtil.roundCenterCropNormal(splashBean.getImage_path(), imageView);
    }
}
