/*
 * Shows the user's orders page by page, with the total paid sum above the list. page starts at 1,
 * and onViewCreated loads it. After that, each time scrolling stops while the adapter holds at
 * least page * NetApi.limit items, the next page is requested and appended. Only a response for
 * page 1 clears the adapter first. The total text is replaced from every response.
 */
package com.dorvenor.plugin.hezi.mine.info;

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
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.user.ListOder;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.info.adapter.OrderListAdapter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.NetApi;

public class OrderListFragment extends YTSFragment {
    private View view;
    private Context mContext;
    private TextView tvSumTotal;
    private RecyclerView gameList;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    private OrderListAdapter orderListAdapter;
    private OnShowFragmentClose listener;
    /**
     * page is the 1-based number of the last requested page. The scroll listener, getMyOrder and
     * both callbacks share it.
     */
    int page = 1;

    public OrderListFragment(Context mContext,OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.info_order_list_fragment, container, false);    //装载页面样式
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        tvSumTotal = view.findViewById(R.id.item_order_sum_total);
        gameList = view.findViewById(R.id.rv_order_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        orderListAdapter = new OrderListAdapter();
        gameList.setAdapter(orderListAdapter);
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // The check runs at every scroll stop, not only at the list's end. For
                    // example, with a limit of 10, page 1 returns 10 items, and 10 >= 1*10 raises
                    // page to 2. While page 2 is loading, the adapter still holds 10 < 20 items,
                    // so no second request is sent. If page 2 brings 4 items, the 14 rows stay
                    // below 20, and loading ends.
                    if (orderListAdapter.getData() != null && orderListAdapter.getData().size() >= page * NetApi.limit){
                        page++;
                        getMyOrder();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested after the views and adapter exist, because the callback
        // writes to tvSumTotal and orderListAdapter.
        getMyOrder();

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void getMyOrder() {
        MinePresenter.getMyOrder(page, new HttpCallBack<ListOder>() {
            @Override
            public void onSuccess(ListOder data) {
                // An empty total from the server is shown as 0.
                tvSumTotal.setText(TextUtils.isEmpty(data.getSum_total_pay()) ? "0" : data.getSum_total_pay());
                if (page == 1){
                    orderListAdapter.clearData();
                }
                // Every page is appended. This is why page 1 must clear the adapter first, or a
                // repeated first load would show rows twice.
                orderListAdapter.addData(data.getList());
                orderListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The failed page is asked for again at the next scroll.
                if (page > 1) {
                    // For example, a failed page 2 sets page back to 1. The adapter still holds 10
                    // items, and 10 >= 1*10 passes again at the next scroll stop. A failed page 1
                    // keeps page at 1. An adapter without data never passes the check, so only a
                    // new getMyOrder call retries it.
                    page--;
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {//soft press Back
        return super.onBackPressed();
    }
}
