package com.dorvenor.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages added through its transactions.
 */
public class YTSFragmentManager {

    final List<YTSFragment> fragments = new ArrayList<>();

    /**
     * Called with the container the pages live in; the transactions name their container themselves.
     */
    public void setUp(ViewGroup root) {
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
