/*
 * Coupon page that inflates its layout, attaches the child fragment manager to the item container
 * and sets the empty-state tip text; no list data is loaded or bound here.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.info.adapter.GiftListAdapter;

/**
 * 优惠券页
 */
public class MineCouponFragment extends YTSFragment {
    private View view;
    private Context mContext;
    private RecyclerView recyclerView;
    private GiftListAdapter adapter;

    private TextView sumTotalTv;

    YTSFragmentManager ytsFragmentManager;
    private OnShowFragmentClose listener;
    //tab item的容器
    private ViewGroup root_view;

    /**
     * Stores the context and close listener; neither is read elsewhere in this class.
     */
    public MineCouponFragment(Context context, OnShowFragmentClose listener){
        mContext=context;
        this.listener=listener;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.info_coupon_list_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        // The container must be found before setUp, since the manager hosts child fragments inside
        // it.
        ytsFragmentManager.setUp(root_view);
        initView(view);

        return view;
    }

    private void initView(View view){
        // The tip view comes from an included empty-state layout; its text is set once when the
        // view is created.
        TextView tvEmpty=view.findViewById(R.id.tv_include_empty_tips);
        tvEmpty.setText("暂无优惠券/记录");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
