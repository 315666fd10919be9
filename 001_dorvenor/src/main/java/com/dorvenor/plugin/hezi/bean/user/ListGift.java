/*
 * Wrapper whose one field holds a list of GiftBean entries, read through its getter.
 */
package com.dorvenor.plugin.hezi.bean.user;

import java.util.List;

public class ListGift {

    List<GiftBean> list;

    public List<GiftBean> getList() {
        return list;
    }
}
