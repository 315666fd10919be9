/*
 * Pairs a date string with a list of games; unlike most beans here, its values come through the
 * constructor.
 */
package com.dorvenor.plugin.hezi.bean;

import com.dorvenor.plugin.hezi.bean.home.GameBean;
import java.util.List;

public class MeiRiList {

    String date;
    List<GameBean> games;

    public MeiRiList(String date, List<GameBean> games) {
        this.date = date;
        this.games = games;
    }

    public String getDate() {
        return date;
    }

    public List<GameBean> getGames() {
        return games;
    }
}
