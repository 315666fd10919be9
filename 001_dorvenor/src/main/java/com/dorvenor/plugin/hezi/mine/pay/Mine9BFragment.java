/*
 * Paged list of currency records with a filter popup and a balance header. initView sets up the
 * RecyclerView and the three filter entries, and onViewCreated shows the balance, builds the popup
 * and loads page 1. An idle scroll loads the next page once the loaded rows fill every page so
 * far. Picking a filter resets to page 1, and a page-1 reply replaces the rows. Each reply is kept
 * only if the page and filter still match the ones it was requested with. While the fragment is
 * shown it listens on EventBus for FlashData and re-reads the balance.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.CurrencyBean;
import com.dorvenor.plugin.hezi.bean.CurrencyList;
import com.dorvenor.plugin.hezi.bean.PopType;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine9BFragment extends YTSFragment {
    private RecyclerView recyclerView;
    private MyPayListAdapter adapter;
    /**
     * The last page asked for, starting at 1. It is raised by scrolling, reset by the filter and
     * lowered by a failed load.
     */
    private int page = 1;
    private Context mContext;
    private TextView sumTotalTv;//总金额
    private View linePopPox;
    private TextView pop9BTV;
    private List<PopType> popList;//弹框数据
    /**
     * Holds 0, 1 or 2 from popList and is sent with each list request.
     */
    private int payType;//弹框筛选类型
    private PopupWindow popupWindow;
    private OnShowFragmentClose listener;
    private View view;
    private ViewGroup root_view;
    //YTSFragment管理器
    YTSFragmentManager ytsFragmentManager;

    public Mine9BFragment(Context context, OnShowFragmentClose listener) {
        mContext = context;
        this.listener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.info_9b_list_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        //设置YTSFragment管理器
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_pay_9b_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyPayListAdapter();
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_pay_9b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay9BActivity.toPay91WanActivity(mContext);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止且已加载的条数达到当前页数的上限时，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getData() != null && adapter.getData().size() >= page * NetApi.limit) {
                    page++;
                    loadingPay9B();
                }
            }
        });
        popList = new ArrayList<>();
        popList.add(new PopType(0, "全部"));
        popList.add(new PopType(1, "充值"));
        popList.add(new PopType(2, "消费"));
        sumTotalTv = view.findViewById(R.id.item_9b_sum_total);
        linePopPox = view.findViewById(R.id.v_pop_pox);
        pop9BTV = view.findViewById(R.id.tv_9b_pop);
        // Starts on the first entry, type 0 "全部".
        payType = popList.get(0).getType();
        pop9BTV.setText(popList.get(0).getTypeName());
        pop9BTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built in onViewCreated; a tap before that passes null, and the
                // popup does not open.
                HzPopWindows.showPopWindow(popupWindow, linePopPox);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sumTotalTv.setText("\uffe5" + SharedPreferencesUtils.getInstance().getBalance(mContext));
        popupWindow = HzPopWindows.initPopWindow(mContext, popList, new HzPopWindows.ItemClick() {
            @Override
            public void onSelect(PopType popType) {
                // Picking the current filter again skips the label change but still hides the
                // popup and reloads page 1.
                if (popType.getType() != payType) {
                    payType = popType.getType();
                    pop9BTV.setText(popType.getTypeName());
                }
                HzPopWindows.hidePopWindow(popupWindow);
                // The page is reset before loading, so the reply check passes and the page-1
                // branch clears the old rows.
                page = 1;
                loadingPay9B();
            }
        });
        // First load, with page 1 and type 0.
        loadingPay9B();
    }

    @Override
    public void onShow() {
        super.onShow();
        // register and unregister check isRegistered first, so repeated show or hide calls cannot
        // register twice or fail on a missing registration.
        register();
    }

    @Override
    public void onHide() {
        super.onHide();
        unregister();
    }

    protected void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlashData flashData) {
        // Runs on the main thread. The balance is read again from shared preferences; the event
        // carries no value that is used here.
        sumTotalTv.setText("\uffe5" + SharedPreferencesUtils.getInstance().getBalance(mContext));
    }


    public void loadingPay9B() {
        // The page and filter are captured at request time so onSuccess and onError can tell
        // whether a newer request has replaced this one.
        final int requestPage = page;
        final int requestType = payType;
        MinePresenter.currencyLists(page, payType, new HttpCallBack<CurrencyList>() {
            @Override
            public void onSuccess(CurrencyList currencyList) {
                // A reply to an older filter or page is dropped.
                if (requestPage != page || requestType != payType) {
                    return;
                }
                // A null list changes nothing, even on page 1.
                if (null == currencyList.getList()) {
                    return;
                }
                // Page 1 clears the rows before adding, so a filter change replaces rows instead
                // of adding to them.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addData(currencyList.getList());
                adapter.notifyDataSetChanged();
            }

            // The list keeps whatever it had; the failed page is asked for again at the next scroll.
            @Override
            public void onError(Exception e) {
                // The page is lowered only if no newer request has moved it since; a failed page 1
                // stays at 1.
                if (requestPage == page && page > 1) {
                    page--;
                }
            }
        });
    }

    static class MyPayListAdapter extends BaseRecyclerAdapter<CurrencyBean> {
        public void addData(List<CurrencyBean> currencyBean) {
            // A null list is treated as empty, so nothing is added.
            if (currencyBean == null) {
                currencyBean = new ArrayList<>();
            }
            data.addAll(currencyBean);
        }

        public void clearData() {
            data.clear();
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<CurrencyBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Mine9BItemHolder(inflateView(parent, R.layout.pay_list_item_child));
        }

        static class Mine9BItemHolder extends BaseRecyclerViewHolder<CurrencyBean> {

            private View item;
            private TextView tvOrder;
            private TextView tvContent;
            private TextView tvPayTime;
            private TextView tvPayAmount;

            public Mine9BItemHolder(@NonNull View itemView) {
                super(itemView);
                tvOrder = itemView.findViewById(R.id.item_pay_order_sn);
                tvContent = itemView.findViewById(R.id.item_pay_content);
                tvPayTime = itemView.findViewById(R.id.item_pay_time);
                tvPayAmount = itemView.findViewById(R.id.item_pay_amount);
            }

            @Override
            public void onBindView(CurrencyBean currencyBean, int position) {
                tvOrder.setText("订单编号：" + currencyBean.getOrder_sn());
                tvContent.setText(currencyBean.getContent());
                tvPayTime.setText("消费时间：" + currencyBean.getPay_time());
                // Only type 1 shows a plain amount in red-orange; every other type value shows a
                // minus sign in green.
                if (currencyBean.getType() == 1) {//充值
                    tvPayAmount.setText("\u00a5：" + currencyBean.getPay_amount());
                    tvPayAmount.setTextColor(Color.parseColor("#FE3106"));
                } else {
                    tvPayAmount.setText("\u00a5：-" + currencyBean.getPay_amount());
                    tvPayAmount.setTextColor(Color.parseColor("#05B52A"));
                }
            }
        }
    }
}
