/*
 * Extends the X5 WebView with the settings, URL routing and native bridge that the H5 game screens
 * use. Both constructors run initSetting, which registers an H5GameJsInterface under androidUtils,
 * enables JavaScript and DOM storage, turns off the HTTP cache and scroll bars, and installs a
 * WebViewClient. That client hands some URL schemes to native apps and keeps all other links in
 * this view. When a page finishes at full progress, it tells the page which payment apps are
 * installed and then fires the OnUrlListener, which the activity uses to hide its loading overlay.
 */
package com.dorvenor.plugin.h5game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dorvenor.utils.AppUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5GameWebView extends WebView {
    private String baseCDNUrl;

    public H5GameWebView(Context context) {
        super(context);
        getX5WebViewExtension();
        initSetting();
    }

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getX5WebViewExtension();
        initSetting();
    }

    /**
     * Only H5GameActivity sets this; it may stay null, so onPageFinished checks it before calling.
     */
    private OnUrlListener urlListener;
    public void setUrlListener(OnUrlListener urlListener) {
        this.urlListener = urlListener;
    }

    /**
     * finish() is called when a page reaches progress 100, not when the view is torn down.
     */
    public interface OnUrlListener {
        void finish();
    }

    private void initSetting() {
        // Each view gets its own bridge instance, bound back to this view so the bridge can use
        // its context.
        H5GameJsInterface jsInterface = new H5GameJsInterface();
        jsInterface.setWebView(this);

        addJavascriptInterface(jsInterface, H5GameJsInterface.INTERFACE_NAME);

        WebSettings webSetting = getSettings();
        String userAgent = webSetting.getUserAgentString();
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Example: a default agent string ending in X becomes X/android/.
        webSetting.setUserAgentString(userAgent + "/android/");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        CookieManager.getInstance().setAcceptCookie(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE skips the HTTP cache on every load; DOM storage and the app cache below
        // are separate stores.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowContentAccess(true);// 是否可访问Content Provider的资源
        webSetting.setAllowFileAccess(true);// 是否可访问本地文件
        // 是否允许通过file url加载的Javascript读取其他的本地文件
        webSetting.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        //缓存
        webSetting.setAppCachePath(getContext().getCacheDir().toString());
        webSetting.setGeolocationDatabasePath(getContext().getFilesDir().toString());
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // Below KitKat, images are not loaded automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        setWebChromeClient(new WebChromeClient());
        //禁用滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Chat links leave the view through an intent with NEW_TASK, since getContext()
                // need not be an Activity; returning true keeps the web view from loading them
                // itself.
                if (url.startsWith("mqqwpa://im/chat")) {
                    if (AppUtils.isInstallQQ(getContext())) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    } else {
                        AppUtils.makeText(getContext(), "您未安装手机QQ");
                    }
                    return true;
                }
                if (url.startsWith("tel://")) {
                    String phoneUrl = url.replaceAll("tel://", "");
                    AppUtils.toCallPhone(getContext(), phoneUrl);
                    return true;
                }
                // Every other URL is loaded in this same view, not handed to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Only a page that reaches progress 100 triggers the payment notice and the
                // listener, and each such page sends the notice again.
                if (webView.getProgress() == 100) {
                    androidCallJsPay(webView);
                    if (urlListener != null) {
                        urlListener.finish();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel(); // 证书错误时停止加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging is turned on only when the app's FLAG_DEBUGGABLE bit is
            // set.
            if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许安全页面加载http内容
            webSetting.setMixedContentMode(1);
        }
    }

    /**
     * 支付能力通知，通知当前H5游戏页可以支持的支付方式。
     */
    public void androidCallJsPay(final WebView webView) {
        // Each flag is 1 or 0; for example, with only com.tencent.mm installed, the message is
        // {"type":14,"weixin":1,"alipay":0}.
        final int isAvailableWxPay = AppUtils.isInstallApp(getContext(), "com.tencent.mm") ? 1 : 0;
        final int isAvailableALiPay = AppUtils.isAliPayInstalled(getContext()) ? 1 : 0;
        final String payStatus = String.format("{\"type\":%s,\"weixin\":%s,\"alipay\":%s}", 14, isAvailableWxPay, isAvailableALiPay);
        // The JSON uses only double quotes, so it fits inside the single-quoted argument of the
        // javascript: URL; post runs loadUrl on the view's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:androidCallJs('" + payStatus + "')");
            }
        });
    }
}
