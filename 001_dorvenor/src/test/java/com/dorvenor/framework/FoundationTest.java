/*
 * Checks, under Robolectric, the order of a HostBaseDialog's page fragment callbacks when one page
 * replaces another. Each Page records its callbacks in calls, and PagedDialog makes two switches
 * in initView. The test shows the dialog and compares the recorded order with the expected one.
 */
package com.dorvenor.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that every dialog with pages rests on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Every Page shares this list, so it holds the order across both pages.
     */
    private final List<String> calls = new ArrayList<>();

    private class Page extends YTSFragment {
        final String name;

        Page(String name) {
            this.name = name;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            calls.add(name + ".create");
            return new View(container.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            calls.add(name + ".created");
        }

        @Override
        public void onShow() {
            calls.add(name + ".show");
        }

        @Override
        public void onHide() {
            calls.add(name + ".hide");
        }
    }

    /** Switches pages the way the box's dialogs do: the first switch hides null. */
    private class PagedDialog extends HostBaseDialog {
        /**
         * Java runs this initializer only after the HostBaseDialog constructor returns. With
         * first.create at the head of the expected order, initView must run later, at show().
         */
        private YTSFragment current = new Page("first");

        PagedDialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayout() {
            return R.layout.act_jyhz_login;
        }

        @Override
        public void initView(View view) {
            // The container is never attached to the dialog's window, and only the callbacks are
            // checked.
            FrameLayout container = new FrameLayout(mContext);
            getFragmentLayoutManager().beginTransaction().hide(null).add(container, current).commit();
            Page second = new Page("second");
            // Hiding the current page before adding the next one puts first.hide ahead of
            // second.create.
            getFragmentLayoutManager().beginTransaction().hide(current).add(container, second).commit();
            current = second;
        }
    }

    @Test
    public void pagesAreAddedShownAndHiddenInOrderAfterTheFieldsAreSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagedDialog dialog = new PagedDialog(activity);
        dialog.show();
        // This is checked right after show() with no looper step, so the callbacks must arrive
        // before show() returns.
        assertEquals("[first.create, first.created, first.show, first.hide, second.create, second.created, second.show]",
                calls.toString());
        // The cast is needed because current is declared as a YTSFragment.
        assertTrue(((Page) dialog.current).name.equals("second") && dialog.current.isShowing());
    }
}
