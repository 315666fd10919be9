package com.dorvenor.plugin.base;

import android.content.Context;
import android.view.WindowManager;

/**
 * A HostBaseDialog whose window is kept out of screenshots, for account and password pages.
 */
public abstract class SecureBaseDialog extends HostBaseDialog {

    public SecureBaseDialog(Context context) {
        super(context);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
