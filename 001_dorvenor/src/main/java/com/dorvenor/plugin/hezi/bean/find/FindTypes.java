/*
 * Wraps a list of GameType entries under the field name lists.
 */
package com.dorvenor.plugin.hezi.bean.find;

import java.util.List;

public class FindTypes {

    List<GameType> lists;

    public List<GameType> getLists() {
        return lists;
    }
}
