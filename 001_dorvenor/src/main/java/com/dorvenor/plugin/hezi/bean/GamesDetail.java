/*
 * Detail record of one game: identity and name, images, package and size, platform, download
 * count, server text, five_figure entries, introduction, APK and H5 addresses, gift count,
 * download permission and landscape flag. Apart from five_figure, every field has only a getter,
 * so values arrive through package access or reflection.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class GamesDetail {

    String id;
    /**
     * is_collection is an int, so an unset record reads as 0.
     */
    int is_collection;
    String name;
    String game_type_name;
    String detail_image;
    String icon;
    String apk_size;
    int platform;
    int download_num;
    String game_server;
    /**
     * The only field with a setter, so callers can replace the list after the record is loaded.
     */
    List<FiveFigure> five_figure;
    String introduce;
    String apk_url;
    String h5_url;

    String package_name;

    int game_gift_count;

    public String getPackage_name() {
        return package_name;
    }

    public int getGame_gift_count() {
        return game_gift_count;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getId() {
        return id;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public String getName() {
        return name;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public String getDetail_image() {
        return detail_image;
    }

    public String getIcon() {
        return icon;
    }

    public int getPlatform() {
        return platform;
    }

    public int getDownload_num() {
        return download_num;
    }

    public List<FiveFigure> getFive_figure() {
        return five_figure;
    }

    public void setFive_figure(List<FiveFigure> five_figure) {
        this.five_figure = five_figure;
    }

    public String getApk_size() {
        return apk_size;
    }

    public String getGame_server() {
        return game_server;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getAllow_download() {
        return allow_download;
    }

    public int getIsLandScape() {
        return isLandScape;
    }

    /**
     * Lists every field except isLandScape, so that flag never appears in text built from this
     * method.
     */
    @Override
    public String toString() {
        return "GamesDetail{" +
                "id='" + id + '\'' +
                ", is_collection=" + is_collection +
                ", name='" + name + '\'' +
                ", game_type_name='" + game_type_name + '\'' +
                ", detail_image='" + detail_image + '\'' +
                ", icon='" + icon + '\'' +
                ", apk_size='" + apk_size + '\'' +
                ", platform=" + platform +
                ", download_num=" + download_num +
                ", game_server='" + game_server + '\'' +
                ", five_figure=" + five_figure +
                ", introduce='" + introduce + '\'' +
                ", apk_url='" + apk_url + '\'' +
                ", h5_url='" + h5_url + '\'' +
                ", package_name='" + package_name + '\'' +
                ", game_gift_count=" + game_gift_count +
                ", allow_download=" + allow_download +
                '}';
    }

    /**
     * Declared after toString, which makes no difference in Java: the getters above still return
     * these values, and both default to 0 when unset.
     */
    int allow_download;

    int isLandScape;

}
