/*
 * Keeps all download tasks as one JSON array under the key tasks in the down_task preferences, and
 * runs each download through one shared OkHttpClient. start() resets a task, records its Call by
 * game id, saves it and enqueues the request; the callback streams the body to
 * files/apk/<gameId>.apk and reports through update(). update() ignores a call that is no longer
 * the current one for its game, drops finished calls and saves. save() rewrites the stored list,
 * then on the main thread posts a DownTaskProgress and asks GameDownUtil to refresh that game's
 * views. queryAll() reads the list back and shows unfinished tasks without a live call as FAILED.
 */
package com.dorvenor.plugin.hezi.down.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.DownTaskProgress;
import com.dorvenor.utils.GameDownUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * APK download tasks, kept as JSON in SharedPreferences so they outlive a restart. Each change is
 * posted on the main thread as a DownTaskProgress event.
 */
public class ApkTaskManager {

    private static ApkTaskManager instance;

    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Live calls by game id; a task counts as running only while its own Call is here, which
     * queryAll, update and delete all rely on.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Created once on first use; synchronized so two threads cannot build two managers.
     */
    public static synchronized ApkTaskManager getInstance() {
        if (instance == null) {
            instance = new ApkTaskManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each use from DorveNorConstants.appContent, which must be set before any
        // task method runs.
        return DorveNorConstants.appContent.getSharedPreferences("down_task", Context.MODE_PRIVATE);
    }

    public synchronized List<DownTask> queryAll() {
        // Each call parses a new list, so callers get fresh DownTask objects; changing them
        // touches storage only when save() writes one back.
        List<DownTask> list = gson.fromJson(prefs().getString("tasks", "[]"), new TypeToken<List<DownTask>>() {
        }.getType());
        for (DownTask task : list) {
            // a download cut off by a restart is shown as failed, so it can be started again
            if (task.status < DownTask.FAILED && !calls.containsKey(task.getGameId()))
                task.status = DownTask.FAILED;
        }
        return list;
    }

    public DownTask queryDownTaskById(String gameId) {
        // Linear scan over a fresh queryAll(); returns null when no task has this game id.
        for (DownTask task : queryAll()) {
            if (task.getGameId().equals(gameId))
                return task;
        }
        return null;
    }

    private synchronized void save(final DownTask task) {
        List<DownTask> list = queryAll();
        int i = 0;
        // Finds the stored task with the same game id so it is replaced in place, keeping list
        // order; with no match the task is appended.
        while (i < list.size() && !list.get(i).getGameId().equals(task.getGameId()))
            i++;
        if (i < list.size())
            list.set(i, task);
        else
            list.add(task);
        // Writes the whole list, so any FAILED conversion queryAll made for other tasks is stored
        // as well.
        prefs().edit().putString("tasks", gson.toJson(list)).apply();
        final DownTaskProgress progress = new DownTaskProgress(task.status, task.getGameId(), (int) task.soFarBytes, (int) task.totalBytes);
        // Posted to the main looper because save() is also called from OkHttp's worker thread
        // during a download.
        main.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(progress);
                GameDownUtil.setViewMapText(task.getGameId());
            }
        });
    }

    /**
     * A download reports only while its call is the task's current one (not deleted or restarted).
     */
    private synchronized void update(Call call, DownTask task, int status) {
        // A call replaced by a newer start() or removed by delete() is ignored, so its late
        // progress or failure cannot overwrite the current task.
        if (calls.get(task.getGameId()) != call)
            return;
        // FAILED and DONE end the call here; LOADING keeps it in calls so queryAll still treats
        // the task as running.
        if (status != DownTask.LOADING)
            calls.remove(task.getGameId());
        task.status = status;
        save(task);
    }

    /**
     * Downloads the task's APK (again, from the start) into the app's files dir.
     */
    public void start(final DownTask task) {
        // The name comes from the game id alone, so starting a task again writes over its earlier
        // file.
        final File file = new File(DorveNorConstants.appContent.getFilesDir(), "apk/" + task.getGameId() + ".apk");
        file.getParentFile().mkdirs();
        task.path = file.getPath();
        // Status and soFarBytes are reset so every start counts from byte 0; totalBytes keeps its
        // old value until the response sets it.
        task.status = DownTask.WAIT;
        task.soFarBytes = 0;
        Call call = client.newCall(new Request.Builder().url(task.url).build());
        // Stored before save() so the refresh that save's event triggers finds the call and shows
        // WAIT, not FAILED; it also replaces any earlier call for this game, whose reports
        // update() will then ignore.
        calls.put(task.getGameId(), call);
        save(task);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                update(call, task, DownTask.FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes body, stream and file on every path, including the
                // HTTP error thrown just below.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // A non-success reply becomes an IOException so it ends as FAILED like a
                    // network error; the file has already been opened and emptied by then.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    // contentLength() is -1 when the size is unknown, and then getPercent() stays
                    // 0 for the whole download.
                    task.totalBytes = body.contentLength();
                    // Starting at -1 makes the first chunk report; after that update() runs only
                    // when the whole percent changes, so a file of known size causes at most 101
                    // LOADING saves, not one per 8 KB read.
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        task.soFarBytes += n;
                        if (task.getPercent() != percent) {
                            percent = task.getPercent();
                            update(call, task, DownTask.LOADING);
                        }
                    }
                } catch (IOException e) {
                    // return skips the DONE report; if delete() cancelled the call, this FAILED
                    // report is dropped by update() as well.
                    update(call, task, DownTask.FAILED);
                    return;
                }
                // Reached only after the stream ended and all three resources closed, so the file
                // is complete on disk when DONE is saved.
                update(call, task, DownTask.DONE);
            }
        });
    }

    public synchronized void delete(String gameId) {
        // Removing the call first makes update() drop any report the cancelled call still sends.
        Call call = calls.remove(gameId);
        if (call != null)
            call.cancel();
        List<DownTask> list = queryAll();
        for (DownTask task : list) {
            if (task.getGameId().equals(gameId)) {
                // Removing inside the for-each is followed at once by break, so the iterator is
                // not used after the list changes.
                list.remove(task);
                if (task.getPath() != null)
                    new File(task.getPath()).delete();
                break;
            }
        }
        // Written back even when no task matched; the list then differs only by any FAILED
        // conversion made in queryAll.
        prefs().edit().putString("tasks", gson.toJson(list)).apply();
    }
}
