package com.dorvenor.plugin.h5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.dorvenor.utils.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsInterface {

    /**
     * Taken from the web view in setWebView; the payment branch for alipay_sdk URLs casts it to
     * Activity.
     */
    protected Context content;
    protected H5GameWebView mWebView;
    /**
     * Built with the no-argument constructor, it binds to the looper of the thread that creates
     * this object; the pay thread sends it the result map as msg.obj with what 10001.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    public void setWebView(H5GameWebView webView) {
        this.mWebView = webView;
        this.content = mWebView.getContext();
    }

    public static final String INTERFACE_NAME = "androidUtils";

    /**
     * 游戏功能封装
     * @param result
     */
    @JavascriptInterface
    public void jsCallAndroid(String result) {
        // Invalid JSON ends in the catch, and nothing else happens; a missing or non-numeric type
        // reads as 0, which matches no branch.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (
		            (jsonObject.optInt("type", 0) == 1)) {


            } else if (
		            (jsonObject.optInt("type", 0) == 2)) {


            } else if (
		            (jsonObject.optInt("type", 0) == 3)) {


            } else if (
		            (jsonObject.optInt("type", 0) == 4)) {


            } else if (
		            (jsonObject.optInt("type", 0) == 5)) {

                // A missing msg gives an empty string, which is passed on unchanged.
                String url = jsonObject.optString("msg", "");

                AppUtils.openQQ2(content, url);

            } else if (jsonObject.optInt("type", 0) == 6) {
            } else if (jsonObject.optInt("type", 0) == 7) {//打开手机拨号
                String url = jsonObject.optString("msg", "");
                AppUtils.toCallPhone(content, url);
            } else if (
		            (jsonObject.optInt("type", 0) == 8)) {
                String contentText = jsonObject.optString("msg", "");
                AppUtils.copy2ClickBoard(content, contentText, "已复制到剪贴版");

            } else if (
		            (jsonObject.optInt("type", 0) == 9)) {
                String contentText = jsonObject.optString("msg", "");
                AppUtils.copy2ClickBoard(content, contentText, "已复制微信公众号到剪贴版");

            } else if (
		            (jsonObject.optInt("type", 0) == 13)) {
                //type 13 ：参数是支付链接的URL，如果是微信，是以weixin://wap/pay开头。
                final String payUrl = jsonObject.optString("msg", "");
                // The literal text "null" is rejected as well, since optString can return it for a
                // JSON null.
                if (TextUtils.isEmpty(payUrl) || "null".equals(payUrl)) {
                    AppUtils.makeText(content, "支付链接有误");
                    return;
                }
                if (payUrl.startsWith("weixin://wap/pay")) {
                    // The intent is tried only when the package com.tencent.mm is installed; if no
                    // activity handles the URL, the ActivityNotFoundException is caught and a
                    // toast is shown.
                    if(AppUtils.isInstallApp(content, "com.tencent.mm")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(payUrl));
                            content.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            AppUtils.makeText(content, "微信拉起失败");
                        }
                    }else{
                        AppUtils.makeText(content, "未安装微信");
                        return;
                    }
                } else if (payUrl.startsWith("alipay_sdk=alipay")) {//支付宝支付
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Precondition: the web view's context must be an Activity for this
                            // cast to succeed.
                            PayTask alipay = new PayTask((Activity) content);
                            // payV2 blocks until the payment flow ends, which is why it runs on
                            // its own thread rather than the UI thread.
                            Map<String, String> result = alipay.payV2(payUrl, true);
                            Message msg = new Message();
                            msg.what = 10001;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    AppUtils.makeText(content, "支付链接有误");
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
