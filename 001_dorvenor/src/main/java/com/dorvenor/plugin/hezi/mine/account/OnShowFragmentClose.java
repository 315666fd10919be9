/*
 * Single-method callback for a close action that takes and returns nothing.
 */
package com.dorvenor.plugin.hezi.mine.account;

public interface OnShowFragmentClose {
    void close();
}
