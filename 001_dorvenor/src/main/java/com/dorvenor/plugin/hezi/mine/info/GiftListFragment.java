/*
 * Shows the signed-in user's gifts in a RecyclerView backed by GiftListAdapter. The adapter is
 * created in initView during onCreateView. The list is requested once in onViewCreated, which runs
 * after that, so giftListAdapter always exists when the response is applied. Later refreshes need
 * an explicit call to getMyGiftList.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.user.ListGift;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.info.adapter.GiftListAdapter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.ToastUtil;

public class GiftListFragment extends YTSFragment {
    private View view;
    private Context mContext;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    private GiftListAdapter giftListAdapter;
    private OnShowFragmentClose listener;
    private RecyclerView recyclerView;

    /**
     * This constructor passes a null listener, so the fragment is built without a close callback.
     */
    public GiftListFragment(Context mContext) {
        this(mContext, null);
    }

    /**
     * The context is kept for the layout manager and the error toasts. The listener is only
     * stored.
     */
    public GiftListFragment(Context mContext, OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.find_game_list_view, container, false);    //装载页面样式
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        // The child fragment manager is bound to the container view found in the inflated layout
        // just above.
        ytsFragmentManager.setUp(root_view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The RecyclerView gets its layout manager and adapter before any data is loaded. An empty
        // adapter shows an empty list until the first response.
        recyclerView = view.findViewById(R.id.rv_find_game_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        giftListAdapter = new GiftListAdapter();
        recyclerView.setAdapter(giftListAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is made here, not in onCreateView, so the RecyclerView and its adapter are
        // already set up.
        getMyGiftList();

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Each success replaces the whole adapter content with the returned list. An error is shown as a
     * toast, and the list keeps what it showed before.
     */
    public void getMyGiftList() {
        MinePresenter.getMyGiftList(new HttpCallBack<ListGift>() {
            @Override
            public void onSuccess(ListGift data) {
                giftListAdapter.setData(data.getList());
                giftListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }
        });
    }

    @Override
    public boolean onBackPressed() {//soft press Back
        return super.onBackPressed();
    }
}
