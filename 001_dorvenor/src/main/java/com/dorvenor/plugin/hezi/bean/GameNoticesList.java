/*
 * Wraps the game_notices list of GameNotices; getter returns null if never filled.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class GameNoticesList {

    List<GameNotices> game_notices ;

    public List<GameNotices> getGame_notices() {
        return game_notices;
    }
}
