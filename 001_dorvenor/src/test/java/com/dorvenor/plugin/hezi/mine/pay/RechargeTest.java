/*
 * Walks one user through three ways of paying on the recharge page under Robolectric: an Alipay
 * attempt that ends cancelled, a WeChat order shown as a QR code that the test marks paid on the
 * backend, and a WeChat page that opens when that app is installed. Along the way it checks the
 * amount rules and reads the results from toasts, the open dialogs and the total field. Two
 * EventBus subscribers count events into the counters while the test is registered.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.ActivityLife;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.mine.info.UserInfoDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends PluginTestBase {

    /**
     * Copies every pixel of the shown bitmap into an RGB luminance source and lets ZXing's
     * QRCodeReader decode it; the drawable must be a BitmapDrawable, and decode throws when no QR
     * code is found.
     */
    private static String decode(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Counts ActivityLife events: it must stay 0 while the host is away and become 1 once the host
     * comes back.
     */
    private int returns;

    /**
     * Counts FlashData events; it must end at 1 even when several paid answers arrive.
     */
    private int paid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturn(ActivityLife life) {
        returns++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaid(FlashData data) {
        paid++;
    }

    @Test
    public void rechargeByAlipayAppThenByQrCodeThenByWechatPage() throws Exception {
        login("test001", "123456");
        UserInfoDialog.toUserInfoActivity(activity, UserInfoDialog.MINE_9B);
        waitFor(() -> latestDialog().findViewById(R.id.tv_pay_9b) != null);
        latestDialog().findViewById(R.id.tv_pay_9b).performClick();
        View pay = latestDialog().getWindow().getDecorView();
        EditText amount = pay.findViewById(R.id.tv_9b_pay_amount);
        // The amount field starts at 200, so seeing that text shows the page has been filled in.
        waitFor(() -> "200".contentEquals(amount.getText()));

        noToastThrottle();
        amount.setText("");
        pay.findViewById(R.id.tv_9b_pay_ali).performClick();
        assertEquals("请选择充值金额", latestToast());
        noToastThrottle();
        // 99999999999 is above Integer.MAX_VALUE, so this also gives the check an amount that does
        // not fit an int; the toast says one recharge is at most 10000 yuan.
        amount.setText("99999999999");
        pay.findViewById(R.id.tv_9b_pay_ali).performClick();
        assertEquals("单笔最大充值金额为10000元", latestToast());

        // the Alipay app is there, but the payment is not made
        installApp("com.eg.android.AlipayGphone");
        // The 300 preset stays selected for the WeChat orders below.
        pay.findViewById(R.id.tv_9b_pay_300).performClick();
        noToastThrottle();
        pay.findViewById(R.id.tv_9b_pay_ali).performClick();
        waitFor(() -> "支付失败：用户取消".equals(latestToast()));

        // no WeChat app: the order is shown as a QR code and polled until the test pays it
        EventBus.getDefault().register(this);
        pay.findViewById(R.id.tv_9b_pay_wechat).performClick();
        waitFor(() -> latestDialog() instanceof PayQrCodeDialog);
        View qrPage = latestDialog().getWindow().getDecorView();
        assertTrue(texts(qrPage).contains("微信扫码支付"));
        String url = decode((ImageView) qrPage.findViewById(R.id.jy_iv_pay_QrCode));
        // The order id is the last path segment, which markOrderPaid receives below.
        assertTrue(url, url.startsWith(server.baseUrl() + "/pay/P"));
        // Two seconds with the order still unpaid must not close the QR dialog.
        idleFor(2000);
        assertTrue(latestDialog().isShowing());

        // several paid answers arrive while the main thread is busy: the first one counts
        noToastThrottle();
        server.markOrderPaid(url.substring(url.lastIndexOf('/') + 1));
        // Unlike idleFor, sleeping keeps the main looper from running, so the paid answers pile up
        // before any of them is handled.
        Thread.sleep(4000);
        waitFor(() -> "支付成功".equals(latestToast()));
        waitFor(() -> "￥400.00".contentEquals(((TextView) pay.findViewById(R.id.item_9b_sum_total)).getText()));
        assertTrue(!qrPage.isShown());
        // The extra half second gives a late duplicate answer time to post a second FlashData,
        // which must not happen.
        idleFor(500);
        assertEquals(1, paid);

        // with WeChat there, the WeChat page opens; leaving for WeChat queries nothing, coming
        // back queries the order once: unpaid, so the page closes and the balance stays
        installApp("com.tencent.mm");
        pay.findViewById(R.id.tv_9b_pay_wechat).performClick();
        waitFor(() -> latestDialog() instanceof PayWechatWebViewDialog);
        Dialog wechat = latestDialog();
        host.pause().stop();
        idleFor(1000);
        assertTrue(wechat.isShowing());
        assertEquals(0, returns);

        noToastThrottle();
        int toasts = ShadowToast.shownToastCount();
        // ActivityLife is asserted straight after resume with no wait, so it must be posted during
        // the lifecycle calls themselves.
        host.restart().start().resume();
        assertEquals(1, returns);
        waitFor(() -> !wechat.isShowing());
        // The unpaid query must end without showing any toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        EventBus.getDefault().unregister(this);
    }
}
