/*
 * Robolectric tests for the logged-in "我的" page of the box dialog. Each test logs in through the
 * base class, opens the page with openMine, and waits for the nickname to leave its logged-out
 * text. It then reads text either from the header or from one pager page at a time. openMine is
 * static so other test classes can reach the same page. The paging test swaps the static
 * NetApi.limit and puts it back in a finally block.
 */
package com.dorvenor.plugin.hezi.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.JYhzMainDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier sets a screen height of 1200dp for every test in the class.
 */
@Config(qualifiers = "h1200dp")
public class MineTest extends PluginTestBase {

    /** Opens the box and taps the "我的" tab (logged in). */
    public static JYhzMainDialog openMine(Activity activity) {
        JYhzMainDialog main = new JYhzMainDialog(activity);
        main.show();
        // Idling the main looper runs the tasks queued by show, so the tab container exists before
        // it is searched.
        shadowOf(getMainLooper()).idle();
        ViewGroup tabs = main.findViewById(R.id.jy_tabLayout).findViewById(R.id.rl_item_container);
        // Child index 2 of the tab container is the mine tab. The click is not followed by an
        // idle, so callers do their own waiting.
        tabs.getChildAt(2).performClick();
        return main;
    }

    /** Logs in and opens the mine page; returns once the header is filled. */
    private JYhzMainDialog mine(String account, String password) {
        login(account, password);
        JYhzMainDialog main = openMine(activity);
        TextView name = main.findViewById(R.id.mine_nike_name);
        // The nickname leaves 未登录 only once the profile reply has filled the header.
        waitFor(() -> !"未登录".contentEquals(name.getText()));
        return main;
    }

    /** Taps a tab of the game lists and returns what its page shows. */
    private String page(JYhzMainDialog main, int tab) {
        ViewGroup tabs = main.findViewById(R.id.mine_tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // The 500 ms idle lets the pager finish switching, so the left edges read below are final.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup pager = main.findViewById(R.id.mine_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page for tab n sits at left n times the pager width; for example, tab 2 in a
            // 300px-wide pager is the child at left 600. Matching by position finds the page
            // whatever order the pager keeps its children in.
            if (pager.getChildAt(i).getLeft() == tab * pager.getWidth()) {
                return texts(pager.getChildAt(i));
            }
        }
        // An empty string means no page sits at that offset yet, so waitFor callers just poll
        // again.
        return "";
    }

    @Test
    public void headerShowsAndCachesTheProfile() {
        JYhzMainDialog main = mine("test001", "123456");
        String header = texts(main.findViewById(R.id.rl_mine_game_item)) + texts(main.findViewById(R.id.mine_9B))
                + texts(main.findViewById(R.id.mine_9Q)) + texts(main.findViewById(R.id.mine_coupon));
        // The header text joins the name and account row with the three counters, each value
        // printed before its label.
        assertEquals("测试玩家\n账号：test001\n100.00\n9币\n20\n9券\n1\n优惠券\n", header);
        // Opening the page also writes the profile's phone and account into SharedPreferences.
        assertEquals("13800138000", SharedPreferencesUtils.getInstance().getPhone(activity));
        assertEquals("test001", SharedPreferencesUtils.getInstance().getAccount(activity));
    }

    @Test
    public void gameListsShowPlayedAndCollectedGames() {
        JYhzMainDialog main = mine("test001", "123456");
        waitFor(() -> page(main, 0).contains("消消乐园"));
        assertTrue(page(main, 0).contains("剑影江湖"));
        // For this account the updates tab shows only its empty-state text.
        assertTrue(page(main, 1).contains("暂无待更新的游戏"));
        waitFor(() -> page(main, 2).contains("剑影江湖"));
        // The collected tab lists only collected games, so a game that was only played must be
        // absent.
        assertFalse(page(main, 2).contains("消消乐园"));
    }

    @Test
    public void playedListPagesOnScroll() {
        int limit = NetApi.limit;
        // With one item per page, the first request returns a single game and the second can
        // arrive only through the next page.
        NetApi.limit = 1;
        try {
            JYhzMainDialog main = mine("test001", "123456");
            waitFor(() -> page(main, 0).contains("剑影江湖"));
            assertFalse(page(main, 0).contains("消消乐园"));
            RecyclerView list = main.findViewById(R.id.mine_viewpager).findViewById(R.id.rv_mine_game_list);
            // A 10-pixel scroll is enough to reach the end of a one-item list and ask for the next
            // page.
            list.smoothScrollBy(0, 10);
            waitFor(() -> page(main, 0).contains("剑影江湖") && page(main, 0).contains("消消乐园"));
        } finally {
            // Restores the saved page size so later tests get the normal size even when an
            // assertion fails.
            NetApi.limit = limit;
        }
    }

    @Test
    public void emptyProfileShowsPlaceholders() {
        JYhzMainDialog main = mine("test002", "654321");
        // test002's profile has no nickname, so the header shows the placeholder.
        assertEquals("还没设置昵称呢", ((TextView) main.findViewById(R.id.mine_nike_name)).getText().toString());
        waitFor(() -> page(main, 0).contains("还没有玩过游戏"));
        waitFor(() -> page(main, 2).contains("还没有收藏游戏"));
    }
}
