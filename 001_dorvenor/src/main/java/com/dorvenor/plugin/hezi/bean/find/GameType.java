/*
 * Pairs an int id with a name; GameName keeps its id as text.
 */
package com.dorvenor.plugin.hezi.bean.find;

public class GameType {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
