/*
 * Wraps the game_vips list of GameVip; null until filled.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class GameVipList {
    List<GameVip> game_vips;

    public List<GameVip> getGame_vips() {
        return game_vips;
    }
}
