/*
 * Wraps a list of Question in lists, with a getter and setter; null until set.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class QuestionList {

    List<Question> lists;

    public List<Question> getLists() {
        return lists;
    }

    public void setLists(List<Question> lists) {
        this.lists = lists;
    }
}
