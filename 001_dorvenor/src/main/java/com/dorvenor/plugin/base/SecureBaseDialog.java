package com.dorvenor.plugin.base;

import android.content.Context;

/**
 * The HostBaseDialog of the account pages.
 */
public abstract class SecureBaseDialog extends HostBaseDialog {

    public SecureBaseDialog(Context context) {
        super(context);
    }
}
