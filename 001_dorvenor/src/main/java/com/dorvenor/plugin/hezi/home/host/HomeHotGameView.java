/*
 * A home screen view that holds one RecyclerView backed by HotGameAdapter. loadingHost requests
 * HomeBase through HomePresenter. On success it hands the data to the adapter, refreshes it, and
 * schedules banner autoplay. start and pause forward to the adapter, and pause also cancels a
 * pending delayed start. The Handler is shared between loadingHost and pause, which is how pause
 * can stop a start that has not run yet.
 */
package com.dorvenor.plugin.hezi.home.host;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import android.support.percent.PercentRelativeLayout;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.home.HomeBase;
import com.dorvenor.plugin.hezi.home.HomePresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;

public class HomeHotGameView extends PercentRelativeLayout {

    private Context mContext;

    private RecyclerView home_host;
    private HotGameAdapter hotGameAdapter;
    private final Handler handler = new Handler();


    public HomeHotGameView(Context context) {
        super(context);
        this.mContext = context;

        // Inflated with this view as the parent, for layout params, but not attached. It is
        // attached by the explicit addView just below.
        View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.layout_home_host_game, this, false);

        addView(view);

        initView(view);
    }

    private void initView(View view) {
        home_host = view.findViewById(R.id.rv_home_host);
        // The adapter starts with no HomeBase, so the list shows zero rows until loadingHost
        // succeeds.
        home_host.setLayoutManager(new LinearLayoutManager(mContext));
        hotGameAdapter = new HotGameAdapter(mContext);
        home_host.setAdapter(hotGameAdapter);
    }

    /**
     * Each call issues a new request, and each success schedules another delayed start.
     */
    public void loadingHost() {
        HomePresenter.getHomeData(new HttpCallBack<HomeBase>() {
            @Override
            public void onSuccess(HomeBase base) {
                hotGameAdapter.setHomeBase(base);
                // Once the HomeBase is set, the adapter's item count goes from 0 to 6, so this
                // refresh creates all six section holders, the banner holder among them.
                hotGameAdapter.notifyDataSetChanged();
                // handler is bound to the Looper of the thread that built this view. Banner autoplay
                // starts 3000 ms after the data arrives, unless pause() comes first. If the banner
                // holder does not exist by then, start() does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotGameAdapter.start();
                    }
                },3000);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * The adapter is always set in the constructor, so this guard only matters if that changes.
     */
    public void start(){
        if(hotGameAdapter != null){
            hotGameAdapter.start();
        }
    }

    public void pause(){
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed banner start, so a pause cannot be undone by it afterwards.
        handler.removeCallbacksAndMessages(null);
        if(hotGameAdapter != null){
            hotGameAdapter.pause();
        }
    }
}
