/*
 * Builds the four pages of a ViewPager by hand: the first holds the type list beside that type's
 * game list, and pages 1 to 3 each hold one list with its own adapter. onViewCreated fetches the
 * types, whose first entry starts the category list, and loads the other three pages with their
 * starting choices. Each request copies the choices it was made with into final locals, and its
 * reply compares them with the fields when it arrives, so only the newest request for a list can
 * change it. Category paging runs through typePage and noMore, which the scroll listener,
 * loadTypeGames and its callbacks share.
 */
package com.dorvenor.plugin.hezi.find;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.find.FindTypes;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.types.GameListChildAdapter;
import com.dorvenor.plugin.hezi.find.types.GameNewOpenAdapter;
import com.dorvenor.plugin.hezi.find.types.GameTypesAdapter;
import com.dorvenor.plugin.hezi.find.types.GameTypesListAdapter;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Find-game tab: pages 0 categories (type list, then that type's games under an Android 1 / H5 3
 * header, paged), 1 hot and 2 new rankings (Android 1 / H5 3 header) and 3 server openings (today 1 /
 * tomorrow 2 header). A reply is dropped when the user has switched the choice it was asked for.
 */
public class JYFindGameFragment extends YTSFragment {

    /**
     * Kept from the constructor and used for every LinearLayoutManager built here.
     */
    private Context mContext;
    private ViewPager viewPager;
    /**
     * Tab titles in page order; getPageTitle reads them by position 0 to 3.
     */
    private final List<String> titles = Arrays.asList("分类", "热门", "新游", "开服");

    private final GameTypesAdapter typesAdapter = new GameTypesAdapter();
    private final GameTypesListAdapter typeGamesAdapter = new GameTypesListAdapter(1);
    private final GameListChildAdapter hotAdapter = new GameListChildAdapter();
    private final GameListChildAdapter newAdapter = new GameListChildAdapter();
    private final GameNewOpenAdapter serverAdapter = new GameNewOpenAdapter();

    /**
     * Id of the chosen type; 0 until the types reply sets the first type's id.
     */
    private int gameType;
    private int typeCategory = 1;
    /**
     * Last category page asked for; a failed later page moves it back by one.
     */
    private int typePage = 1;
    /**
     * Blocks paging: true while a request is out, and after a short page or a failed page 1.
     */
    private boolean noMore;
    /**
     * The header choice of pages 1 to 3: platform for the rankings, server_date for openings.
     */
    private final int[] choices = {0, 1, 1, 1};

    public JYFindGameFragment(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_game, container, false);
        viewPager = view.findViewById(R.id.jy_find_viewPager);
        View typesPage = inflater.inflate(R.layout.fragment_find_types, viewPager, false);
        list(typesPage, R.id.rv_find_types, typesAdapter);
        list(typesPage, R.id.rv_find_type_games, typeGamesAdapter).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Asks for the next page only when scrolling has stopped at the very bottom and
                // neither a request is out nor the last page came back short.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore && !recyclerView.canScrollVertically(1)) {
                    loadTypeGames(typePage + 1);
                }
            }
        });
        List<View> pages = new ArrayList<>();
        pages.add(typesPage);
        for (RecyclerView.Adapter adapter : Arrays.asList(hotAdapter, newAdapter, serverAdapter)) {
            View page = inflater.inflate(R.layout.find_game_list_view, viewPager, false);
            list(page, R.id.rv_find_game_list, adapter);
            pages.add(page);
        }
        // A limit of 3 keeps all four pages alive, so every list keeps its loaded rows when tabs
        // change.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SimplePageAdapter(pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) view.findViewById(R.id.jy_find_tab)).setupWithViewPager(viewPager);

        typesAdapter.setOnItemClickListener(position -> {
            // Picking a type restarts its list at page 1; the category header choice is kept.
            gameType = typesAdapter.getData().get(position).getId();
            loadTypeGames(1);
        });
        typeGamesAdapter.setHeaderItemClickListener(category -> {
            // A new category restarts paging for the same type.
            typeCategory = category;
            loadTypeGames(1);
        });
        // Each header click reloads its page; load() records the choice first so an older reply is
        // dropped.
        hotAdapter.setHeaderItemClickListener(platform -> load(1, platform));
        newAdapter.setHeaderItemClickListener(platform -> load(2, platform));
        serverAdapter.setHeaderItemClickListener(date -> load(3, date));
        return view;
    }

    private RecyclerView list(View page, int id, RecyclerView.Adapter adapter) {
        // Gives a list on a page a vertical layout and its adapter, and returns it so a caller can
        // add listeners.
        RecyclerView list = page.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On error nothing is shown and the request is not repeated.
        NetApi.getFindGameTypes(new JsonCallback<FindTypes>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(FindTypes types) {
                typesAdapter.setData(types.getLists());
                typesAdapter.notifyDataSetChanged();
                // Needs a non-empty type list: the first entry becomes the chosen type and page 1
                // of its games is loaded.
                gameType = types.getLists().get(0).getId();
                loadTypeGames(1);
            }
        });
        // Pages 1 to 3 load at once, each with its starting choice of 1.
        for (int i = 1; i <= 3; i++) {
            load(i, choices[i]);
        }
    }

    /**
     * Page 1 replaces the list, a later page is appended; a short page ends the paging.
     */
    private void loadTypeGames(final int page) {
        // Copied so the callbacks can tell whether the type, category or page changed since this
        // request.
        final int type = gameType;
        final int category = typeCategory;
        typePage = page;
        // Set before the request so the scroll listener cannot ask for a page again while one is
        // out.
        noMore = true;
        NetApi.getGameCategoryLists(page, type, category, new JsonCallback<FindGamesList>() {
            @Override
            public void onError(Exception e) {
                // The failed page is asked for again at the next scroll.
                if (type == gameType && category == typeCategory && page == typePage && page > 1) {
                    // e.g. a failure on page 3 puts typePage back to 2 and clears noMore, so the
                    // next bottom scroll asks for 3 again; a failed page 1 leaves noMore true.
                    typePage = page - 1;
                    noMore = false;
                }
            }

            @Override
            public void onResponse(FindGamesList games) {
                // e.g. a page-2 reply that arrives after a type click has set typePage back to 1
                // fails this check and is dropped.
                if (type != gameType || category != typeCategory || page != typePage) {
                    return;
                }
                if (page == 1) {
                    // Page 1 replaces the list; a later page is appended below the rows already
                    // shown.
                    typeGamesAdapter.clearData();
                }
                List<GameBean> list = games == null ? null : games.getList();
                // A page shorter than NetApi.limit is the last; e.g. if the limit is 20, a reply
                // of 7 games sets noMore. A null reply or list ends paging too.
                noMore = list == null || list.size() < NetApi.limit;
                typeGamesAdapter.addData(list);
                typeGamesAdapter.notifyDataSetChanged();
            }
        });
    }

    private void load(final int index, final int choice) {
        // Recorded before the request so a reply to an earlier choice for the same page fails the
        // check in onResponse.
        choices[index] = choice;
        JsonCallback<List<GameBean>> callback = new JsonCallback<List<GameBean>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(List<GameBean> games) {
                // e.g. the hot page asks for platform 1, then 3; if the reply for 1 arrives last,
                // choices[1] is already 3 and that reply is dropped.
                if (choice != choices[index]) {
                    return;
                }
                // Index 3 fills the server-openings list; 1 and 2 pick the hot or new ranking
                // adapter.
                if (index == 3) {
                    serverAdapter.clearData();
                    serverAdapter.addData(games);
                    serverAdapter.notifyDataSetChanged();
                } else {
                    GameListChildAdapter adapter = index == 1 ? hotAdapter : newAdapter;
                    adapter.clearData();
                    adapter.addData(games);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Any index other than 1 or 2 goes to the server-openings request, so callers pass only 1
        // to 3.
        if (index == 1) {
            NetApi.getTopHot(choice, callback);
        } else if (index == 2) {
            NetApi.getTopNews(choice, callback);
        } else {
            NetApi.getServerGames(choice, callback);
        }
    }

    /**
     * Shows page index; for a ranking page (1 hot, 2 new) also switches its header to gameType
     * (1 Android, 3 H5).
     */
    public void setCurrentItem(int index, int gameType) {
        // Pages 0 and 3 are only shown; their lists are not reloaded.
        viewPager.setCurrentItem(index);
        if (index == 1 || index == 2) {
            GameListChildAdapter adapter = index == 1 ? hotAdapter : newAdapter;
            // The header choice is set directly, since no header click happens here, and the first
            // row is redrawn so it shows the new choice.
            adapter.setGame_category(gameType);
            adapter.notifyItemChanged(0);
            // Loads that platform's ranking through load(), which records the choice so older
            // replies are dropped.
            load(index, gameType);
        }
    }
}
