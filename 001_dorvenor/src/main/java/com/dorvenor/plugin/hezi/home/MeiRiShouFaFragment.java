/*
 * Shows games grouped by date in a paged RecyclerView, each row holding a date heading over a
 * nested list of that date's games. NetApi.dayGameLists returns a JSON object keyed by date, which
 * jsonToMeiRiList turns into MeiRiList rows; page 1 replaces the rows and later pages append.
 * onShow restarts paging, and each time scrolling comes to rest the next page is requested until
 * an empty page sets noMore. Tapping a game opens its detail screen.
 */
package com.dorvenor.plugin.hezi.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.MeiRiList;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvenor.utils.DateUtil;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeiRiShouFaFragment extends YTSFragment {

    private ViewGroup root_view;
    private View view;
    YTSFragmentManager ytsFragmentManager;

    private Context mContext;
    private OnShowFragmentClose listener;

    public MeiRiShouFaFragment(Context context, OnShowFragmentClose listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layout_home_host_game provides both rl_item_container for child fragments and the
        // rv_home_host list.
        view = inflater.inflate(R.layout.layout_home_host_game, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);

        initView(view);
        return view;
    }

    /**
     * page is the page last requested, starting at 1; noMore is set once a page returns no rows
     * and stops scroll-triggered requests until onShow resets it.
     */
    int page = 1;
    boolean noMore = false;

    private void initView(View view) {
        RecyclerView host_list = view.findViewById(R.id.rv_home_host);
        host_list.setLayoutManager(new LinearLayoutManager(mContext));
        host_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll that comes to rest advances page by one and requests it, whatever the
                // scroll position; for example, after page 2 has loaded, the next stop asks for
                // page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore) {
                    page++;
                    loadingMeiRi();
                }
            }
        });
        // The adapter is created once, so later pages append to the same data list and page 1
        // clears it.
        adapter = new MeiRiTitleAdapter();
        host_list.setAdapter(adapter);
    }

    private MeiRiTitleAdapter adapter;

    @Override
    public void onShow() {
        super.onShow();
        // Reloads from page 1, whose response replaces the rows loaded before.
        page = 1;
        noMore = false;
        loadingMeiRi();
    }


    void loadingMeiRi() {
        // Errors leave the rows and noMore unchanged; the failed page is asked for again at the
        // next scroll.
        NetApi.dayGameLists(page, new JsonCallback<String>() {
            @Override
            public void onError(Exception error) {
                // Undoes the scroll listener's increment: a failed page 3 sets page back to 2, so
                // the next stop asks for 3 again; page never goes below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response) {

                List<MeiRiList> meiRiLists = jsonToMeiRiList(response);
                // A reply with no non-empty date is read as the end of the list, and the rows
                // already shown stay.
                if (meiRiLists.size() > 0) {
                    // Clearing only when rows arrive keeps the old rows on screen if a reload of
                    // page 1 comes back empty.
                    if (page == 1) {
                        adapter.clearData();
                    }
                    adapter.addData(meiRiLists);
                    adapter.notifyDataSetChanged();
                } else {
                    noMore = true;
                }
            }
        });
    }

    /**
     * Reads a JSON object mapping each date key to an array of games; for example,
     * {"a":[g1,g2],"b":[]} gives one row for key a with two games. Null or empty text returns an
     * empty list without parsing.
     */
    public static List<MeiRiList> jsonToMeiRiList(String json) {
        List<MeiRiList> meiRiLists = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return meiRiLists;
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, List<GameBean>>>() {
        }.getType();
        Map<String, List<GameBean>> map = gson.fromJson(json, type);

        for (Map.Entry<String, List<GameBean>> entry : map.entrySet()) {
            String date = entry.getKey();
            List<GameBean> list = entry.getValue();
            if (list != null && list.size() > 0) {//为了每个日期下都有数据
                meiRiLists.add(new MeiRiList(date, list));
            }
        }
        return meiRiLists;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    static class MeiRiTitleAdapter extends BaseRecyclerAdapter<MeiRiList> {

        /**
         * clearData and addData change data without notifying the RecyclerView; loadingMeiRi calls
         * notifyDataSetChanged after them.
         */
        public void clearData() {
            data.clear();
        }

        public void addData(List<MeiRiList> meiRiLists) {
            // A null list appends nothing.
            List<MeiRiList> newData = meiRiLists == null ? new ArrayList<>() : meiRiLists;
            data.addAll(newData);
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<MeiRiList> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same date-title layout, so viewType is not consulted.
            return new TitleItemHolder(inflateView(parent, R.layout.meiri_title_list_item));
        }

        static class TitleItemHolder extends BaseRecyclerViewHolder<MeiRiList> {
            private RecyclerView recyclerView;
            private TextView tvDate;

            public TitleItemHolder(@NonNull View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.item_meiri_game_list);
                tvDate = itemView.findViewById(R.id.item_meiri_date);
            }

            @Override
            public void onBindView(MeiRiList item, int position) {
                tvDate.setText(getDateText(item.getDate()));

                // A new LayoutManager and MeiRiGameAdapter are set on each bind, so a recycled
                // holder never shows the games of the date it held before.
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                recyclerView.setAdapter(new MeiRiGameAdapter(item.getGames()));
            }

            /**
             * The raw key is compared with DateUtil's today and yesterday strings, so it must use
             * their format to get the today or yesterday label; any other key is formatted by
             * DateUtil.caseData.
             */
            private String getDateText(String date) {
                String dateText = "";
                if (DateUtil.transTodayDate().equals(date)) {
                    dateText = "今日首发";
                } else if (DateUtil.transLastDayDate().equals(date)) {
                    dateText = "昨日首发";
                } else dateText = DateUtil.caseData(date);
                return dateText;
            }
        }

    }


    static class MeiRiGameAdapter extends BaseRecyclerAdapter<GameBean> {

        /**
         * Takes one date's game list as its whole data set through setData.
         */
        public MeiRiGameAdapter(List<GameBean> beans) {
            setData(beans);
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<GameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameItemHolder(inflateView(parent, R.layout.adapter_home_renqi_item));
        }

        static class GameItemHolder extends BaseRecyclerViewHolder<GameBean> {
            private View item;
            private TextView gameNameTx;
            private ImageView gameType;
            private TextView typeName;
            private TextView gameServer;
            private TextView gameGift;
            private ImageView ivIcon;
            private TextView tv_list_down_1;

            public GameItemHolder(@NonNull View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.rl_item_renqi_1);
                gameNameTx = itemView.findViewById(R.id.item_game_name);
                ivIcon = itemView.findViewById(R.id.item_renqi_icon_1);
                gameType = itemView.findViewById(R.id.item_game_type);
                typeName = itemView.findViewById(R.id.item_game_type_name);
                gameServer = itemView.findViewById(R.id.item_game_server);
                gameGift = itemView.findViewById(R.id.item_game_gift);
                tv_list_down_1 = itemView.findViewById(R.id.tv_list_down_1);

            }

            @Override
            public void onBindView(GameBean data, int position) {
                gameNameTx.setText(data.getName());
                GlideUtil.roundCenterCropGif(data.getIcon(), ivIcon);
                // Platform 1 shows the Android logo; every other value, 0 included, shows the H5
                // logo.
                gameType.setImageResource(data.getPlatform() == 1 ? R.mipmap.hezi_android_logo : R.mipmap.hezi_h5_logo);
                typeName.setText(data.getGame_type_name());
                gameServer.setText(data.getGame_server());
                // For example, gift_nums 3 displays 3个礼包.
                gameGift.setText(data.getGift_nums() + "个礼包");
                // A listener is set on each bind and captures the bound bean, so a recycled row
                // opens the detail of the game it now shows.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameDetailPresenter.toGameDetail(view.getContext(), data.getId());
                    }
                });
                // GameDownUtil sets the download label of tv_list_down_1 from the bound bean.
                GameDownUtil.setDownPlatformText(tv_list_down_1, data);
            }
        }
    }


}
