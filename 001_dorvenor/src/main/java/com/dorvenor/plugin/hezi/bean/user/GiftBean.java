/*
 * Read-only record of one gift as listed for a user: icon, name, game name, remaining percent, end
 * time, digest, competence, description, novice and small nickname. Every field is a string with a
 * getter only, so remain_percent and end_time reach callers unparsed, and each caller must convert
 * them itself.
 */
package com.dorvenor.plugin.hezi.bean.user;

public class GiftBean {

    String icon;
    String name;
    String game_name;
    String remain_percent;
    String end_time;
    String digest;
    String competence;
    String description;
    String novice;
    String small_nickname;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getRemain_percent() {
        return remain_percent;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDigest() {
        return digest;
    }

    public String getCompetence() {
        return competence;
    }

    public String getDescription() {
        return description;
    }

    public String getNovice() {
        return novice;
    }

    public String getSmall_nickname() {
        return small_nickname;
    }
}
