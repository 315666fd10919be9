/*
 * Pairs a list of OderBean entries with sum_total_pay, a total kept as a string.
 */
package com.dorvenor.plugin.hezi.bean.user;

import java.util.List;

public class ListOder {

    String sum_total_pay;
    List<OderBean> list;

    public String getSum_total_pay() {
        return sum_total_pay;
    }

    public List<OderBean> getList() {
        return list;
    }
}
