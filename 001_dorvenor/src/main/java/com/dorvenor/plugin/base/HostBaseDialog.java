package com.dorvenor.plugin.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvenor.framework.fragment.YTSFragmentManager;

/**
 * A full-screen, untitled dialog whose content is getLayout(). initView runs in onCreate, after the
 * subclass is fully built. mContext is the Context given to the constructor.
 */
public abstract class HostBaseDialog extends Dialog {

    protected Context mContext;
    private final YTSFragmentManager fragmentManager = new YTSFragmentManager();

    public HostBaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    public YTSFragmentManager getFragmentLayoutManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(getLayout(), null);
        setContentView(view);
        initView(view);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.hideAll();
    }
}
