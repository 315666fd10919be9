/*
 * One game entry with id, name, icon, type and server text, cover, server time and name, size, H5
 * address and package name as strings. Platform, gift_nums and isLandScape are ints, and no field
 * has a setter.
 */
package com.dorvenor.plugin.hezi.bean.home;

public class GameBean {

    /**
     * Ids are text here, while GameType uses an int id.
     */
    String id;
    String name;
    String icon;
    int platform;
    String game_type_name;
    String game_server;
    int gift_nums;
    String information_cover;
    String server_time;
    String server_name;
    String size;
    String h5_url;
    String package_name;
    int isLandScape;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPlatform() {
        return platform;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public String getGame_server() {
        return game_server;
    }

    public int getGift_nums() {
        return gift_nums;
    }

    public String getInformation_cover() {
        return information_cover;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getSize() {
        return size;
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
