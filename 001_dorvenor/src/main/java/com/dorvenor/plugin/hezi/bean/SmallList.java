/*
 * Wraps a read-only list of SmallUid in lists; null until filled.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class SmallList {

    List<SmallUid> lists;

    public List<SmallUid> getLists() {
        return lists;
    }
}
