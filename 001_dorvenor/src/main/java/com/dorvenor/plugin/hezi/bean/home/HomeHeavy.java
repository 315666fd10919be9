/*
 * Carries most of GameBean's fields under the names game_id and game_name, without
 * information_cover, server_time, server_name or size. Platform, gift_nums and isLandScape are
 * ints, and none of the fields has a setter.
 */
package com.dorvenor.plugin.hezi.bean.home;

public class HomeHeavy {

    String game_id;
    String game_name;
    String icon;
    int platform;
    String game_server;
    String game_type_name;
    int gift_nums;
    String h5_url;
    String package_name;
    int isLandScape;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPlatform() {
        return platform;
    }

    public String getGame_server() {
        return game_server;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public int getGift_nums() {
        return gift_nums;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getIsLandScape() {
        return isLandScape;
    }
}
