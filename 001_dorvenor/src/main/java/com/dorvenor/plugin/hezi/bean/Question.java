/*
 * Holds an id, an icon resource id and a title set by the constructor; this class never sets
 * content, so it is null unless other code sets it.
 */
package com.dorvenor.plugin.hezi.bean;


public class Question {

    int id;
    int resIcon;
    String title;
    String content;

    public Question(int id, int resIcon, String title) {
        this.id = id;
        this.resIcon = resIcon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getResIcon() {
        return resIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
