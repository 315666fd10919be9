/*
 * One VIP tier: level and required charge amount, both kept as Strings, read-only.
 */
package com.dorvenor.plugin.hezi.bean;

public class GameVip {

    String vip_level;
    String charge_amount;

    public String getVip_level() {
        return vip_level;
    }

    public String getCharge_amount() {
        return charge_amount;
    }
}
