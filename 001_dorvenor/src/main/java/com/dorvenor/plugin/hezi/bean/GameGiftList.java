/*
 * Wraps the game_gift_lists list of GameGift; the getter returns null if unset.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class GameGiftList {

    List<GameGift> game_gift_lists ;

    public List<GameGift> getGame_gift_lists() {
        return game_gift_lists;
    }
}
