/*
 * Queues page steps and runs them in the order they were queued when commit is called; nothing
 * happens to a page before commit.
 */
package com.dorvenor.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects add / show / hide steps and runs them in order on commit. A null page is skipped.
 */
public class YTSFragmentTransaction {

    private final YTSFragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    YTSFragmentTransaction(YTSFragmentManager manager) {
        this.manager = manager;
    }

    public YTSFragmentTransaction add(final ViewGroup container, final YTSFragment fragment) {
        // The page joins the manager's list before its view is built, so hideAll can reach it.
        ops.add(() -> {
            manager.fragments.add(fragment);
            fragment.performAdd(container);
        });
        return this;
    }

    public YTSFragmentTransaction show(final YTSFragment fragment) {
        if (fragment != null) {
            ops.add(fragment::performShow);
        }
        return this;
    }

    public YTSFragmentTransaction hide(final YTSFragment fragment) {
        if (fragment != null) {
            ops.add(fragment::performHide);
        }
        return this;
    }

    public void commit() {
        for (Runnable op : ops) {
            op.run();
        }
        // The queue is cleared after running, so a second commit does nothing until new steps are
        // queued.
        ops.clear();
    }
}
