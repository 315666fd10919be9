/*
 * Shows the same game layout as H5GameActivity, but inside a HostBaseDialog built from a context
 * and a game URL. initView configures the web view and an ExitDialog whose callback dismisses this
 * dialog. The URL and token check and the page load wait for an OnShowListener, so they run only
 * once the dialog is on screen. No orientation is set here, and no OnUrlListener is attached to
 * the web view.
 */
package com.dorvenor.plugin.h5game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.dialog.ExitDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.SharedPreferencesUtils;

public class H5GameDialog extends HostBaseDialog {

    private H5GameWebView mWebView;
    private String gameUrl;
    private ExitDialog exitDialog;

    /**
     * gameUrl is only stored here; it is checked and used each time the dialog is shown.
     */
    public H5GameDialog(Context context, String gameUrl) {
        super(context);
        this.gameUrl = gameUrl;
    }

    @Override
    public int getLayout() {
        return R.layout.act_h5_game;
    }

    @Override
    public void initView(View view) {
        mWebView = findViewById(R.id.dorvenor_game_h5);
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putInt("maxSize", 83886080);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", data);
        }
        mWebView.setKeepScreenOn(true);
        exitDialog = new ExitDialog(mContext);
        exitDialog.setDialogMessage("是否要退出游戏？");
        exitDialog.setmCallback(new ExitDialog.ExitCallBack() {
            @Override
            public void exit() {
                dismiss();
            }
        });
        // Because the check runs on show, an empty URL or token dismisses the dialog right after
        // it appears, and each show reads the token again.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String token = SharedPreferencesUtils.getInstance().getToken(mContext);
                if (TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(token)) {
                    dismiss();
                    return;
                }
                // Same form as the activity: the URL, a dash, then the token.
                final String finalGameUrl = gameUrl + "-" + token;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(finalGameUrl);
                    }
                });
            }
        });
    }

    private void androidCallJs() {
        final String temp = "javascript:androidCallJs('%s')";
        final String payStatus = String.format("{\"type\":%s}", 15);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format(temp, payStatus));
            }
        });
    }

    /**
     * Builds and shows a new dialog on each call; nothing here keeps a reference to it.
     */
    public static void toH5GameActivity(Context context, String gameUrl) {
        new H5GameDialog(context, gameUrl).show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the confirmation; this dialog closes only through that dialog's exit
        // callback.
        exitDialog.show();
    }
}
