package com.dorvenor.plugin.dialog;

import android.app.Dialog;
import android.content.Context;

public class ExitH5GameDialog extends Dialog {

    private ExitCallBack mCallback;

    public ExitH5GameDialog(Context context) {
        super(context);
    }

    public void setDialogMessage(String message) {
    }

    public void setmCallback(ExitCallBack callback) {
        mCallback = callback;
    }

    public interface ExitCallBack {
        void exit();
    }
}
