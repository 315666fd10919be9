/*
 * One banner: an image path and the game id it points to.
 */
package com.dorvenor.plugin.hezi.bean.home;

public class HomeBanner {

    String image_path;
    String game_id;

    public String getImage_path() {
        return image_path;
    }

    public String getGame_id() {
        return game_id;
    }
}
