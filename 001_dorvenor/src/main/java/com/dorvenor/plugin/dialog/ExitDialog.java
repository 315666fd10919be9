/*
 * Yes/no dialog built from dialog_exit, showing the message text held in a field. Confirm runs the
 * caller's exit action after closing the dialog; cancel just closes it.
 */
package com.dorvenor.plugin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;

/**
 * Asks before leaving: confirm closes this dialog and calls ExitCallBack.exit(), cancel only closes it.
 */
public class ExitDialog extends HostBaseDialog {

    private ExitCallBack mCallback;
    /**
     * Read once in initView, which runs on the first show, so setDialogMessage must come before
     * show to take effect.
     */
    private String message;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_exit;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_exit_message)).setText(message);
        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs with the dialog already closing.
                dismiss();
                mCallback.exit();
            }
        });
    }

    public void setDialogMessage(String message) {
        this.message = message;
    }

    /**
     * Needed before confirm is tapped, since the confirm handler calls it directly.
     */
    public void setmCallback(ExitCallBack callback) {
        mCallback = callback;
    }

    public interface ExitCallBack {
        void exit();
    }
}
