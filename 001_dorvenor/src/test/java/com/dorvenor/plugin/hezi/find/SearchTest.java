/*
 * Drives GameSearchDialog under Robolectric: the search home with its recommended and hot names,
 * the "换一批" refresh, a typed search paged on scroll with a retry after a network drop, the search
 * history, and the empty-search hint. open() starts the dialog and returns its decor view. The
 * first test calls open() a second time so that a new dialog shows the saved history.
 */
package com.dorvenor.plugin.hezi.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.find.detail.GameDetailDialog;
import com.dorvenor.plugin.hezi.find.search.GameSearchDialog;
import com.dorvenor.plugin.hezi.net.NetApi;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends PluginTestBase {

    private View open() {
        GameSearchDialog.toGameSearchAct(activity);
        return latestDialog().getWindow().getDecorView();
    }

    /** Recommended, hot names, "换一批", a typed name paged on scroll, history on the next visit, a result opens the game. */
    @Test
    public void searchHomeTypedNamePagingAndHistory() throws Exception {
        login("test001", "123456");
        View root = open();
        // Both names belong to the first batch. After "换一批", "卡牌英雄H5" appears and "塔防守卫" is gone.
        waitFor(() -> texts(root).contains("塔防守卫") && texts(root).contains("传奇霸业H5"));
        root.findViewById(R.id.tv_search_to_change).performClick();
        waitFor(() -> texts(root).contains("卡牌英雄H5"));
        assertFalse(texts(root).contains("塔防守卫"));

        // A page size of 1 makes the first results hold only "三国卡牌传", so the second result can
        // come only from paging.
        NetApi.limit = 1;
        try {
            ((EditText) root.findViewById(R.id.et_search_game)).setText("卡牌");
            RecyclerView list = root.findViewById(R.id.rv_search_game_list);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(texts(root).contains("三国卡牌传"));
            // setScrollState is private, so reflection calls it. Each change of state is passed to
            // the list's scroll listeners, and a DRAGGING-then-IDLE pair stands for one finished
            // scroll.
            Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            // the next page is lost to a network drop, and asked for again at the next scroll
            network(false);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
            // The page request that fails during the 500 ms idle adds nothing. The second scroll
            // asks for the same page again, and exactly two results show that nothing was
            // duplicated.
            idleFor(500);
            network(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> texts(root).contains("卡牌英雄H5"));
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            NetApi.limit = 20;
        }

        // Clicking the first result opens that game's detail dialog.
        root.findViewById(R.id.rl_item_find_game_item).performClick();
        assertTrue(latestDialog() instanceof GameDetailDialog);

        // The first back returns from the results to the search home, and the second closes the
        // dialog.
        root.findViewById(R.id.iv_search_back).performClick();
        assertTrue(root.findViewById(R.id.rv_search_Recommend).isShown());
        root.findViewById(R.id.iv_search_back).performClick();
        View again = open();
        // The history in a new dialog holds only the typed term.
        waitFor(() -> texts(again.findViewById(R.id.rv_search_history)).equals("卡牌\n"));
    }

    /** An empty search is refused with a hint and stays on the search home. */
    @Test
    public void emptySearchShowsHint() {
        View root = open();
        // Searching with the field still empty shows the hint toast, and the search home stays in
        // view.
        root.findViewById(R.id.iv_search_search).performClick();
        assertEquals("请输入想要找的内容", latestToast());
        assertTrue(root.findViewById(R.id.rv_search_Recommend).isShown());
    }
}
