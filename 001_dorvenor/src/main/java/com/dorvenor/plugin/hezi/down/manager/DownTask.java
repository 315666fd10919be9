/*
 * Plain record of one APK download that ApkTaskManager stores as JSON and changes in place; url,
 * path, status and the byte counts are package-private, so code outside this package can only read
 * them through getters.
 */
package com.dorvenor.plugin.hezi.down.manager;

/**
 * One APK download, kept by ApkTaskManager. status uses the DownTaskProgress codes.
 */
public class DownTask {

    /**
     * The gap between FAILED 2 and DONE 5 matters: ApkTaskManager treats any code below FAILED as
     * still in progress.
     */
    public static final int WAIT = 0;
    public static final int LOADING = 1;
    public static final int FAILED = 2;
    public static final int DONE = 5;

    private String gameId;

    private String package_name;

    private String name;

    private String icon;

    String url;

    String path;

    int status;

    long soFarBytes;

    long totalBytes;

    public DownTask(String gameId, String package_name, String name, String icon, String url) {
        this.gameId = gameId;
        this.package_name = package_name;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public int getPercent() {
        // Whole percent rounded down, and 0 while the size is unknown or zero; e.g. 3,500,000 of
        // 10,000,000 bytes gives 35. The product is computed in long, so large files do not
        // overflow.
        return totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0;
    }
}
