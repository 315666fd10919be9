/*
 * Read-only record of one home entry: id, name, icon and cover, all kept as strings with getters
 * only.
 */
package com.dorvenor.plugin.hezi.bean.home;

public class HomeToday {

    String id;
    String name;
    String icon;
    String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }
}
