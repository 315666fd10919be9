/*
 * One notice: a title, a start time and content, all kept as text without setters.
 */
package com.dorvenor.plugin.hezi.bean;

public class GameNotices {

    String title;
    String start_time;
    String content;

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getContent() {
        return content;
    }
}
