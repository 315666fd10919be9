/*
 * Wraps the list of CurrencyBean records from one reply.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

public class CurrencyList {

    List<CurrencyBean> list;

    public List<CurrencyBean> getList() {
        return list;
    }
}
