/*
 * Payment reply data holding a url and its order number as text.
 */
package com.dorvenor.plugin.hezi.bean.account;

public class PayBean {

    String url;
    String order_sn;

    public String getUrl() {
        return url;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
