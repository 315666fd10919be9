/*
 * Labels and handles each game button from the game's platform, whether its package is installed,
 * and the state of its task in ApkTaskManager. The setDownPlatformText overloads turn three kinds
 * of game bean into one GameClickBean, and bind stores it against the button, sets the label and
 * wires the click. label and onGameClick check the same cases in the same order, so the text
 * matches what a tap does. setViewMapText relabels every stored button of a game.
 */
package com.dorvenor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvenor.plugin.h5game.H5GameActivity;
import com.dorvenor.plugin.hezi.bean.GameClickBean;
import com.dorvenor.plugin.hezi.bean.GameDownBean;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.bean.home.HomeHeavy;
import com.dorvenor.plugin.hezi.down.manager.ApkTaskManager;
import com.dorvenor.plugin.hezi.down.manager.DownTask;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The game buttons: an H5 game (platform other than 1) is played in H5GameActivity, an Android game
 * is downloaded, installed, then opened. Each button is remembered so setViewMapText can relabel it.
 */
public class GameDownUtil {

    /**
     * Weak keys let a button be collected once nothing else holds it, and rebinding a button
     * replaces its entry.
     */
    private static final Map<TextView, GameClickBean> viewMap = new WeakHashMap<>();

    public static void setDownPlatformText(TextView textView, GameBean game) {
        bind(textView, new GameClickBean(game.getPlatform(), null, game.getH5_url(), game.getPackage_name(), game.getId(), game.getIsLandScape()), game.getName(), game.getIcon());
    }

    public static void setDownPlatformText(TextView textView, HomeHeavy game) {
        bind(textView, new GameClickBean(game.getPlatform(), null, game.getH5_url(), game.getPackage_name(), game.getGame_id(), game.getIsLandScape()), game.getGame_name(), game.getIcon());
    }

    public static void setDownPlatformText(TextView textView, DownTask task) {
        // A task carries no H5 data, so it is treated as an Android game with no H5 URL and
        // landscape flag 0.
        bind(textView, new GameClickBean(1, null, null, task.getPackage_name(), task.getGameId(), 0), task.getName(), task.getIcon());
    }

    private static void bind(final TextView textView, final GameClickBean game, final String name, final String icon) {
        viewMap.put(textView, game);
        textView.setText(label(textView.getContext(), game));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGameClick(v.getContext(), game, name, icon);
            }
        });
    }

    /**
     * Order matters: an installed package shows 打开 even while a finished task is still stored. A
     * task at 45 percent that is neither done nor failed shows "45%".
     */
    private static String label(Context context, GameClickBean game) {
        if (game.getPlatform() != 1)
            return "开始玩";
        if (AppUtils.isInstallApp(context, game.getPackage_name()))
            return "打开";
        DownTask task = ApkTaskManager.getInstance().queryDownTaskById(game.getGameId());
        if (task == null)
            return "下载";
        if (task.getStatus() == DownTask.DONE)
            return "安装";
        if (task.getStatus() == DownTask.FAILED)
            return "继续";
        return task.getPercent() + "%";
    }

    private static void onGameClick(final Context context, final GameClickBean game, final String name, final String icon) {
        if (game.getPlatform() != 1) {
            H5GameActivity.toH5GameActivity(context, game.getH5Url(), game.getIsLandScape());
            return;
        }
        if (AppUtils.isInstallApp(context, game.getPackage_name())) {
            // A package without a launch intent makes the tap do nothing.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(game.getPackage_name());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
            return;
        }
        // Any task state other than failed or done matches no branch below, so a tap on a running
        // download does nothing.
        DownTask task = ApkTaskManager.getInstance().queryDownTaskById(game.getGameId());
        if (task == null) {
            // No task is created until the download URL comes back.
            NetApi.downloadUrl(game.getGameId(), new JsonCallback<GameDownBean>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.makeText(context, e.getMessage());
                }

                @Override
                public void onResponse(GameDownBean bean) {
                    // The task is looked up again because a second tap can send a second request
                    // before the first reply comes back. Only the first reply to arrive starts a
                    // task.
                    if (bean != null && ApkTaskManager.getInstance().queryDownTaskById(game.getGameId()) == null)
                        ApkTaskManager.getInstance().start(new DownTask(game.getGameId(), game.getPackage_name(), name, icon, bean.getUrl()));
                }
            });
        } else if (task.getStatus() == DownTask.FAILED) {
            ApkTaskManager.getInstance().start(task);
        } else if (task.getStatus() == DownTask.DONE) {
            // The id is recorded so the install can be matched to its game later. The APK is
            // handed to the installer through a FileProvider URI with read permission granted.
            AppUtils.installApkGameId = task.getGameId();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(task.getPath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    public static void setViewMapText(String gameId) {
        for (Map.Entry<TextView, GameClickBean> entry : viewMap.entrySet()) {
            // TextUtils.equals also matches when both ids are null.
            if (TextUtils.equals(entry.getValue().getGameId(), gameId))
                entry.getKey().setText(label(entry.getKey().getContext(), entry.getValue()));
        }
    }

    public static void deleteDownTask(String gameId) {
        ApkTaskManager.getInstance().delete(gameId);
        // Relabelling after the delete turns the buttons back to 下载, or to 打开 if the game is
        // installed.
        setViewMapText(gameId);
    }
}
