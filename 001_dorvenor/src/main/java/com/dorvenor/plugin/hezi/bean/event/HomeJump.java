/*
 * Event carrying two int codes, homeType and gameType, as public fields.
 */
package com.dorvenor.plugin.hezi.bean.event;

public class HomeJump {

    public int homeType;
    public int gameType;

    public HomeJump(int homeType, int gameType) {
        this.homeType = homeType;
        this.gameType = gameType;
    }
}
