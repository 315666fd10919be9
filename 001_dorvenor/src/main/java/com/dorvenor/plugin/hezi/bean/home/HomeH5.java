/*
 * One H5 entry with id, name and icon, all kept as text.
 */
package com.dorvenor.plugin.hezi.bean.home;

public class HomeH5 {

    String id;
    String name;
    String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
