/*
 * Read-only holder of one currency record: order number, content, pay time, a numeric type and the
 * paid amount kept as text.
 */
package com.dorvenor.plugin.hezi.bean;

public class CurrencyBean {

    String order_sn;
    String content;
    String pay_time;
    int type;
    String pay_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getContent() {
        return content;
    }

    public String getPay_time() {
        return pay_time;
    }

    public int getType() {
        return type;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
