/*
 * Click callback that receives only the clicked item's position.
 */
package com.dorvenor.plugin.base;

public interface ItemClickListener {
    void onItemClick(int position);
}
