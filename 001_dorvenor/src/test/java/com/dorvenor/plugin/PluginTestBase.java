package com.dorvenor.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.ApiConstants;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.mine.account.login.LoginPresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.stub.BackendServer;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plug-in tests: a backend stand-in on a free loopback port, and a host Activity that the plug-in
 * is attached to as the start attaches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected BackendServer server;

    protected ActivityController<Activity> host;

    protected Activity activity;

    @Before
    public void startBox() throws Exception {
        noToastThrottle();
        server = BackendServer.start(port());
        ApiConstants.initAPI(server.baseUrl());
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        DorveNorHeZiPlugin.getInstance().setActivity(activity);
    }

    /** The stand-in's port: any free one, unless a test needs the one its settings name. */
    protected int port() {
        return 0;
    }

    @After
    public void stopServer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.hide(); // the box's dialogs leave EventBus on hide, and EventBus outlives the test
            dialog.dismiss();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper for this long in real time. */
    protected void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Sends the plug-in's requests to a closed port, as when the network drops, or back to the stand-in. */
    protected void network(boolean up) {
        ApiConstants.initAPI(up ? server.baseUrl() : "http://127.0.0.1:1");
    }

    /** Logs in through the plug-in's own login call and stores the token as the login pages do. */
    protected String login(String account, String password) {
        final String[] token = new String[1];
        LoginPresenter.toLogin(activity, account, password, new HttpCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                token[0] = bean.getToken();
            }

            @Override
            public void onError(Exception e) {
                token[0] = "";
            }
        });
        waitFor(() -> token[0] != null);
        SharedPreferencesUtils.getInstance().setToken(activity, token[0]);
        return token[0];
    }

    /** Makes the package manager report this app as installed. */
    protected void installApp(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    /** ToastUtil drops a toast within 1.5 s of the last one: a test that taps again clears that. */
    protected static void noToastThrottle() {
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastToastTime", 0L);
    }

    /** The visible view with this id (the pages of one dialog share ids). */
    protected static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View find(Dialog dialog, int id) {
        return find(dialog.getWindow().getDecorView(), id);
    }

    protected static void click(Dialog dialog, int id) {
        noToastThrottle();
        find(dialog, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) find(dialog, id)).setText(text);
    }

    /** Waits for a toast; an earlier reply's toast does not hold it back. */
    protected void waitForToast(String text) {
        waitFor(() -> {
            noToastThrottle();
            return text.equals(latestToast());
        });
    }

    /** All the text shown in a view tree, visible views only. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
