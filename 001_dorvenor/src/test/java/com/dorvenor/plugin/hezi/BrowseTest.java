/*
 * Exercises the box's browsing paths under Robolectric against a test server: the start-up splash
 * pages, the main dialog's tabs, the exit prompt, the home sections, the daily releases, and the
 * four find-game sub-pages. main() builds a new JYhzMainDialog and stores it in the main field,
 * which openFindPage and the rankings test then read. Page content is checked through texts() of a
 * dialog's decor view. assertOrder checks that labels appear in sequence, and clickable() climbs
 * from a label to the view that takes the click. findPage picks a pager child by its left edge,
 * not by its child index.
 */
package com.dorvenor.plugin.hezi;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.dialog.ExitDialog;
import com.dorvenor.plugin.h5game.H5GameDialog;
import com.dorvenor.plugin.hezi.bean.SplashBean;
import com.dorvenor.plugin.hezi.find.detail.GameDetailDialog;
import com.dorvenor.plugin.hezi.main.JYhzSplashDialog;
import com.dorvenor.plugin.hezi.mine.account.HZ91wanLoginDialog;
import com.dorvenor.plugin.hezi.mine.info.UserInfoDialog;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.DateUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, main window, leaving, home, daily releases and the find-game tab. A tall screen
 * lets every list row be laid out.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class BrowseTest extends PluginTestBase {

    @Test
    public void firstStartShowsGuidesThenTheAdvertLeadsToTheMainWindow() {
        // On the first start the guide has three pages. Back is ignored while it shows, and the
        // next button appears only on the last page. Clicking that button closes the guide and
        // opens the main dialog.
        APPStart.start(activity, "10001", "0", server.baseUrl());
        waitFor(() -> latestDialog() instanceof JYhzSplashDialog);
        Dialog guides = latestDialog();
        ViewPager pager = guides.findViewById(R.id.splash_viewpager);
        View next = guides.findViewById(R.id.iv_just_to_next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        guides.onBackPressed();
        assertTrue(guides.isShowing());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertFalse(guides.isShowing());
        assertTrue(latestDialog() instanceof JYhzMainDialog);

        // The second start shows a one-page advert instead of the guides, so this check depends on
        // the earlier start in the same test.
        APPStart.start(activity, "10001", "0", server.baseUrl());
        waitFor(() -> latestDialog() instanceof JYhzSplashDialog);
        Dialog advert = latestDialog();
        assertNotSame(guides, advert);
        assertEquals(1, ((ViewPager) advert.findViewById(R.id.splash_viewpager)).getAdapter().getCount());
        // Clicking the advert image opens that game's detail dialog. After 2500 ms the advert has
        // closed on its own, and the main dialog is showing beneath the detail.
        advert.findViewById(R.id.iv_he_image).performClick();
        Dialog detail = latestDialog();
        assertTrue(detail instanceof GameDetailDialog);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("剑影江湖"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(advert.isShowing());
        assertTrue(latestDialog() instanceof JYhzMainDialog && latestDialog().isShowing());
        detail.dismiss();

        // a single guide is the last page at once: its button shows and leads on
        List<SplashBean> one = new Gson().fromJson("[{\"image_path\":\"" + server.baseUrl() + "/img/guide1.png\",\"game_id\":\"0\"}]",
                new TypeToken<List<SplashBean>>() { }.getType());
        // A one-element array lets the lambda set the flag, because locals captured by a lambda
        // must be effectively final.
        boolean[] called = new boolean[1];
        // The dialog is built directly with a single bean and a callback. The flag then proves
        // that the next button ran the callback passed in.
        Dialog single = new JYhzSplashDialog(activity, JYhzSplashDialog.GUIDES, one, () -> called[0] = true);
        single.show();
        shadowOf(getMainLooper()).idle();
        View singleNext = single.findViewById(R.id.iv_just_to_next);
        assertEquals(View.VISIBLE, singleNext.getVisibility());
        singleNext.performClick();
        assertTrue(called[0]);
        assertFalse(single.isShowing());
    }

    @Test
    public void tabsSwitchPagesMineNeedsLoginAndHomeJumpsToTheFindList() {
        JYhzMainDialog main = main();
        View homeTab = clickable(root(main), "首页");
        View findTab = clickable(root(main), "找游戏");
        View mineTab = clickable(root(main), "我的");
        // The H5 section's more button moves to the find tab's hot page (index 1) with its H5
        // toggle chosen. The list then holds H5 games only and no Android game.
        main.findViewById(R.id.tv_h5game_more).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(findTab.isSelected());
        assertFalse(texts(root(main)).contains("大家都在玩"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.jy_find_viewPager)).getCurrentItem());
        View hot = findPage(main, 1);
        waitFor(() -> texts(hot).contains("消消乐园"));
        assertFalse(texts(hot).contains("剑影江湖"));
        assertTrue(hot.findViewById(R.id.item_find_H5_item).isSelected());

        // The home tab shows the home page again, with no server openings on it.
        homeTab.performClick();
        assertTrue(texts(root(main)).contains("大家都在玩"));
        assertFalse(texts(root(main)).contains("开服"));
        // While logged out, the mine tab opens the login dialog. Backing out of it leaves the home
        // tab selected and the mine tab unselected.
        mineTab.performClick();
        Dialog login = latestDialog();
        assertTrue(login instanceof HZ91wanLoginDialog);
        login.findViewById(R.id.account_login_back).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(login.isShowing());
        assertTrue(homeTab.isSelected());
        assertFalse(mineTab.isSelected());

        // After login, the mine tab becomes selected and opens no dialog, so latestDialog still
        // returns the old login dialog.
        login("test001", "123456");
        mineTab.performClick();
        assertSame(login, latestDialog());
        assertTrue(mineTab.isSelected());
    }

    @Test
    public void backAsksBeforeLeavingAndConfirmRunsTheCallerExit() {
        JYhzMainDialog main = main();
        // Back on the main dialog shows the exit prompt. Cancel hides only the prompt, and a
        // second back shows the same instance again.
        main.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        assertTrue(texts(root(exit)).contains("退出就要玩手游？"));
        clickable(root(exit), "取消").performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isShowing());
        main.onBackPressed();
        assertSame(exit, latestDialog());
        assertTrue(exit.isShowing());

        // Confirm is wired to the caller's exit(); an H5 game's exit only closes the game.
        login("test001", "123456");
        // An H5 game dialog has its own exit prompt. Confirming it closes both the prompt and the
        // game dialog.
        H5GameDialog game = new H5GameDialog(activity, server.baseUrl() + "/h5/8");
        game.show();
        game.onBackPressed();
        Dialog leaveGame = latestDialog();
        assertTrue(texts(root(leaveGame)).contains("是否要退出游戏？"));
        clickable(root(leaveGame), "确定").performClick();
        assertFalse(leaveGame.isShowing());
        assertFalse(game.isShowing());
    }

    @Test
    public void homePageShowsEverySectionFromTheBackend() {
        JYhzMainDialog main = main();
        String home = texts(root(main));
        // The banner's ViewPager is the first child of the home_banner container, and it has three
        // pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Names may repeat, such as "剑影江湖" in both the hot list and the popular section. This
        // works because each search starts after the previous match.
        assertOrder(home, "热门榜单", "剑影江湖", "赤焰战神", "每日首发", "三国卡牌传", "人气游戏", "剑影江湖",
                "萌宠大作战", "赤焰战神", "H5游戏", "消消乐园", "跑酷少年", "大家都在玩", "仙侠问道", "跑酷少年");
        // "仙侠问道" must be absent from the popular section. It may appear only after "H5游戏", under
        // "大家都在玩".
        assertFalse(between(home, "人气游戏", "H5游戏").contains("仙侠问道"));
    }

    @Test
    public void dailyReleasesAreGroupedByDayAndPageOn() {
        JYhzMainDialog main = main();
        // The daily releases more button opens a UserInfoDialog. The test waits for the yesterday
        // header, which shows that the first page has arrived.
        main.findViewById(R.id.tv_meiri_more).performClick();
        Dialog daily = latestDialog();
        assertTrue(daily instanceof UserInfoDialog);
        waitFor(() -> texts(root(daily)).contains("昨日首发"));
        // Headers for older days are DateUtil.caseData of the ISO date. The first page reaches
        // back two days; the group from five days ago arrives only after paging.
        String day2 = DateUtil.caseData(LocalDate.now().minusDays(2).toString());
        String day5 = DateUtil.caseData(LocalDate.now().minusDays(5).toString());
        assertOrder(texts(root(daily)), "每日首发", "今日首发", "剑影江湖", "消消乐园", "昨日首发", "萌宠大作战",
                "三国卡牌传", day2, "赤焰战神");
        assertFalse(texts(root(daily)).contains(day5));

        RecyclerView list = daily.findViewById(R.id.rv_home_host);
        // stopScroll ends the scroll at once and returns the list to the idle state. Scrolling to
        // the end in this way asks for the next page.
        list.smoothScrollBy(0, 200);
        list.stopScroll();
        waitFor(() -> texts(root(daily)).contains(day5));
        assertOrder(texts(root(daily)), day2, "仙侠问道", "王者围棋", day5, "跑酷少年");
    }

    @Test
    public void findGameListsTheGamesOfEachTypeOnAndroidOrH5() {
        // On the category page the first type is selected by default. Its list shows that type's
        // Android games and none of its H5 games.
        View types = openFindPage(0);
        View typeList = types.findViewById(R.id.rv_find_types);
        View games = types.findViewById(R.id.rv_find_type_games);
        assertOrder(texts(typeList), "角色扮演", "卡牌", "休闲", "策略", "动作");
        assertTrue(clickable(typeList, "角色扮演").isSelected());
        assertOrder(texts(games), "剑影江湖", "仙侠问道");
        assertFalse(texts(games).contains("传奇霸业H5"));

        // Choosing another type reloads the game list and moves the selection to the new type.
        clickable(typeList, "休闲").performClick();
        waitFor(() -> texts(games).contains("萌宠大作战"));
        assertTrue(texts(games).contains("王者围棋"));
        assertFalse(texts(games).contains("剑影江湖"));
        assertTrue(clickable(typeList, "休闲").isSelected());
        assertFalse(clickable(typeList, "角色扮演").isSelected());

        // The "H5" toggle switches the chosen type's list to H5 games.
        clickable(games, "H5").performClick();
        waitFor(() -> texts(games).contains("消消乐园"));
        assertFalse(texts(games).contains("萌宠大作战"));
    }

    @Test
    public void categoryGamesPageOnAtTheEndOfTheList() {
        // NetApi.limit is a static page size. Setting it to 1 leaves one game per page, so "仙侠问道"
        // appears only after the end of the list is reached. The finally block restores the old
        // size for later tests.
        int limit = NetApi.limit;
        NetApi.limit = 1;
        try {
            View games = openFindPage(0).findViewById(R.id.rv_find_type_games);
            assertFalse(texts(games).contains("仙侠问道"));
            RecyclerView list = (RecyclerView) games;
            list.smoothScrollBy(0, 200);
            list.stopScroll();
            waitFor(() -> texts(games).contains("仙侠问道"));
            assertOrder(texts(games), "剑影江湖", "仙侠问道");
        } finally {
            NetApi.limit = limit;
        }
    }

    @Test
    public void rankingsListHotAndNewGamesWithTheTopThreeMarked() {
        View hot = openFindPage(1);
        assertOrder(texts(hot), "剑影江湖", "星海征途", "三国卡牌传", "萌宠大作战", "赤焰战神", "仙侠问道", "王者围棋");
        assertFalse(texts(hot).contains("消消乐园"));
        RecyclerView list = hot.findViewById(R.id.rv_find_game_list);
        // Rows 1 to 4 are checked: rows 1 to 3 must show the rank badge and row 4 must hide it.
        for (int pos = 1; pos <= 4; pos++) {
            View badge = list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.find_game_num_iv);
            assertEquals("row " + pos, pos <= 3 ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
        // The H5 toggle swaps the hot ranking to H5 games only.
        clickable(hot, "H5").performClick();
        waitFor(() -> texts(hot).contains("消消乐园"));
        assertOrder(texts(hot), "消消乐园", "传奇霸业H5", "塔防守卫", "卡牌英雄H5", "跑酷少年");
        assertFalse(texts(hot).contains("剑影江湖"));

        // The news page is read through the main field, which openFindPage set. It is located
        // before its tab is clicked, and it loads on that click.
        View news = findPage(main, 2);
        clickable(root(main), "新游").performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.jy_find_viewPager)).getCurrentItem());
        waitFor(() -> texts(news).contains("王者围棋"));
        assertOrder(texts(news), "星海征途", "三国卡牌传", "赤焰战神", "仙侠问道", "王者围棋");
        assertFalse(texts(news).contains("消消乐园"));
    }

    @Test
    public void serverOpeningsForTodayAndTomorrow() {
        // The servers page shows today's openings by default, each as a game name followed by its
        // time and server.
        View servers = openFindPage(3);
        assertOrder(texts(servers), "今天", "明天", "剑影江湖", "10:00 S18服", "星海征途", "14:00 S6服", "仙侠问道",
                "20:00 S9服", "消消乐园", "09:00 S2服");
        assertFalse(texts(servers).contains("萌宠大作战"));
        // The "明天" tab replaces the list with tomorrow's openings only.
        clickable(servers, "明天").performClick();
        waitFor(() -> texts(servers).contains("萌宠大作战"));
        assertOrder(texts(servers), "萌宠大作战", "10:00 S3服", "三国卡牌传", "18:00 S25服", "传奇霸业H5", "11:00 S40服");
        assertFalse(texts(servers).contains("剑影江湖"));
    }

    /**
     * Set on each call to main(), so every test works on the dialog it built last. openFindPage
     * and the rankings test read it.
     */
    private JYhzMainDialog main;

    /**
     * The wait for "大家都在玩" ensures the home data has been drawn before the test goes on.
     */
    private JYhzMainDialog main() {
        main = new JYhzMainDialog(activity);
        main.show();
        waitFor(() -> texts(root(main)).contains("大家都在玩"));
        return main;
    }

    /** Opens the find-game tab, then the sub-page's tab, and waits for its list. */
    private View openFindPage(int index) {
        // Always builds a new main dialog first, so earlier dialogs are not reused.
        main();
        clickable(root(main), "找游戏").performClick();
        // index selects the tab label: 0 "分类", 1 "热门", 2 "新游", 3 "开服". "剑影江湖" is the text that
        // every page's first load is expected to show.
        clickable(root(main), new String[]{"分类", "热门", "新游", "开服"}[index]).performClick();
        assertEquals(index, ((ViewPager) main.findViewById(R.id.jy_find_viewPager)).getCurrentItem());
        View page = findPage(main, index);
        waitFor(() -> texts(page).contains("剑影江湖"));
        return page;
    }

    /** The page at that position: all four are kept alive and laid out side by side. */
    private static View findPage(Dialog main, int index) {
        // Idling first lets the pager lay out all four children. A page's left edge is the
        // leftmost edge plus index times the pager width. For example, with the leftmost at 0 and
        // a width of 720, page 2 is the child at 1440. If no child matches, the method throws.
        shadowOf(getMainLooper()).idle();
        ViewGroup pager = main.findViewById(R.id.jy_find_viewPager);
        assertEquals(4, pager.getChildCount());
        // Starting at MAX_VALUE lets the first child's left edge become the minimum.
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            first = Math.min(first, pager.getChildAt(i).getLeft());
        }
        for (int i = 0; i < 4; i++) {
            if (pager.getChildAt(i).getLeft() == first + index * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static void assertOrder(String all, String... parts) {
        // at moves past each match, so repeated names need separate occurrences. For example, "ab"
        // then "b" in "abb" match at 0 and then at 2.
        int at = 0;
        for (String part : parts) {
            int found = all.indexOf(part, at);
            assertTrue(part + " in order in:\n" + all, found >= 0);
            at = found + part.length();
        }
    }

    private static String between(String all, String from, String to) {
        // The text runs from the start of from up to the start of to. If either label is missing,
        // indexOf returns -1 and substring throws.
        return all.substring(all.indexOf(from), all.indexOf(to));
    }

    /** The visible view showing exactly this text, or its nearest ancestor that takes clicks. */
    private static View clickable(View root, String text) {
        // An absent label fails with that text as the message. Otherwise the walk climbs parents
        // until one has a click listener or is clickable.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Views that are invisible or gone prune their whole subtree, so hidden labels never
        // match. The search is depth-first, the first exact match in child order wins, and null
        // means none was found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
