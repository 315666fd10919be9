/*
 * Wraps a list of GameBean entries under the field name list.
 */
package com.dorvenor.plugin.hezi.bean.find;

import com.dorvenor.plugin.hezi.bean.home.GameBean;
import java.util.List;

public class FindGamesList {

    List<GameBean> list;

    public List<GameBean> getList() {
        return list;
    }
}
