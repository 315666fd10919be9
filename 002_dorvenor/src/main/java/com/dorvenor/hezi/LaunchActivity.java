/*
 * Shows a status line while SDKCore starts the box, then replaces it with the failure code or
 * clears it on completion. It also logs each SDK event it observes.
 */
package com.dorvenor.hezi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvenor.core.SDKCore;
import com.dorvenor.host.utils.Log91;

import java.util.Observable;
import java.util.Observer;

/**
 * The host's launcher: starts the game box through SDKCore and listens to its events.
 */
public class LaunchActivity extends Activity implements SDKCore.LaunchListener, Observer {

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("正在启动…");
        setContentView(status);
        // Observing starts before launch so that events sent during the start are not missed.
        SDKCore.getEventObservable().addObserver(this);
        SDKCore.launch(this, this);
    }

    @Override
    protected void onDestroy() {
        // The observable outlives this activity, so the observer must be removed here or it keeps
        // receiving events for a destroyed screen.
        SDKCore.getEventObservable().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onFail(int code) {
        status.setText("启动失败：" + code);
    }

    @Override
    public void onComplete() {
        status.setText("");
    }

    @Override
    public void update(Observable o, Object event) {
        Log91.i(SdkHelper.TAG, "event: " + event);
    }
}
