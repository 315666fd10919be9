/*
 * Robolectric tests for the entries on the mine page: orders, gifts, coin and voucher records,
 * coupons, the security centre and customer service. openMine logs in and adds the mine fragment
 * straight into the activity's content view. Each test then taps an entry and waits for its dialog
 * to show a known text. pagedPastADrop sets a page size of 1, cuts the network for one scroll and
 * restores it for the next, to check that a failed page load is tried again. The contact constants
 * and NetApi.limit are static, so the tests reset them after use.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.AppStartBean;
import com.dorvenor.plugin.hezi.bean.Novice;
import com.dorvenor.plugin.hezi.mine.JYMineFragment;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine page's entries: orders, gifts, 9币, 9券, coupons, security centre and customer service.
 */
public class RecordsTest extends PluginTestBase {

    /**
     * The root view of the mine fragment, set by openMine.
     */
    private View mine;

    @After
    public void clearContacts() {
        // The service test fills these static contacts, and clearing them keeps later tests from
        // seeing them.
        DorveNorConstants.GZH = DorveNorConstants.QQ = DorveNorConstants.PHONE = "";
    }

    private void openMine() {
        login("test001", "123456");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The fragment is attached without the main dialog, so its view becomes the first child of
        // root.
        new YTSFragmentManager().beginTransaction().add(root, new JYMineFragment(activity)).commit();
        mine = root.getChildAt(0);
        // The profile name appears once the mine page's request has answered.
        waitFor(() -> texts(mine).contains("测试玩家"));
    }

    /** Taps a view and waits until the dialog it opens shows the given text. */
    private View open(View entry, String shows) {
        entry.performClick();
        // The newest dialog is taken right after the click, before it is filled, and waitFor then
        // polls its text.
        View page = latestDialog().getWindow().getDecorView();
        waitFor(() -> texts(page).contains(shows));
        return page;
    }

    /** Taps a view and returns the toast it shows; ToastUtil drops toasts within 1.5 s of the last. */
    private static String toastOf(View view) throws Exception {
        // Turning off the throttle and clearing recorded toasts makes latestToast return this
        // click's toast.
        noToastThrottle();
        ShadowToast.reset();
        view.performClick();
        return latestToast();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the current clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals text, and returns null
     * when none matches.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens an entry with a page size of 1: page 2 is lost to a network drop, and the next scroll brings it. */
    private View pagedPastADrop(int entry, int listId, String first, String second) {
        // With one item per page, the second item can only come from a second request.
        NetApi.limit = 1;
        try {
            View page = open(mine.findViewById(entry), first);
            assertFalse(texts(page).contains(second));
            RecyclerView list = page.findViewById(listId);
            // The first pass scrolls with the network down, so that page request fails; the second
            // pass scrolls with it up, so the load is tried again.
            for (boolean up : new boolean[]{false, true}) {
                network(up);
                // A one-pixel scroll stopped at once is enough to reach the end of a one-item list
                // and start the next load.
                list.smoothScrollBy(0, 1);
                list.stopScroll();
                // The 500 ms idle lets each page request settle before the network state changes.
                idleFor(500);
            }
            waitFor(() -> texts(page).contains(second));
            assertTrue(texts(page).contains(first));
            return page;
        } finally {
            // Sets the static page size back to 20 even when an assertion fails.
            NetApi.limit = 20;
        }
    }

    @Test
    public void ordersArePagedUnderTheirTotal() {
        openMine();
        // The first order is on page one, and the second arrives only after the dropped page.
        View page = pagedPastADrop(R.id.mine_order_group, R.id.rv_order_game_list, "订单编号：G20240501100001", "G20240502100002");
        assertTrue(texts(page).contains("订单编号：G20240502100002"));
        assertTrue(texts(page).contains("订单详情\n"));
        // The detail shows a total of 36.00 made of lines of -30.00 and -6.00, since 30 + 6 = 36.
        assertTrue(texts(page).contains("36.00\n"));
        assertTrue(texts(page).contains("¥：-30.00\n"));
        assertTrue(texts(page).contains("¥：-6.00\n"));
    }

    @Test
    public void giftCodeIsListedCopiedAndDetailed() throws Exception {
        openMine();
        String[] code = new String[1];
        // Claims a gift through the presenter first, so the gift list has a code to show.
        MinePresenter.receiveGameGift("101", "101", new HttpCallBack<Novice>() {
            @Override
            public void onSuccess(Novice data) {
                code[0] = data.getNovice();
            }

            @Override
            public void onError(Exception e) {
                code[0] = "";
            }
        });
        // Polls until one of the callbacks has filled the slot.
        waitFor(() -> code[0] != null);
        View page = open(mine.findViewById(R.id.mine_gift_group), code[0]);
        String shown = texts(page);
        assertTrue(shown.contains("我的礼包\n"));
        assertTrue(shown.contains("剑影江湖-新手礼包\n"));
        assertTrue(shown.contains("归属小号：小号1\n"));
        assertTrue(shown.contains("有效期：2030-12-31\n"));
        // The copy button toasts, and the next line checks that it put the gift code on the
        // clipboard.
        assertEquals("已复制到剪贴版", toastOf(page.findViewById(R.id.item_gift_copy)));
        assertEquals(code[0], clip());

        View detail = open(page.findViewById(R.id.rl_item_gift_item), "元宝x100，经验丹x5");
        assertTrue(texts(detail).contains("礼包详情\n"));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        viewWithText(detail, "复制礼包码").performClick();
        assertEquals(code[0], clip());
    }

    @Test
    public void coinRecordsFollowTheFilter() {
        openMine();
        View page = open(mine.findViewById(R.id.mine_9B), "充值9币");
        String shown = texts(page);
        assertTrue(shown.contains("9币余额\n"));
        assertTrue(shown.contains("\uffe5100.00\n"));
        assertTrue(shown.contains("剑影江湖消费\n"));
        assertTrue(shown.contains("¥：-30.00\n"));
        assertTrue(shown.contains("¥：130.00\n"));

        // Opens the filter popup; its options are found by their text.
        page.findViewById(R.id.tv_9b_pop).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> viewWithText(popup.getContentView(), "消费") != null);
        viewWithText(popup.getContentView(), "消费").performClick();
        // Picking 消费 filters out the recharge record and closes the popup.
        waitFor(() -> !texts(page).contains("充值9币"));
        assertFalse(popup.isShowing());
        assertTrue(texts(page).contains("消费\n剑影江湖消费\n"));
    }

    @Test
    public void coinRecordsPageOnAfterADroppedPage() {
        openMine();
        pagedPastADrop(R.id.mine_9B, R.id.rv_pay_9b_list, "剑影江湖消费", "充值9币");
    }

    @Test
    public void voucherCouponAndSecurityEntries() throws Exception {
        openMine();
        View page = open(mine.findViewById(R.id.mine_9Q), "新人9券");
        String shown = texts(page);
        assertTrue(shown.contains("9券余额\n"));
        // A balance of 20, of which 0 are time-limited vouchers.
        assertTrue(shown.contains("\n20\n含限时9券0\n"));
        assertTrue(shown.contains("¥：20.00\n"));
        // Each entry's dialog is dismissed so that the next open's latestDialog is the new one.
        latestDialog().dismiss();

        page = open(mine.findViewById(R.id.mine_coupon), "暂无优惠券/记录");
        assertTrue(texts(page).contains("优惠券\n"));
        latestDialog().dismiss();

        // The security centre entry only answers with a toast.
        assertEquals("等待开放，请先体验其他功能", toastOf(mine.findViewById(R.id.mine_security_group)));
    }

    @Test
    public void serviceShowsContactsAndACategorysQuestions() throws Exception {
        // The contacts come from the start reply, taken as APPStart takes them.
        NetApi.appInit(new JsonCallback<AppStartBean>() {
            @Override
            public void onResponse(AppStartBean bean) {
                // Takes the public account and the first QQ number and phone from the start reply.
                DorveNorConstants.GZH = bean.getGZH();
                DorveNorConstants.QQ = bean.getQQ().get(0);
                DorveNorConstants.PHONE = bean.getPHONE().get(0);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Waits for the reply to fill the contacts before opening the page that reads them.
        waitFor(() -> !DorveNorConstants.GZH.isEmpty());
        openMine();
        View service = open(mine.findViewById(R.id.mine_service_group), "返利问题");
        String shown = texts(service);
        assertTrue(shown.contains("在线客服QQ：10001\n"));
        assertTrue(shown.contains("客服电话：400-000-0000\n"));
        assertTrue(shown.contains("微信公众号：hezi_kefu\n"));
        assertEquals("复制成功，请打开微信公众号搜索", toastOf(service.findViewById(R.id.tv_server_to_wechat)));
        assertEquals("hezi_kefu", clip());
        service.findViewById(R.id.tv_server_to_call).performClick();
        // Tapping call starts an activity with a tel: URI of the service phone.
        assertEquals("tel:400-000-0000", shadowOf(activity).getNextStartedActivity().getDataString());
        service.findViewById(R.id.tv_server_to_qq).performClick();
        // The QQ intent's data ends with the service QQ number as uin.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("uin=10001"));

        RecyclerView categories = service.findViewById(R.id.rv_server_list);
        // Tapping the first category opens its question list.
        View detail = open(categories.findViewHolderForAdapterPosition(0).itemView, "返利如何申请？");
        shown = texts(detail);
        assertTrue(shown.contains("返利问题\n"));
        assertTrue(shown.contains("充值后在返利页面提交申请。\n返利多久到账？\n"));
        // Only the questions of the tapped category are listed.
        assertFalse(shown.contains("游戏无法启动？"));
        Dialog detailDialog = latestDialog();
        detail.findViewById(R.id.iv_server_detail_back).performClick();
        // Back closes the detail dialog and leaves the service dialog shown.
        assertFalse(detailDialog.isShowing());
        assertTrue(service.isShown());
    }

    @Test
    public void loggedOutEntriesOnlyToast() throws Exception {
        openMine();
        View service = open(mine.findViewById(R.id.mine_service_group), "返利问题");
        Dialog shownBefore = latestDialog();
        // Clearing the token logs out without closing any open dialog.
        SharedPreferencesUtils.getInstance().setToken(activity, "");
        for (int entry : new int[]{R.id.mine_order_group, R.id.mine_gift_group, R.id.mine_security_group}) {
            // Once logged out, each of these entries answers only with a toast.
            assertEquals("您还没有登录", toastOf(mine.findViewById(entry)));
        }
        RecyclerView categories = service.findViewById(R.id.rv_server_list);
        assertEquals("登录后才能使用此功能", toastOf(categories.findViewHolderForAdapterPosition(0).itemView));
        // None of the taps opened a new dialog.
        assertSame(shownBefore, latestDialog());
    }
}
