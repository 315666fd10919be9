/*
 * Shows a paged list of voucher records with a filter popup offering three record types: all,
 * recharge and spend. onCreateView inflates the layout, sets up the child fragment manager and
 * calls initView, which binds the views and selects the first filter. onViewCreated then shows the
 * stored totals, builds the popup from the filter list and triggers the first load. loadingPay9q
 * requests the current page and payType through MinePresenter. When page is 1 the adapter is
 * cleared before the new rows are added; otherwise the rows are appended.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.CurrencyList;
import com.dorvenor.plugin.hezi.bean.PopType;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class Mine9QFragment extends YTSFragment {
    private View view;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * The list adapter is the nested MyPayListAdapter of Mine9BFragment, reused here; loadingPay9q
     * fills it through clearData and addData.
     */
    private Mine9BFragment.MyPayListAdapter adapter;

    private TextView sumTotalTv;
    private TextView expire_voucherTv;
    private OnShowFragmentClose listener;

    //fragment管理器
    YTSFragmentManager ytsFragmentManager;
    //tab item的容器
    private ViewGroup root_view;
    private TextView pop9QTV;
    private View linePopPox;
    /**
     * Stays null until onViewCreated builds it, so the filter label must not be clicked before
     * then.
     */
    private PopupWindow popupWindow;
    private ArrayList<PopType> popList;
    /**
     * Type code of the selected filter (0, 1 or 2), sent with every list request; it starts as 0
     * from the first filter entry.
     */
    private int payType;
    /**
     * Page number sent with the request; the value 1 also tells onSuccess to replace the list
     * instead of appending.
     */
    private int page = 1;


    /**
     * The context stored here is used for the layout manager, the SharedPreferences reads and the
     * popup.
     */
    public Mine9QFragment(Context context, OnShowFragmentClose listener){
        mContext=context;
        this.listener=listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.info_9q_list_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        // The child fragment manager is attached to the item container before initView runs.
        ytsFragmentManager.setUp(root_view);
        initView(view);

        return view;
    }

    private void initView(View view) {
        recyclerView=view.findViewById(R.id.rv_pay_9q_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new Mine9BFragment.MyPayListAdapter();
        recyclerView.setAdapter(adapter);

        sumTotalTv=view.findViewById(R.id.item_9q_sum_total);
        expire_voucherTv=view.findViewById(R.id.item_9q_expire_voucher);


        pop9QTV=view.findViewById(R.id.tv_9q_pop);
        linePopPox=view.findViewById(R.id.v_pop_pox);
        // Filter entries pair a type code with its label: 0 全部, 1 充值, 2 消费; the code is what
        // reaches the server as payType.
        popList = new ArrayList<>();
        popList.add(new PopType(0,"全部"));
        popList.add(new PopType(1,"充值"));
        popList.add(new PopType(2,"消费"));

        sumTotalTv=view.findViewById(R.id.item_9q_sum_total);
        // The first entry is the default, so the first load asks for type 0 with its label shown.
        payType = popList.get(0).getType();
        pop9QTV.setText(popList.get(0).getTypeName());
        pop9QTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the popupWindow field at click time, which by then holds the window built
                // in onViewCreated.
                HzPopWindows.showPopWindow(popupWindow,linePopPox);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Concatenating with "" turns the stored voucher value into text.
        sumTotalTv.setText(""+ SharedPreferencesUtils.getInstance().getVoucher(mContext));
        expire_voucherTv.setText("含限时9券"+SharedPreferencesUtils.getInstance().getExpire_voucher(mContext));


        // Built here rather than in initView because it needs popList, which initView has already
        // filled.
        popupWindow = HzPopWindows.initPopWindow(mContext, this.popList, new HzPopWindows.ItemClick() {
            @Override
            public void onSelect(PopType popType) {
                // Choosing the filter already in use skips the label update but still closes the
                // popup and reloads from page 1.
                if (popType.getType() != payType){
                    payType = popType.getType();
                    pop9QTV.setText(popType.getTypeName());
                }
                HzPopWindows.hidePopWindow(popupWindow);
                // Resetting to page 1 makes the response replace the rows of the previous filter
                // instead of appending to them.
                page=1;
                loadingPay9q();
            }
        });

        loadingPay9q();
    }

    public void loadingPay9q() {
        MinePresenter.voucherLists(page, payType, new HttpCallBack<CurrencyList>() {
            @Override
            public void onSuccess(CurrencyList currencyList) {
                // A response without a list leaves the rows currently shown untouched.
                if (currencyList.getList() ==null) return;

                if(page==1){
                    adapter.clearData();
                }
                adapter.addData(currencyList.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
