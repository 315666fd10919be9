/*
 * Describes what a click on a game needs in order to launch it: platform code, APK and H5
 * addresses, package name, game id and a landscape flag. All fields are set together by the
 * constructor and can be changed through setters.
 */
package com.dorvenor.plugin.hezi.bean;

public class GameClickBean {
    String apkUrl;

    String h5Url;

    String package_name;

    String gameId;

    int platform;


    /**
     * An int flag rather than a boolean; the meaning of each value is left to whoever reads it.
     */
    int isLandScape;


    /**
     * Argument order differs from field order, with platform first and isLandScape last; the four
     * String arguments sit side by side, so swapping them is not caught by the compiler.
     */
    public GameClickBean(int platform, String apkUrl, String h5Url, String package_name, String gameId, int isLandScape) {
        this.platform = platform;
        this.apkUrl = apkUrl;
        this.h5Url = h5Url;
        this.package_name = package_name;
        this.gameId = gameId;
        this.isLandScape = isLandScape;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getIsLandScape() {
        return isLandScape;
    }

    public void setIsLandScape(int isLandScape) {
        this.isLandScape = isLandScape;
    }
}
