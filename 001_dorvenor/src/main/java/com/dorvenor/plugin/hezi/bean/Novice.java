/*
 * Holds a single novice String with a getter and setter.
 */
package com.dorvenor.plugin.hezi.bean;

public class Novice {

    String novice;

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }
}
