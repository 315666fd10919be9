/*
 * Checks the game detail dialog opened by GameDetailPresenter.toGameDetail: its content,
 * collecting, the notice page, and gift claiming. openGame opens the detail for an id, waits for a
 * given text, and returns the dialog's decor view. collectButton opens the detail again so the
 * collect label comes from a fresh load. find walks the view tree for the first view of a given
 * class.
 */
package com.dorvenor.plugin.hezi.find;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.Detail91WanDialog;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.hezi.mine.account.HZ91wanLoginDialog;
import com.dorvenor.plugin.hezi.mine.info.GiftDrawDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends PluginTestBase {

    private View openGame(String id, String shown) {
        GameDetailPresenter.toGameDetail(activity, id);
        View root = latestDialog().getWindow().getDecorView();
        waitFor(() -> texts(root).contains(shown));
        return root;
    }

    private View collectButton(String id, String shown) {
        return openGame(id, shown).findViewById(R.id.tv_game_detail_collect);
    }

    /** The page shows the game with its lists; collecting and uncollecting reach the stand-in. */
    @Test
    public void detailShowsGameAndCollects() {
        login("test002", "654321");
        // Waiting for "VIP3" makes sure loading has started. The next wait then needs every listed
        // text, across the tags line, gift, activity and VIP rows.
        View root = openGame("1", "VIP3");
        List<String> shown = Arrays.asList("剑影江湖", "角色扮演 | 满V版 | 512M", "快意恩仇的武侠世界", "新手礼包",
                "剩余：", "充值返利活动", "2024年05月01日", "VIP1", "98", "收藏", "下载");
        waitFor(() -> shown.stream().allMatch(texts(root)::contains));
        // The three screenshots become three child views of ll_game_detail_shots.
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.ll_game_detail_shots)).getChildCount());

        root.findViewById(R.id.tv_game_detail_collect).performClick();
        waitFor(() -> texts(root).contains("已收藏"));
        // A new detail dialog shows "已收藏", so the collect reached the server and did not only
        // change a label.
        View button = collectButton("1", "已收藏");
        button.performClick();
        // texts ends each line with "\n", so the button alone reads "收藏\n" once it is uncollected.
        waitFor(() -> texts(button).equals("收藏\n"));
        // Opening the detail once more confirms that the uncollect was kept as well.
        assertEquals("收藏\n", texts(collectButton("1", "VIP3")));
    }

    /** A notice row opens its HTML in the notice page. */
    @Test
    public void noticeShowsItsHtml() {
        View root = openGame("1", "新服开启公告");
        // Clicking a notice row opens a Detail91WanDialog. Its WebView is found by class, and the
        // HTML passed to loadDataWithBaseURL is read back.
        root.findViewById(R.id.item_game_notice).performClick();
        assertTrue(latestDialog() instanceof Detail91WanDialog);
        View page = latestDialog().getWindow().getDecorView();
        assertTrue(texts(page).contains("公告详情"));
        WebView web = find(page, WebView.class);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>S18服</b>") && html.contains("max-width"));
    }

    /** Logged out the gift and collect buttons ask for a login; logged in a small account claims and the code is copied. */
    @Test
    public void giftClaimCopiesCode() {
        // The login flag is cleared directly, so both the collect button and the gift claim open
        // the login dialog.
        DorveNorConstants.isLogin = false;
        View root = openGame("1", "新手礼包");
        root.findViewById(R.id.tv_game_detail_collect).performClick();
        assertTrue(latestDialog() instanceof HZ91wanLoginDialog);
        latestDialog().dismiss();

        root.findViewById(R.id.tv_game_gift_look).performClick();
        View gift = latestDialog().getWindow().getDecorView();
        String shown = texts(gift);
        assertTrue(shown, shown.contains("新手礼包") && shown.contains("剑影江湖") && shown.contains("领取礼包"));
        gift.findViewById(R.id.tv_android_game_down).performClick();
        assertTrue(latestDialog() instanceof HZ91wanLoginDialog);
        latestDialog().dismiss();

        // After login the same gift view's claim button opens GiftDrawDialog. That dialog lists
        // the accounts to claim for, and the test waits for "小号2".
        login("test001", "123456");
        gift.findViewById(R.id.tv_android_game_down).performClick();
        assertTrue(latestDialog() instanceof GiftDrawDialog);
        View draw = latestDialog().getWindow().getDecorView();
        waitFor(() -> texts(draw).contains("小号2"));
        draw.findViewById(R.id.tv_gift_receive).performClick();
        // A successful claim shows this toast, puts a 10-character code on the clipboard, and
        // closes the draw dialog.
        waitFor(() -> "领取成功，已复制到剪贴版".equals(latestToast()));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(10, clip.getPrimaryClip().getItemAt(0).getText().length());
        assertFalse(latestDialog().isShowing());
    }

    private static <T> T find(View view, Class<T> type) {
        // The search is depth-first and includes the starting view itself. It returns null when no
        // view of that class exists.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
