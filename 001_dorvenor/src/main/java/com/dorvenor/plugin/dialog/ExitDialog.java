package com.dorvenor.plugin.dialog;

import android.app.Dialog;
import android.content.Context;

public class ExitDialog extends Dialog {

    private ExitCallBack mCallback;

    public ExitDialog(Context context) {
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
