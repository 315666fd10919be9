/*
 * Checks host-side pieces one at a time under Robolectric: reading jy_hz_config.json into
 * JYGameConfig and ApiConstant, building the start URL, UpdateDownloader's fresh, resumed and
 * refused downloads from BackendServer, SDKCore's class loader swap, ResourceUtils' merged
 * resources and the SDK event queue. Much of this state lives in static fields, so tests that
 * change it set it back, and tearDown stops the server and clears backend.plugin.
 */
package com.dorvenor.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.dorvenor.client.HeZiPluginPath;
import com.dorvenor.core.res.ResHelper;
import com.dorvenor.core.res.ResourceUtils;
import com.dorvenor.hezi.ApiConstant;
import com.dorvenor.hezi.JYGameConfig;
import com.dorvenor.hezi.OnH5InitListener;
import com.dorvenor.hezi.SdkHelper;
import com.dorvenor.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class HostSdkTest {

    /**
     * Started only by the download test and null in the others, which tearDown allows for.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("backend.plugin");
    }

    /**
     * Reads the result as soon as initGameConfig returns, so it gives null unless a listener
     * method ran before the return.
     */
    private static String readConfig(Context context) {
        final String[] result = new String[1];
        JYGameConfig.initGameConfig(context, new OnH5InitListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                result[0] = msg;
            }
        });
        return result[0];
    }

    /** A context whose assets hold only a jy_hz_config.json with the given text. */
    private static Context configContext(String json) throws Exception {
        // The zip is laid out like an APK, with the JSON under assets/, so an AssetManager can
        // open it.
        File apk = File.createTempFile("config", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/jy_hz_config.json"));
            zip.write(json.getBytes("UTF-8"));
        }
        // AssetManager has no public constructor and addAssetPath is hidden, so both are reached
        // through reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        // Only getAssets is replaced; everything else comes from the application context.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void configAssetSetsIdsAndBase() throws Exception {
        assertEquals("ok", readConfig(RuntimeEnvironment.getApplication()));
        assertEquals("10001", JYGameConfig.appId);
        assertEquals("0", JYGameConfig.agentId);
        assertEquals("http://127.0.0.1:8091", ApiConstant.APP_HZ_BASE);

        assertEquals("ok", readConfig(configContext("{\"appId\":\"77\",\"agentId\":\"5\"}")));
        assertEquals("77", JYGameConfig.appId);
        // An empty appId fails as a parameter-file error, while text that is not JSON at all fails
        // as a config error for the file.
        assertEquals("参数文件错误", readConfig(configContext("{\"appId\":\"\",\"agentId\":\"1\"}")));
        assertEquals("jy_hz_config.json配置错误", readConfig(configContext("{appId:")));
    }

    @Test
    public void initApiPrefixesTheStartUrlOnce() {
        ApiConstant.APP_HZ_BASE = "http://base.example";
        ApiConstant.APP_START = "start";
        ApiConstant.initAPI();
        ApiConstant.initAPI();
        assertEquals("http://base.example/start", ApiConstant.APP_START);
    }

    /**
     * Turns the callbacks into a return value with a latch: a File on success, the Throwable on
     * error, and a failed assertion after 20 seconds.
     */
    private static Object download(String url) throws Exception {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        UpdateDownloader.getInstance().download(url, RuntimeEnvironment.getApplication(), new UpdateDownloader.DownloadCallback() {
            @Override
            public void onComplete(File apkFile) {
                result[0] = apkFile;
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void downloadFreshResumedAndRefused() throws Exception {
        byte[] plugin = new byte[50000];
        // The fixed seed gives the same bytes on every run; 50000 is the length the downloader
        // writes into each file name below.
        new Random(1).nextBytes(plugin);
        File source = File.createTempFile("plugin", ".apk");
        Files.write(source.toPath(), plugin);
        System.setProperty("backend.plugin", source.getAbsolutePath());
        server = BackendServer.start(0);
        String url = server.baseUrl() + "/plugin.apk";
        File dir = new File(UpdateDownloader.getDownPluginPath(RuntimeEnvironment.getApplication()));

        File fresh = (File) download(url);
        // Names follow plugin_<text>_<pid>_<length>_.dat, so a download made by pid 1234 ends as
        // plugin_..._1234_50000_.dat.
        assertTrue(fresh.getName().matches("plugin_.*_" + android.os.Process.myPid() + "_50000_\\.dat"));
        assertArrayEquals(plugin, Files.readAllBytes(fresh.toPath()));
        fresh.delete();

        // Half a file left by a process that no longer runs: only the rest is fetched.
        File part = new File(dir, "plugin_gone.process_99999_50000_.dat.part");
        Files.write(part.toPath(), Arrays.copyOf(plugin, 20000));
        File resumed = (File) download(url);
        assertArrayEquals(plugin, Files.readAllBytes(resumed.toPath()));
        assertFalse(part.exists());
        resumed.delete();

        // A whole file left by a process that no longer runs: the server has nothing left to send.
        File whole = new File(dir, "plugin_gone.process_99999_50000_.dat");
        Files.write(whole.toPath(), plugin);
        File kept = (File) download(url);
        assertArrayEquals(plugin, Files.readAllBytes(kept.toPath()));
        kept.delete();

        // A leftover holding more than its recorded length ends longer than the record.
        Files.write(part.toPath(), new byte[60000]);
        Object refused = download(url);
        assertEquals("文件长度不一致,文件被复写过", ((Throwable) refused).getMessage());
    }

    @Test
    public void pluginClassesComeFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A loader with no parent that answers only two names, both with StringBuilder, so the
        // answers show which loader resolved each class.
        ClassLoader plugin = new ClassLoader(null) {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                if (name.equals("com.dorvenor.plugin.api.Entry") || name.equals(Smith.class.getName())) {
                    return StringBuilder.class;
                }
                throw new ClassNotFoundException(name);
            }
        };
        SDKCore.resetSystemClassLoader(activity, plugin);
        // resetSystemClassLoader is expected to have put its loader into the activity's LoadedApk,
        // which is read here through mPackageInfo and mClassLoader.
        Object loadedApk = new Smith<>(activity.getBaseContext(), "mPackageInfo").get();
        ClassLoader loader = new Smith<ClassLoader>(loadedApk, "mClassLoader").get();
        assertSame(SDKCore.getSystemClassLoader(), loader);
        assertSame(StringBuilder.class, loader.loadClass("com.dorvenor.plugin.api.Entry"));
        assertSame(StringBuilder.class, loader.loadClass(Smith.class.getName()));
        // A class the plugin does not know still resolves through the host's own loader.
        assertSame(HostSdkTest.class, loader.loadClass(HostSdkTest.class.getName()));
    }

    @Test
    public void activityGetsMergedResources() throws Exception {
        Properties config = new Properties();
        // Robolectric's test_config.properties names the built resources APK, which is used here
        // as the plugin's resource file.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        HeZiPluginPath.setApkPluginRes(new File(config.getProperty("android_resource_apk")));
        // Clearing the singleton makes ResHelper read the new plugin path instead of reusing an
        // instance built by an earlier test.
        ReflectionHelpers.setStaticField(ResHelper.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Kept to show that injection also gives the activity a new theme.
        Resources.Theme before = activity.getTheme();
        ResourceUtils.getInstance().injectResource(activity, Activity.class.getClassLoader());
        Resources merged = ResHelper.getInstance(activity).getResources();
        assertNotNull(merged);
        assertSame(merged, activity.getResources());
        assertSame(merged, activity.getBaseContext().getResources());
        assertNotSame(before, activity.getTheme());
        // getIdentifier gives 0 for an unknown name, so any other value shows the plugin's layout
        // can be reached.
        assertTrue(merged.getIdentifier("act_jyhz_home", "layout", "com.dorvenor.plugin.hezi") != 0);
    }

    @Test
    public void eventsWaitForTheStartThenArriveInOrder() {
        final List<Object> seen = new ArrayList<>();
        // While the start is not complete, events are held back rather than delivered.
        SDKCore.hasComplete = false;
        SDKCore.getEventObservable().addObserver((o, arg) -> seen.add(arg));
        SdkHelper.toMain();
        SdkHelper.onPause();
        SdkHelper.exitGame();
        SdkHelper.pluginMessage("{\"pay\":1}");
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(seen.isEmpty());

        SDKCore.hasComplete = true;
        SDKCore.managerQueue();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Order is kept: the three SdkHelper calls become eventName JSON, while pluginMessage
        // passes its text through unchanged.
        assertEquals(Arrays.asList("{\"eventName\":\"toMain\"}", "{\"eventName\":\"onPause\"}",
                "{\"eventName\":\"exitGame\"}", "{\"pay\":1}"), seen);
        // The observable and the flag are static, so they are reset for later tests.
        SDKCore.getEventObservable().deleteObservers();
        SDKCore.hasComplete = false;
    }
}
