/*
 * Holds a single url as text, read through getUrl.
 */
package com.dorvenor.plugin.hezi.bean;

public class GameDownBean {

    String url;

    public String getUrl() {
        return url;
    }
}
