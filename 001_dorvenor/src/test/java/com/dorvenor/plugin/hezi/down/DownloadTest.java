/*
 * Covers the download flow from the home list. A game's download button fetches the APK and posts
 * progress events, and the button then turns into install. The download manager page can then
 * install or delete that task. The test registers itself on the default EventBus and records each
 * event's task type in types. button() is public and static, so other tests also use it to find a
 * row's action view by the game name.
 */
package com.dorvenor.plugin.hezi.down;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.JYhzMainDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.DownTaskProgress;
import com.dorvenor.plugin.hezi.down.manager.ApkTaskManager;
import com.dorvenor.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends PluginTestBase {

    /**
     * Filled in arrival order by onProgress, but only while the instance is registered; only the
     * first test registers it.
     */
    private final List<Integer> types = new ArrayList<>();

    @Subscribe
    public void onProgress(DownTaskProgress progress) {
        types.add(progress.getTaskType());
    }

    /** The button in the row that shows this game's name. */
    public static TextView button(View root, String game, int buttonId) {
        // FIND_VIEWS_WITH_TEXT matches any text that contains the name, ignoring case. The first
        // match is taken, and get(0) throws if no view matches.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, game, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The walk climbs from the matched text until that ancestor's subtree contains the wanted
        // button id.
        while (row.findViewById(buttonId) == null)
            row = (View) row.getParent();
        return row.findViewById(buttonId);
    }

    /** Opens the box, downloads a game from its home page and gives that game's button. */
    private TextView downloadFromHome() {
        JYhzMainDialog main = new JYhzMainDialog(activity);
        main.show();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("剑影江湖"));
        TextView down = button(main.getWindow().getDecorView(), "剑影江湖", R.id.tv_list_down_1);
        assertEquals("下载", down.getText().toString());
        down.performClick();
        // The label changing to "安装" marks the end of the download.
        waitFor(() -> "安装".contentEquals(down.getText()));
        return down;
    }

    @Test
    public void downloadShowsInManagerThenInstallsAndIsRemoved() {
        EventBus.getDefault().register(this);
        TextView down = downloadFromHome();
        // The recorded types must start with 0, include 1, and end with 5.
        assertEquals(0, (int) types.get(0));
        assertTrue(types.contains(1));
        assertEquals(5, (int) types.get(types.size() - 1));
        // The downloaded file for task "1" must be 4096 bytes, within a delta of 200.
        assertEquals(4096, new File(ApkTaskManager.getInstance().queryDownTaskById("1").getPath()).length(), 200);

        // iv_to_download shares a root view with the button and opens the manager page, which
        // lists the finished task.
        down.getRootView().findViewById(R.id.iv_to_download).performClick();
        View page = latestDialog().getWindow().getDecorView();
        waitFor(() -> texts(page).contains("剑影江湖\n下载完成\n安装\n删除"));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.item_down_progress)).getProgress());

        // install, but the user backs out of the installer: the task stays
        button(page, "剑影江湖", R.id.item_down_action).performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // installApkGameId records the game id "1" when the installer is started.
        assertEquals("1", AppUtils.installApkGameId);
        // Pausing and resuming the host makes the resume path run. With nothing installed, the
        // task stays and the button still reads "安装".
        host.pause().resume();
        assertEquals("安装", down.getText().toString());

        down.performClick();
        // Once the package is installed, the next resume removes task "1" and the button changes
        // to "打开".
        installApp("com.dorvenor.stubgame.g1");
        host.pause().resume();
        assertNull(ApkTaskManager.getInstance().queryDownTaskById("1"));
        assertEquals("打开", down.getText().toString());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void deleteInManagerRemovesTaskAndFile() {
        TextView down = downloadFromHome();
        File apk = new File(ApkTaskManager.getInstance().queryDownTaskById("1").getPath());
        assertTrue(apk.exists());

        down.getRootView().findViewById(R.id.iv_to_download).performClick();
        View page = latestDialog().getWindow().getDecorView();
        waitFor(() -> texts(page).contains("剑影江湖"));
        // Delete in the manager removes the task and its APK file, shows the empty-list text, and
        // resets the home button to "下载".
        button(page, "剑影江湖", R.id.item_down_delete).performClick();
        assertTrue(texts(page).contains("暂无下载任务"));
        assertFalse(apk.exists());
        assertEquals("下载", down.getText().toString());
    }
}
