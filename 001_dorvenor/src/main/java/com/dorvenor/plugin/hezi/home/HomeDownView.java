/*
 * Wraps one child inflated from layout_home_host_game1 in a percent-based relative layout and
 * passes that child to initView.
 */
package com.dorvenor.plugin.hezi.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import android.support.percent.PercentRelativeLayout;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;

public class HomeDownView extends PercentRelativeLayout {
    private ListView listView;


    public HomeDownView(Context context) {
        super(context);
        // Inflates with the plugin's activity rather than context; with attachToRoot false,
        // inflate returns the child itself, which addView attaches once.
        View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.layout_home_host_game1, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
    }

}
