package com.dorvenor.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages added through its transactions.
 */
public class YTSFragmentManager {

    private ViewGroup root;
    final List<YTSFragment> fragments = new ArrayList<>();

    /**
     * Binds this manager to the container its pages live in.
     */
    public void setUp(ViewGroup root) {
        this.root = root;
    }

    public YTSFragmentTransaction beginTransaction() {
        return new YTSFragmentTransaction(this);
    }

    /**
     * Hides every page still showing, so each onShow gets its onHide when the host closes.
     */
    public void hideAll() {
        for (YTSFragment fragment : fragments) {
            if (fragment.isShowing()) {
                fragment.performHide();
            }
        }
    }
}
