/*
 * Pairs a text id with a name; GameType uses an int id.
 */
package com.dorvenor.plugin.hezi.bean.find;

public class GameName {

    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
