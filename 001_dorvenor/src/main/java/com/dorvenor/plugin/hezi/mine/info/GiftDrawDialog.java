/*
 * Claims a game gift for one of the user's small accounts. When the dialog is shown, it fetches
 * the small-account list for gift_id and shows it in a RecyclerView where one row is selected. The
 * receive button then sends gift_id and the selected account's id. The nested SmallListAdapter
 * keeps the selected row in currentPosition, which receiveGameGift reads. Because that index
 * starts at 0, the first row counts as chosen until the user taps another. A successful claim
 * copies the returned code and dismisses the dialog, and every error is shown as a toast with the
 * exception message.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.Novice;
import com.dorvenor.plugin.hezi.bean.SmallList;
import com.dorvenor.plugin.hezi.bean.SmallUid;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.ToastUtil;

public class GiftDrawDialog extends HostBaseDialog {
    private SmallListAdapter smallListAdapter;

    /**
     * This id is sent with both server requests. An empty value stops getSmallList with a toast
     * before any request is made.
     */
    private String gift_id;

    public GiftDrawDialog(@NonNull Context context,String gift_id) {
        super(context);
        this.gift_id = gift_id;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_gift_draw_layout;
    }

    @Override
    public void initView(View view) {
        RecyclerView rvSmallUidList = view.findViewById(R.id.rv_small_uid_list);
        rvSmallUidList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created here, before the show listener is registered. getSmallList and
        // receiveGameGift both dereference it, so it must exist first.
        smallListAdapter = new SmallListAdapter();
        rvSmallUidList.setAdapter(smallListAdapter);
        // A tap on the rl_small_bg view closes the dialog without claiming.
        view.findViewById(R.id.rl_small_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_gift_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveGameGift();//领取礼包
            }
        });

        // The list is requested when the dialog shows, not in initView, so the adapter and views
        // exist before a response can arrive. Each show sends a new request.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getSmallList();
            }
        });
    }

    public void getSmallList(){
        if (TextUtils.isEmpty(gift_id)){
            ToastUtil.makeText(mContext,"礼包找不到");
            return;
        }

        MinePresenter.getSmallList(gift_id, new HttpCallBack<SmallList>() {
            @Override
            public void onSuccess(SmallList smallList) {
                // An empty result leaves the adapter as it was. On the first show it stays without
                // data, and the receive button then does nothing.
                if (smallList.getLists().size() > 0){
                    smallListAdapter.setData(smallList.getLists());
                    smallListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext,e.getMessage());
            }
        });
    }

    public void receiveGameGift(){
        // A claim is sent only when data is loaded and holds the selected index. For example, with
        // 3 accounts and currentPosition 0, row 0's id is sent. Before the list arrives, the tap
        // is ignored without a message.
        int currentPosition = smallListAdapter.getCurrentPosition();
        if (smallListAdapter.getData() != null && smallListAdapter.getData().size() > currentPosition){
            String smallUidId = smallListAdapter.getData().get(currentPosition).getId();
            MinePresenter.receiveGameGift(gift_id, smallUidId, new HttpCallBack<Novice>() {
                @Override
                public void onSuccess(Novice novice) {
                    AppUtils.copy2ClickBoard(mContext,novice.getNovice(),"领取成功，已复制到剪贴版");
                    dismiss();
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.makeText(mContext,e.getMessage());
                }
            });
        }
    }

    /**
     * Builds and shows a dialog in one call. Loading then starts through the show listener.
     */
    public static void showDialog(Context context,String gift_id) {
        new GiftDrawDialog(context,gift_id).show();
    }

    static class SmallListAdapter extends BaseRecyclerAdapter<SmallUid>{

        /**
         * This index is shared between the click handler, onBindViewHolder and the dialog's
         * receiveGameGift. It starts at 0.
         */
        int currentPosition;

        @Override
        public BaseRecyclerViewHolder<SmallUid> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SmallUidItemHolder holder = new SmallUidItemHolder(inflateView(parent,R.layout.small_uid_list_item));
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because a recycled holder can stand for
                    // different rows. notifyDataSetChanged rebinds every row, so the old row loses
                    // its highlight and the new one gains it.
                    currentPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<SmallUid> holder, int position) {
            // data is the adapter's list from BaseRecyclerAdapter. The nickname is bound first,
            // then the selection look is applied.
            holder.onBindView(data.get(position),position);
            // Only SmallUidItemHolder knows how to draw the selected and unselected states.
            if (holder instanceof SmallUidItemHolder){
                ((SmallUidItemHolder) holder).onSelect(currentPosition,position);
            }
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        static class SmallUidItemHolder extends BaseRecyclerViewHolder<SmallUid>{
            private TextView tvSmallUid;
            private ImageView ivSelect;
            private View item;

            public SmallUidItemHolder(@NonNull View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.rl_small_uid_item);
                tvSmallUid = itemView.findViewById(R.id.tv_small_select_id);
                ivSelect = itemView.findViewById(R.id.iv_small_select_icon);
            }

            @Override
            public void onBindView(SmallUid item, int position) {
                tvSmallUid.setText(item.getNickname());
            }

            /**
             * The holder compares the shared index with its own row. For example, with
             * currentPosition 2, only row 2 gets the first colour and the true icon, and every
             * other row gets the second colour and the false icon.
             */
            public void onSelect(int currentPosition,int position) {
                if (currentPosition == position){
                    tvSmallUid.setTextColor(Color.parseColor("#1297ED"));
                    ivSelect.setImageResource(R.mipmap.icon_select_true);
                }else{
                    tvSmallUid.setTextColor(Color.parseColor("#707070"));
                    ivSelect.setImageResource(R.mipmap.icon_select_false);
                }
            }
        }
    }
}
