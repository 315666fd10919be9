package com.dorvenor.plugin.hezi.mine.pay;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.ActivityLife;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWechatWebViewDialog extends HostBaseDialog {

    private WebView mWebView;
    private ImageView loading;
    /**
     * Spins the loader one full turn every 750 ms (360 degrees / 0.75 s = 480 degrees per second),
     * linearly and without end, until stopRotateAnim cancels it.
     */
    private ObjectAnimator mRotateAnim;
    /**
     * Sent to queryOrder each time an ActivityLife event arrives, and null if setOrderID was never
     * called.
     */
    private String orderID;
    /**
     * Read only in the show listener, so it must be set before the dialog is shown; a null or
     * empty value leaves the WebView unloaded.
     */
    private String payUrl;
    /**
     * May be null, in which case a successful order check dismisses the dialog without reporting.
     */
    private WxPayResultListener listener;

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setListener(WxPayResultListener listener) {
        this.listener = listener;
    }

    public PayWechatWebViewDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.hz_dialog_pay_wechat_webview;
    }

    @Override
    public void initView(View parent) {
        loading = parent.findViewById(R.id.jy_loading_anim);
        Drawable drawable = parent.getResources().getDrawable(R.drawable.jy_anim_loading_white);
        loading.setImageDrawable(drawable);
        mRotateAnim = ObjectAnimator.ofFloat(loading, "rotation", 0, 360);
        mRotateAnim.setDuration(750);
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnim.setRepeatMode(ValueAnimator.RESTART);
        mRotateAnim.setInterpolator(new LinearInterpolator());

        mWebView = parent.findViewById(R.id.jy_pay_wv);
        mWebView.setKeepScreenOn(true);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startRotateAnim();
                if (!TextUtils.isEmpty(payUrl)) {
                    Map<String, String> headers = new HashMap<>();
                    // These headers apply only to this loadUrl call, not to later navigations
                    // inside the page.
                    headers.put("Referer", DorveNorConstants.Referer);
                    mWebView.loadUrl(payUrl, headers);
                }
            }
        });
        // 支持viewport宽度设置;
        mWebView.getSettings().setUseWideViewPort(true);
        // 设置缓存;
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不显示横向和纵向滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// 开启js支持
        // Exposes JsInterface to page scripts as the global object payUtils, which needs the
        // JavaScript setting on the line above.
        mWebView.addJavascriptInterface(new JsInterface(), "payUtils");
        mWebView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link with this prefix is opened with ACTION_VIEW, and true is returned so the
                // WebView never loads it itself, whether or not the launch worked.
                if (url.startsWith("weixin://wap/pay")) {
                    // The installed-package check runs first, and the catch still covers an
                    // installed app that has no activity accepting the URI.
                    if (AppUtils.isInstallApp(mContext, "com.tencent.mm")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.makeText(mContext, "未安装微信");
                        }
                    } else {
                        ToastUtil.makeText(mContext, "未安装微信");
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    void closeDialog(String message) {
        this.dismiss();
    }

    /**
     * Any failure of the query, including the server codes JsonCallback turns into exceptions,
     * only closes the dialog.
     */
    void checkPayStatus() {
        AccountApi.queryOrder(orderID, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                closeDialog("支付失败");
            }

            @Override
            public void onResponse(String data) {
                // Success means parseNetworkResponse returned without throwing, either code 0 or a
                // body with no code, and the returned data is not inspected.
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The check keeps a repeated show() from registering twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void startRotateAnim() {
        mRotateAnim.start();
    }

    private void stopRotateAnim() {
        // Skipped when the animator is not running, so a second dismiss leaves the loader as it
        // is.
        if (mRotateAnim.isRunning()) {
            mRotateAnim.cancel();
            loading.setRotation(0);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering first stops further ActivityLife events from starting another order query
        // once the dialog is closing.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
        stopRotateAnim();
    }

    /**
     * 创建Dialog
     */
    public static void showDialog(Activity activity, String orderId, String payUrl, WxPayResultListener listener) {
        // Sets all three fields before show(), the order that the show listener and onMessageEvent
        // rely on.
        PayWechatWebViewDialog payDialog = new PayWechatWebViewDialog(activity);
        payDialog.setOrderID(orderId);
        payDialog.setPayUrl(payUrl);
        payDialog.setListener(listener);
        payDialog.show();
    }

    class JsInterface {
        @JavascriptInterface
        public void getPayResult(String result) {
        }
    }

    /**
     * Runs on the main thread for every ActivityLife posted while registered, so several events
     * cause several order queries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife event) {
        checkPayStatus();
    }

    public interface WxPayResultListener {
        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 支付失败
         *
         * @param errorCode
         * @param errorMsg
         */
        void onFailure(int errorCode, String errorMsg);
    }
}
