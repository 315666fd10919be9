package com.dorvenor.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.dorvenor.host.utils.FileUtil;
import com.dorvenor.host.utils.Log91;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下载器
 */
public class UpdateDownloader {

    public static final String TAG = "91wan_down";
    private static UpdateDownloader instance;
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();
    private UpdateState updateState;
    private DownloadCallback callback;

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    private UpdateDownloader() {
    }

    public void download(final String url, final Context context, final UpdateDownloader.DownloadCallback callback) {
        this.updateState = new UpdateState();
        this.callback = callback;
        getRemoteFileLength(url)
                .flatMap(new Function<Long, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Long fileLength) {
                        File rootDir = new File(getDownPluginPath(context));
                        Log91.i(TAG, "plugin apk length:" + fileLength);
                        Log91.i(TAG, "plugin apk rootDir:" + rootDir);
                        return buildTargetFile(context, rootDir, fileLength);
                    }
                })
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File file) {
                        return downloadFile(url, file);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {

                        //这里做一个校验,校验文件长度是不是跟记录的长度相同
                        String fileName = file.getName();
                        Log91.i(TAG, "校验文件名-->" + fileName);
                        String[] split = fileName.split("_");
                        if (!(split.length == 5 && split[0].equals("plugin"))) {
                            FileUtil.delete(file);
                            updateState.updateFail = true;
                            downloadCallback("下载的temp文件名由五部分组成，现在不符合规则");
                            return;
                        }
                        String length = split[3];
                        Log91.i(TAG, "记录文件长度-->" + length + "--" + "真实文件长度-->" + file.length());
                        if (Long.valueOf(length) != file.length()) {
                            FileUtil.delete(file);
                            Log91.i(TAG, "文件长度不一致,文件被复写过");
                            updateState.updateFail = true;
                            downloadCallback("文件长度不一致,文件被复写过");
                            return;
                        }

                        if (file.exists() && file.length() == 0) {
                            downloadCallback("文件长度为零，空文件");
                            return;
                        }
                        if (!file.exists() && !file.isFile()) {
                            if (callback != null) {
                                callback.onError(new Exception("下载失败了"));
                            }
                        } else if (callback != null) {
                            callback.onComplete(file);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log91.i("下载失败", "download");
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static String getDownPluginPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "plugin_down";
    }


    private void downloadCallback(String reason) {
        if (callback != null) {
            callback.onError(new Exception(reason));
        }
    }


    private Observable<Long> getRemoteFileLength(final String url) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder.url(url).build();
                try (Response response = okHttpClient.newCall(request).execute()) {
                    long contentLength = response.body().contentLength();
                    updateState.fileLength = contentLength;
                    emitter.onNext(contentLength);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });

    }

    private Observable<File> buildTargetFile(final Context context, final File downsDir, final long fileLength) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {

                List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

                //文件夹
                if (!(downsDir.exists() && downsDir.isDirectory())) {
                    downsDir.mkdirs();
                }

                //继续上次下载
                File resumeFile = null;
                File[] files = downsDir.listFiles();
                if (files != null && files.length > 0) {

                    for (File file : files) {
                        /**
                         * 1. 如果文件版本，即文件名中的长度与本次不同，不挑选
                         * 2. 正在更新不挑选
                         */
                        if (pickFile2ContinueDownload(file, processInfoList, fileLength)) {
                            resumeFile = file;
                        }
                    }
                }


                File targetFile = null;

                //本次更新的进程名和PID
                String processName = getProcessName(Process.myPid(), context);
                int pID = Process.myPid();
                String targetFileName = "plugin_" + processName + "_" + pID + "_" + fileLength + "_" + ".dat";


                if (resumeFile != null) {

                    if (resumeFile.getName().contains(".part")) {
                        targetFileName += ".part";
                    }

                    targetFile = new File(downsDir, targetFileName);
                    resumeFile.renameTo(targetFile);
                } else {

                    try {
                        String targetTempFileName = targetFileName + ".part";
                        if (!new File(downsDir, targetTempFileName).exists()) {
                            targetFile = new File(downsDir, targetTempFileName);
                            targetFile.createNewFile();
                        } else {
                            emitter.onError(new Exception("正在下载"));
                            return;
                        }
                    } catch (IOException e) {
                        emitter.onError(e);
                        e.printStackTrace();
                        return;
                    }

                }

                emitter.onNext(targetFile);
            }
        });


    }


    private boolean pickFile2ContinueDownload(File file, List<ActivityManager.RunningAppProcessInfo> processInfoList, long fileLength) {
        if (file.exists() && file.isFile()) {
            //判断文件长度是否一致
            String fileName = file.getName();
            Log91.i(TAG, "校验文件名-->" + fileName);
            String[] split = fileName.split("_");
            if (split.length == 5 && split[0].equals("plugin")) {
                String length = split[3];
                Log91.i(TAG, "文件长度-->" + length + "--" + "服务器文件长度-->" + fileLength);
                if (Long.valueOf(length) != fileLength) {

                    Log91.i(TAG, "文件长度不一致");
                    return false;
                } else {

                    //进程校验，如果存在有运行的进程，不挑选该文件
                    String processName = split[1];
                    String pid = split[2];
                    for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                        if (processInfo.processName.equals(processName) && Integer.valueOf(pid) == processInfo.pid) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }

    private String getProcessName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }


    private Observable<File> downloadFile(final String url, final File targetFile) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                if (targetFile == null) {
                    Log91.i(TAG, "正在下载");
                    emitter.onError(new Exception("正在下载"));
                    return;
                }


                updateState.currentLength = targetFile.length();
                updateState.rangeLength = targetFile.length();

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int length;
                    Request.Builder builder = new Request.Builder();
                    if (targetFile.length() > 0) {
                        builder.addHeader("Range", "bytes=" + targetFile.length() + "-");
                        builder.addHeader("Accept-Encoding", "");
                    }
                    Request request = builder.url(url).build();
                    Response response = okHttpClient.newCall(request).execute();

                    if (response == null) {
                        return;
                    }
                    is = response.body().byteStream();

                    Log91.i("downloadFile response", response.headers().toString());
                    fos = new FileOutputStream(targetFile.getAbsoluteFile(), true);
                    // An error reply (e.g. 416 for a file that is already whole) is not written
                    // into the file; the length check after the download judges what is there.
                    while (response.isSuccessful() && (length = is.read(buffer)) != -1) {
                        updateState.currentLength += length;
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();
                    String fileName = targetFile.getName().replace(".part", "");
                    File newFile = new File(targetFile.getParentFile(), fileName);

                    if (targetFile.renameTo(newFile)) {
                        emitter.onNext(newFile);
                    } else {
                        emitter.onError(new Exception("下载失败"));
                    }

                } catch (IOException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    public static class UpdateState {

        public long fileLength;//需要下载的网络文件长度

        public long currentLength;//本地文件长度

        public long rangeLength;//断点续传的起始位置

        public int progress;

        public File apkFile;

        public boolean updateFail = false;//下载的文件出错了,是无效的,丢弃掉的

        public int buildProgressInt() {
            return (int) (currentLength * 100d / fileLength);
        }

    }


    public interface DownloadCallback {

        void onComplete(File apkFile);

        void onError(Throwable e);

    }

}
