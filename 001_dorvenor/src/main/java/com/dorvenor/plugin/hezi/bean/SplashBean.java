/*
 * One splash image entry with path, game_id and sort. All three are Strings, so their numeric
 * codes compare as text unless parsed.
 */
package com.dorvenor.plugin.hezi.bean;

public class SplashBean {
    /**
     * 图片地址
     */
    String image_path;
    /**
     * id 0-没有 只展示，1，2，3，4 跳转游戏，H5,其他网页
     */
    String game_id;
    /**
     * 1-10 ，
     */
    String sort;

    public String getGame_id() {
        return game_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getSort() {
        return sort;
    }
}
