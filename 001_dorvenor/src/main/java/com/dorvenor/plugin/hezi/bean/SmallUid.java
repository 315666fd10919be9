/*
 * Holds an id and a nickname, both as text, without setters.
 */
package com.dorvenor.plugin.hezi.bean;

public class SmallUid {

    String id;
    String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
