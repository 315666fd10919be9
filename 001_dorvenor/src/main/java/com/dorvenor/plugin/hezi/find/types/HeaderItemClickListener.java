/*
 * Callback for a header option tap, receiving the selected category value.
 */
package com.dorvenor.plugin.hezi.find.types;

public interface HeaderItemClickListener {
    void onItemClick(int category);
}
