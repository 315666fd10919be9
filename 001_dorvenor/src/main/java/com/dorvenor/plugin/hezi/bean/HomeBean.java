/*
 * Holds only the int constants 1 to 6 naming the kinds of home-list rows; each must stay distinct
 * so rows of different kinds can be told apart.
 */
package com.dorvenor.plugin.hezi.bean;

public class HomeBean {

    /**
     * 首页轮播
     */
    public static final int BANNER_TYPE = 0x01;

    /**
     * 首页横排标题
     */
    public static final int BANG_TYPE =  0x02;
    /**
     *首页横排游戏
     */
    public static final int MEIRI_TYPE =  0x03;

    /**
     *首页一排两个游戏
     */
    public static final int RENQI_TYPE = 0x04;

    /**
     * h5游戏标题
     */
    public static final int H5_TYPE=  0x05;

    /**
     *  抖玩游戏标题
     */
    public static final int DOUWAN_TYPE = 0x06;
}
