/*
 * Drives the H5 game flow under Robolectric. A search result's play button starts H5GameActivity,
 * which loads the game URL with the login token appended, asks before leaving, and exposes a
 * JavaScript bridge to the page. play() is shared by the first two tests, and each of them builds
 * the activity from the intent that the click started. The bridge test sends JSON messages to the
 * interface registered as "androidUtils". It then checks the toasts, the clipboard and the script
 * the activity sends back once the page has finished.
 */
package com.dorvenor.plugin.h5game;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.find.search.GameSearchDialog;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dorvenor.plugin.hezi.down.DownloadTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5GameTest extends PluginTestBase {

    /** Searches the H5 game and clicks its play button; gives the row's button. */
    private TextView play() {
        GameSearchDialog.toGameSearchAct(activity);
        View search = latestDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_search_game)).setText("消消乐园");
        waitFor(() -> texts(search).contains("开始玩"));
        TextView button = button(search, "消消乐园", R.id.tv_list_down_1);
        button.performClick();
        return button;
    }

    @Test
    public void playsWithTokenAndAsksBeforeLeaving() {
        String token = login("test001", "123456");
        play();
        // getNextStartedActivity takes the intent that the click in play() started, so the
        // activity is built with the same extras.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        // The WebView is not looked up by id; it is read as the first child of the
        // dorvenor_game_h5 container.
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.dorvenor_game_h5)).getChildAt(0);
        // Idling 100 ms lets posted work run before the URL is read. The expected URL is the base
        // plus "/h5/8-" plus the token, so a token "abc" gives base + "/h5/8-abc".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(server.baseUrl() + "/h5/8-" + token, shadowOf(web).getLastLoadedUrl());

        // Back does not finish the activity; it shows a confirm dialog, and only that dialog's
        // confirm button finishes it.
        game.onBackPressed();
        View exit = latestDialog().getWindow().getDecorView();
        assertTrue(texts(exit).contains("是否要退出游戏？"));
        exit.findViewById(R.id.tv_exit_confirm).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void loggedOutFinishesAtOnce() {
        play();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // With no login, setup alone leaves the activity finishing, so this test reads no WebView.
        assertTrue(Robolectric.buildActivity(H5GameActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void pageBridge() {
        login("test001", "123456");
        // The intent is built by hand with the "gameUrl" extra, which skips the search path.
        Intent intent = new Intent(activity, H5GameActivity.class).putExtra("gameUrl", server.baseUrl() + "/h5/8");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.dorvenor_game_h5)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        H5GameJsInterface bridge = (H5GameJsInterface) page.getJavascriptInterface("androidUtils");
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The throttle is cleared before each bridge call, so latestToast returns the toast for
        // that message.
        noToastThrottle();
        // A type 8 message copies its msg field to the clipboard and shows a toast.
        bridge.jsCallAndroid("{\"type\":8,\"msg\":\"ABC123\"}");
        assertEquals("已复制到剪贴版", latestToast());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        noToastThrottle();
        // A type 13 message carrying this scheme is refused with a toast, because the package
        // installed below is still absent.
        bridge.jsCallAndroid("{\"type\":13,\"msg\":\"weixin://wap/pay?prepayid=1\"}");
        assertEquals("未安装微信", latestToast());

        // the page loads
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The package is installed before the page finishes, so the reply reports weixin 1 and
        // alipay 0.
        installApp("com.tencent.mm");
        // Robolectric loads no pages, so the progress and finish callbacks are called by hand.
        // After idle, the last loaded URL is the type 14 javascript: reply, and the loading view
        // is gone.
        page.getWebChromeClient().onProgressChanged(web, 100);
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:androidCallJs('{\"type\":14,\"weixin\":1,\"alipay\":0}')", page.getLastLoadedUrl());
        assertEquals(View.GONE, game.findViewById(R.id.rl_webView_loading).getVisibility());
    }
}
