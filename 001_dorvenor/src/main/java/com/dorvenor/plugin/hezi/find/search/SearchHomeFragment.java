/*
 * Builds the search start page: a two-column grid of recommended games, a wrapping row of hot
 * search terms and a wrapping row of past searches. Once the view exists, onViewCreated requests
 * all three lists through SearchPresenter. Each successful reply replaces its adapter's data and
 * redraws it, and a failure leaves the list as it was. The change-batch label asks for
 * recommendations again. Tapping a history entry passes its text with page 1 to the SearchCallBack
 * given at construction, which GameSearchDialog uses to open the result list.
 */
package com.dorvenor.plugin.hezi.find.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.flexbox.FlexboxLayoutManager;
import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.base.ItemClickListener;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.SearchHistory;
import com.dorvenor.plugin.hezi.bean.find.GameName;
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.hezi.find.search.adapter.RecommendAdapter;
import com.dorvenor.plugin.hezi.find.search.adapter.SearchHistoryAdapter;
import com.dorvenor.plugin.hezi.find.search.adapter.SearchHotAdapter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;

import java.util.List;

public class SearchHomeFragment extends YTSFragment {

    private View view;
    private RecyclerView rvRecommend;
    private RecyclerView rvHot;
    private RecyclerView rvHistory;
    private RecommendAdapter recommendAdapter;
    private SearchHotAdapter searchHotAdapter;
    private SearchHistoryAdapter historyAdapter;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    /**
     * Implemented by the owner to start a search; page is the result page to load and gameName the
     * search text.
     */
    public interface SearchCallBack {
        void callBack(int page, String gameName);
    }

    private Context mContext;
    /**
     * Null when the one-argument constructor is used, and then history taps do nothing.
     */
    SearchCallBack callBack;

    public SearchHomeFragment(Context context) {
        this(context, null);
    }

    public SearchHomeFragment(Context context, SearchCallBack listener) {
        this.mContext = context;
        callBack = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_home_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        // Child fragments of this page go into rl_item_container, which setUp binds to the child
        // manager.
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvRecommend = view.findViewById(R.id.rv_search_Recommend);
        rvHot = view.findViewById(R.id.rv_search_hot);
        rvHistory = view.findViewById(R.id.rv_search_history);
        view.findViewById(R.id.tv_search_to_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //换一批
                searchRecommendGame();
            }
        });

        rvRecommend.setLayoutManager(new GridLayoutManager(mContext, 2));
        recommendAdapter = new RecommendAdapter();
        rvRecommend.setAdapter(recommendAdapter);

        // 横向排列、自动换行、从起始处对齐
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        rvHot.setLayoutManager(flexboxLayoutManager);
        searchHotAdapter = new SearchHotAdapter();
        rvHot.setAdapter(searchHotAdapter);

        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager2.setFlexDirection(0);
        flexboxLayoutManager2.setFlexWrap(1);
        flexboxLayoutManager2.setJustifyContent(0);
        rvHistory.setLayoutManager(flexboxLayoutManager2);
        historyAdapter = new SearchHistoryAdapter();
        //点击监听
        historyAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the adapter position, so the entry's content is read from the same
                // list the adapter draws.
                String gameName = historyAdapter.getData().get(position).getContent();
                if (callBack != null) {
                    callBack.callBack(1, gameName);
                }
            }
        });
        rvHistory.setAdapter(historyAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The requests start only once the view and adapters exist, because their callbacks write
        // straight into the adapters built in initView.
        super.onViewCreated(view, savedInstanceState);
        //推荐游戏
        searchRecommendGame();
        //热搜游戏
        SearchPresenter.getHotGameName(new HttpCallBack<List<GameName>>() {
            @Override
            public void onSuccess(List<GameName> data) {
                // Each reply replaces the whole hot list and redraws all of it.
                searchHotAdapter.setData(data);
                searchHotAdapter.notifyDataSetChanged();
            }

            // Errors are ignored: the list keeps its earlier content, which is empty on the first
            // load, and no retry follows.
            @Override
            public void onError(Exception e) {

            }
        });
        //历史搜索
        getGameSelectHistory();
    }

    private void searchRecommendGame() {
        // Called at start and by the change-batch label; each reply replaces the grid rather than
        // adding to it.
        SearchPresenter.searchRecommendGame(new HttpCallBack<List<HomeToday>>() {
            @Override
            public void onSuccess(List<HomeToday> list) {
                recommendAdapter.setData(list);
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void getGameSelectHistory() {
        // History is fetched only here, from onViewCreated; nothing in this class reloads it after
        // later searches.
        SearchPresenter.getGameSelectHistory(new HttpCallBack<List<SearchHistory>>() {
            @Override
            public void onSuccess(List<SearchHistory> list) {
                historyAdapter.setData(list);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
