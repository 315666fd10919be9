/*
 * Serializable record of one game gift package: owning game, gift id and name, counts, texts and
 * expiry fields. Only game_name and game_icon have setters; every other field is read from outside
 * the package through getters alone.
 */
package com.dorvenor.plugin.hezi.bean;

import java.io.Serializable;

public class GameGift implements Serializable {

    int game_id;
    String competence;// 权限  0-无，1-isLogin 2-注册
    String game_name;
    String game_icon;
    int id;
    String name;
    /**
     * remain_num and total_num are plain counts; remain_percent is kept separately as a String,
     * not computed from them here.
     */
    int total_num;
    int remain_num;
    String digest;
    String description;
    /**
     * end_time is an int while expire_date is a String, so the expiry is carried in both forms
     * side by side.
     */
    int end_time;

    String remain_percent;
    String expire_date;


    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getCompetence() {
        return competence;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public String getDigest() {
        return digest;
    }

    public String getDescription() {
        return description;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getRemain_percent() {
        return remain_percent;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
