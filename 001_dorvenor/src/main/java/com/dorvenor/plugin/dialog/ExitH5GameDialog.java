package com.dorvenor.plugin.dialog;

import android.content.Context;

/**
 * ExitDialog for the H5 game Activity, with its own callback type.
 */
public class ExitH5GameDialog extends ExitDialog {

    public ExitH5GameDialog(Context context) {
        super(context);
    }

    public void setmCallback(final ExitCallBack callback) {
        super.setmCallback(new ExitDialog.ExitCallBack() {
            @Override
            public void exit() {
                callback.exit();
            }
        });
    }

    public interface ExitCallBack {
        void exit();
    }
}
