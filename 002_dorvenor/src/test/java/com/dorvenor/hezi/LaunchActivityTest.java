/*
 * Starts the real LaunchActivity against the test backend, which serves Robolectric's resource APK
 * as the plugin, and follows it through the guide pages to the main box dialog. A second test has
 * the backend refuse the start. SDKCore's flag and observers are static, so resetHost clears them
 * after each test.
 */
package com.dorvenor.hezi;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.dorvenor.core.SDKCore;
import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.JYhzMainDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.main.JYhzSplashDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S: the launcher Activity through the host SDK to the game box. Its first test is also the README's
 * start command: it prints what the main window shows.
 */
public class LaunchActivityTest extends PluginTestBase {

    @Override
    protected int port() {
        return 8091; // the port that the jy_hz_config.json asset names
    }

    @Override
    public void startBox() throws Exception {
        // backend.plugin is set before super.startBox runs, so the plugin served is the resource
        // APK.
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        System.setProperty("backend.plugin", config.getProperty("android_resource_apk"));
        super.startBox();
    }

    @After
    public void resetHost() {
        System.clearProperty("backend.plugin");
        SDKCore.hasComplete = false;
        SDKCore.getEventObservable().deleteObservers();
    }

    @Test
    public void launcherShowsTheBoxWithTheStandInsData() {
        final List<Object> events = new ArrayList<>();
        SDKCore.getEventObservable().addObserver((o, event) -> events.add(event));
        // Sent before the launcher exists, so it waits in the queue and is still the first event
        // seen once the start completes.
        SdkHelper.toMain();
        Robolectric.buildActivity(LaunchActivity.class).setup();

        waitFor(() -> latestDialog() instanceof JYhzSplashDialog);
        Dialog guides = latestDialog();
        ViewPager pager = guides.findViewById(R.id.splash_viewpager);
        // count - 1 is the index of the last page, for example 2 for three guide pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guides.findViewById(R.id.iv_just_to_next).performClick();

        // Waiting on a game name makes sure the box's data has arrived, not just its dialog.
        waitFor(() -> latestDialog() instanceof JYhzMainDialog && texts(latestDialog().getWindow().getDecorView()).contains("剑影江湖"));
        String screen = texts(latestDialog().getWindow().getDecorView());
        System.out.println("== The game box shows ==\n" + screen);
        assertTrue(screen.contains("星海征途"));
        // Lets the main looper deliver the queued event before it is read.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("{\"eventName\":\"toMain\"}", events.get(0));
    }

    @Test
    public void refusedStartEndsInOnFail() {
        server.setRefuseStart(true);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // FAIL_START is the code onFail receives, and the launcher shows it after the fixed
        // failure prefix.
        waitFor(() -> texts(launcher.getWindow().getDecorView()).contains("启动失败：" + SDKCore.FAIL_START));
    }
}
