package com.dorvenor.plugin.hezi.down.manager;

public class DownTask {

    private String gameId;

    private String package_name;

    public String getGameId() {
        return gameId;
    }

    public String getPackage_name() {
        return package_name;
    }
}
