package com.dorvenor.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page placed by a YTSFragmentManager inside a dialog's container. Adding it builds the view,
 * attaches it and shows it; show and hide toggle visibility and call onShow / onHide.
 */
public abstract class YTSFragment {

    private YTSFragmentManager childFragmentManager;
    private View view;
    private boolean added;
    private boolean showing;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * A view the host may show or hide for this page, null when the page has none.
     */
    public View getChildView() {
        return null;
    }

    public YTSFragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new YTSFragmentManager();
        }
        return childFragmentManager;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isShowing() {
        return showing;
    }

    void performAdd(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(container.getContext()), container, null);
        container.addView(view);
        added = true;
        onViewCreated(view, null);
        performShow();
    }

    void performShow() {
        view.setVisibility(View.VISIBLE);
        showing = true;
        onShow();
    }

    void performHide() {
        view.setVisibility(View.GONE);
        showing = false;
        onHide();
    }
}
