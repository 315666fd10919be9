/*
 * Event with a public int type; DorveNorHeZiPlugin posts type 3 on resume.
 */
package com.dorvenor.plugin.hezi.bean.account;

public class ActivityLife {

    public int type;

    public ActivityLife(int type) {
        this.type = type;
    }
}
