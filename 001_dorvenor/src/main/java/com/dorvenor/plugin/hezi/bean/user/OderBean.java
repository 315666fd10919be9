/*
 * One order row: game name, icon, order_sn, pay time and pay amount, all strings with getters
 * only, so time and amount stay unparsed here.
 */
package com.dorvenor.plugin.hezi.bean.user;

public class OderBean {

    String game_name;
    String icon;
    String order_sn;
    String pay_time;
    String pay_amount;

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
