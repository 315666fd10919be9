/*
 * Hosts a full-screen H5 game in an H5GameWebView, started through toH5GameActivity with a game
 * URL and an orientation flag passed as intent extras. onCreate sets the orientation before
 * super.onCreate and the layout, then initView builds the exit dialog and reads the stored token,
 * finishing at once if the URL or the token is empty. Otherwise it loads the URL joined to the
 * token, and shows the loading overlay until the web view's listener reports the page finished.
 * Back presses open a confirmation dialog instead of closing directly.
 */
package com.dorvenor.plugin.h5game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvenor.plugin.base.JYBaseActivity;
import com.dorvenor.plugin.dialog.ExitH5GameDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.SharedPreferencesUtils;

public class H5GameActivity extends JYBaseActivity {

    private H5GameWebView mWebView;
    private String gameUrl;
    private ExitH5GameDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL is read before initView, which needs it; a missing extra gives null, which makes
        // initView call finish().
        gameUrl = getIntent().getStringExtra("gameUrl");
        // Any isLandscape value other than 0 selects landscape, so 1 and -1 both give landscape.
        if (getIntent().getIntExtra("isLandscape", 0) == 0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_h5_game);
        initView();
    }

    public void initView() {
        mWebView = findViewById(R.id.dorvenor_game_h5);
        // The disk cache size is set only when the X5 extension getter returns non-null; otherwise
        // this step is skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putInt("maxSize", 83886080);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", data);
        }
        mWebView.setKeepScreenOn(true);
        // The dialog is built before the empty checks, so onBackPressed finds it set once initView
        // has run.
        exitDialog = new ExitH5GameDialog(this);
        exitDialog.setDialogMessage("是否要退出游戏？");
        exitDialog.setmCallback(new ExitH5GameDialog.ExitCallBack() {
            @Override
            public void exit() {
                finish();
            }
        });
        String token = SharedPreferencesUtils.getInstance().getToken(this);
        if (TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(token)) {
            finish();
            return;
        }

        mWebView.setUrlListener(new H5GameWebView.OnUrlListener() {
            @Override
            public void finish() {
                hideLoading();
            }
        });

        // Example: gameUrl "g1" and token "abc" give "g1-abc".
        final String finalGameUrl = gameUrl + "-" + token;

        // The load is posted 100 ms later on the web view's queue, so it runs after onCreate
        // returns; showLoading sits in the same runnable so the overlay appears just before the
        // request starts.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
                mWebView.loadUrl(finalGameUrl);
            }
        }, 100);

    }

    void showLoading() {
        findViewById(R.id.rl_webView_loading).setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        findViewById(R.id.rl_webView_loading).setVisibility(View.GONE);
    }


    /**
     * Sends a fixed JSON message with type 15 to the page's androidCallJs function, posting
     * loadUrl onto the web view's thread.
     */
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

    public static void toH5GameActivity(Context context, String gameUrl, int isLandscape) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra("gameUrl", gameUrl);
        intent.putExtra("isLandscape", isLandscape);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back only shows the dialog; the activity closes when the dialog's exit callback calls
        // finish().
        exitDialog.show();
    }

}
