/*
 * Holds one search history entry as a single content string.
 */
package com.dorvenor.plugin.hezi.bean;

public class SearchHistory {

    String content;

    public String getContent() {
        return content;
    }
}
