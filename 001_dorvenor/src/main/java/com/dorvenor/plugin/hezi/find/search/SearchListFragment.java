/*
 * Shows the results of one game search and pages through them as the user scrolls. The owner sets
 * page, search text and type with initSearch and then calls searchGameList. The reply goes to
 * flashList, which replaces the list for page 1 and appends to it for later pages. When scrolling
 * stops on a list that fills every page loaded so far, page is advanced and the next page is
 * requested. Replies that no longer match the current page, text or type are dropped, and a failed
 * later page is stepped back so it can be tried again.
 */
package com.dorvenor.plugin.hezi.find.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.search.adapter.SearchGameListAdapter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.NetApi;

import java.util.List;

public class SearchListFragment extends YTSFragment {

    private View view;
    private RecyclerView gameList;
    private SearchGameListAdapter searchGameListAdapter;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;
    /**
     * Defaults used until initSearch is called: type 1, page 1 and an empty search text.
     */
    int type = 1;
    int page = 1;
    String searchStr = "";

    private Context mContext;
    /**
     * Null when the one-argument constructor is used, as GameSearchDialog does; nothing in this
     * class reads it.
     */
    OnShowFragmentListener listener;

    public SearchListFragment(Context context, OnShowFragmentListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public SearchListFragment(Context context) {
        this(context, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_game_list_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gameList = view.findViewById(R.id.rv_search_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        searchGameListAdapter = new SearchGameListAdapter();
        gameList.setAdapter(searchGameListAdapter);
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动且当前页已满时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (searchGameListAdapter.getData() == null) {
                        return;
                    }
                    int dataSize = searchGameListAdapter.getData().size();
                    // A short list means the last reply held fewer than NetApi.limit items, so no
                    // further page exists. If limit were 10, page 2 with 20 items loads page 3,
                    // while page 2 with 15 items stops.
                    if (dataSize < page * NetApi.limit) {
                        return;
                    }
                    // The page is advanced before the request, and onError takes it back.
                    page++;
                    searchGameList();
                }
            }

        });

    }

    public void initSearch(int page, String searchStr, int type) {
        this.page = page;
        this.searchStr = searchStr;
        this.type = type;
    }

    public void searchGameList() {
        if (searchStr == null) {
            return;
        }
        // The request's page, text and type are copied so the callbacks can tell whether
        // initSearch or a scroll has changed them since.
        final int requestPage = page;
        final String requestStr = searchStr;
        final int requestType = type;
        SearchPresenter.getSearchGame(page, searchStr, type, new HttpCallBack<FindGamesList>() {
            @Override
            public void onSuccess(FindGamesList data) {
                // A reply to an older query or page is dropped.
                if (requestPage != page || !requestStr.equals(searchStr) || requestType != type) {
                    return;
                }
                flashList(data.getList());
            }

            @Override
            public void onError(Exception e) {
                // The failed page is asked for again at the next scroll.
                if (requestPage == page && page > 1) {
                    // page is never taken below 1, and it is left alone if another scroll has
                    // already moved it.
                    page--;
                }
            }
        });
    }

    public void flashList(List<GameBean> gameList) {
        // Page 1 replaces the list and later pages append to it. searchGameList passes only the
        // reply to the current query and page.
        if (page == 1) {
            searchGameListAdapter.clearData();
        }
        searchGameListAdapter.addData(gameList);
        // The whole list is redrawn after each page.
        searchGameListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


}
