/*
 * Lets a page ask its host to switch pages, passing a type and optional Intent.
 */
package com.dorvenor.plugin.hezi.mine.account;

import android.content.Intent;

import com.dorvenor.framework.fragment.YTSFragment;

public interface OnShowFragmentListener {

    void showOther(YTSFragment old);

    void loginCall(FragmentType type, Intent data);
}
