/*
 * Shows one of the mine page's game lists and loads it a page at a time. loadingGames starts over
 * at page 1, and the scroll listener asks for the next page when scrolling stops and every page so
 * far came back full. loadPage picks the request by type and merges the reply into the adapter.
 * The listener and the callbacks share page: it is raised before a request and lowered again if
 * that request fails.
 */
package com.dorvenor.plugin.hezi.mine.games;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.find.search.adapter.SearchGameListAdapter;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.NetApi;

/**
 * A paged game list of the mine page: type 1 the games the user plays, type 3 the collected ones.
 */
public class MineGameViewSticky extends FrameLayout {

    /**
     * 1 selects the played list, and any other value selects the collected list and its empty
     * text.
     */
    private final int type;
    private int page = 1;
    private SearchGameListAdapter adapter;
    private TextView emptyTv;

    public MineGameViewSticky(Context context, int type) {
        super(context);
        this.type = type;
        // The view is inflated with the plug-in host activity's inflater, while the list's layout
        // manager uses the given context.
        View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.mine_game_list_view, this, false);
        addView(view);
        emptyTv = view.findViewById(R.id.tv_mine_game_empty);
        emptyTv.setText(type == 1 ? "还没有玩过游戏" : "还没有收藏游戏");
        RecyclerView gameList = view.findViewById(R.id.rv_mine_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchGameListAdapter();
        gameList.setAdapter(adapter);
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The next page is asked for only when the last one came back full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getData().size() >= page * NetApi.limit) {
                    // With a limit of 20 and page 1, a list of 20 items raises page to 2 and
                    // requests it. A list of 13 means the last page was short, so nothing more is
                    // asked for.
                    page++;
                    loadPage(page);
                }
            }
        });
    }

    public void loadingGames() {
        // Resetting page lets the scroll condition count from the first page again.
        page = 1;
        loadPage(1);
    }

    private void loadPage(final int requested) {
        HttpCallBack<FindGamesList> callBack = new HttpCallBack<FindGamesList>() {
            @Override
            public void onSuccess(FindGamesList data) {
                // A first-page reply clears the old rows, so a reload replaces the list instead of
                // adding to it.
                if (requested == 1) {
                    adapter.clearData();
                }
                adapter.addData(data.getList());
                adapter.notifyDataSetChanged();
                // The empty text follows the whole merged list, not just this page.
                emptyTv.setVisibility(adapter.getData().isEmpty() ? VISIBLE : GONE);
            }

            @Override
            public void onError(Exception e) {
                // The failed page is asked for again at the next scroll.
                if (requested == page && page > 1) {
                    // requested == page skips the rollback when a newer request has already moved
                    // page on, and page > 1 keeps page at least 1. For example, if page 3 fails
                    // while page is 3, page returns to 2.
                    page--;
                }
            }
        };
        if (type == 1) {
            MinePresenter.getMyGame(requested, callBack);
        } else {
            MinePresenter.myCollectionGame(requested, callBack);
        }
    }
}
