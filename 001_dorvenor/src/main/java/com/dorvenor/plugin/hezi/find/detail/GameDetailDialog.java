/*
 * Dialog that shows one game by its id: initView wires the back and collect buttons and four
 * lists, then asks NetApi for the game detail. When the detail arrives, showDetail fills the
 * header views, screenshots, introduction and download button. Only then does it start three more
 * requests for gifts, notices and VIP rows, each filling its own adapter when a non-null reply
 * comes. collected holds the favourite state shown on tvCollect; collect() flips it only after the
 * server accepts the add or remove, and opens the login dialog first when no one is logged in.
 */
package com.dorvenor.plugin.hezi.find.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.base.ItemClickListener;
import com.dorvenor.plugin.hezi.Detail91WanDialog;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.FiveFigure;
import com.dorvenor.plugin.hezi.bean.GameGiftList;
import com.dorvenor.plugin.hezi.bean.GameNoticesList;
import com.dorvenor.plugin.hezi.bean.GameVipList;
import com.dorvenor.plugin.hezi.bean.GamesDetail;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.find.detail.adapter.DetailAdapter;
import com.dorvenor.plugin.hezi.find.detail.adapter.GiftAdapter;
import com.dorvenor.plugin.hezi.find.detail.adapter.NoticesAdapter;
import com.dorvenor.plugin.hezi.find.detail.adapter.VIPAdapter;
import com.dorvenor.plugin.hezi.mine.account.HZ91wanLoginDialog;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;
import com.dorvenor.utils.GsonUtil;
import com.dorvenor.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * One game: info, screenshots, introduction, gifts, notices, VIP table, collect and play/download.
 */
public class GameDetailDialog extends HostBaseDialog {
    /**
     * Fixed for the dialog's life; every request made here uses it.
     */
    private final String gameId;
    /**
     * Set from is_collection when the detail arrives and flipped after each successful collect
     * call; it decides whether collect() adds or removes.
     */
    private boolean collected;
    private TextView tvCollect;
    private final DetailAdapter detailAdapter = new DetailAdapter();
    private final GiftAdapter giftAdapter = new GiftAdapter();
    private final NoticesAdapter noticesAdapter = new NoticesAdapter();
    private final VIPAdapter vipAdapter = new VIPAdapter();

    public GameDetailDialog(Context context, String gameId) {
        super(context);
        this.gameId = gameId;
    }

    @Override
    public int getLayout() {
        return R.layout.act_game_detail;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_game_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCollect = findViewById(R.id.tv_game_detail_collect);
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        giftAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored; otherwise the tapped gift is handed over as
                // JSON, so the other dialog gets its own copy of the bean.
                if (position >= 0)
                    Detail91WanDialog.toDetail91WanActivity(mContext, 2, 1, GsonUtil.beanToJSONString(giftAdapter.getData().get(position)));
            }
        });
        // The four lists are wired before any data, so each reply only has to set rows.
        setList(R.id.rv_game_detail_introduce, detailAdapter);
        setList(R.id.rv_game_detail_gift, giftAdapter);
        setList(R.id.rv_game_detail_notice, noticesAdapter);
        setList(R.id.rv_game_detail_vip, vipAdapter);

        // The gift, notice and VIP requests start from showDetail, so a failed or null detail
        // leaves those lists unloaded too.
        NetApi.getGameDetail(gameId, new JsonCallback<GamesDetail>() {
            @Override
            public void onResponse(GamesDetail detail) {
                if (detail != null)
                    showDetail(detail);
            }

            @Override
            public void onError(Exception e) {
                // The error message is shown as a toast; the dialog stays open with empty views.
                ToastUtil.makeText(mContext, e.getMessage());
            }
        });
    }

    private void setList(int id, BaseRecyclerAdapter<?> adapter) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off so each list does not take scroll events itself and moves
        // with the page that holds it.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void showDetail(GamesDetail detail) {
        ((TextView) findViewById(R.id.tv_game_detail_title)).setText(detail.getName());
        ((TextView) findViewById(R.id.tv_game_detail_name)).setText(detail.getName());
        ((TextView) findViewById(R.id.tv_game_detail_info)).setText(detail.getGame_type_name() + " | "
                + detail.getGame_server() + " | " + detail.getApk_size());
        GlideUtil.roundCenterCropNormal(detail.getDetail_image(), (ImageView) findViewById(R.id.iv_game_detail_image));
        GlideUtil.roundCenterCropDraw(detail.getIcon(), (ImageView) findViewById(R.id.iv_game_detail_icon));
        // Without a screenshot list no slots are added.
        if (detail.getFive_figure() != null) {
            LinearLayout shots = findViewById(R.id.ll_game_detail_shots);
            // Each slot is 120 by 200 dp turned into pixels with the screen density; e.g. at
            // density 3.0 it is 360 by 600 px.
            float dp = mContext.getResources().getDisplayMetrics().density;
            for (FiveFigure figure : detail.getFive_figure()) {
                ImageView iv = new ImageView(mContext);
                shots.addView(iv, new LinearLayout.LayoutParams((int) (120 * dp), (int) (200 * dp)));
                GlideUtil.roundCenterCropNormal(figure.getImage_path(), iv);
            }
        }
        // The introduction is a single row, wrapped in a one-item list for DetailAdapter.
        show(detailAdapter, Collections.singletonList(detail.getIntroduce()));
        // Only an is_collection of 1 counts as collected; any other value shows the plain 收藏
        // label.
        collected = detail.getIs_collection() == 1;
        tvCollect.setText(collected ? "已收藏" : "收藏");
        // GameBean carries the fields the button needs under the same names.
        GameDownUtil.setDownPlatformText((TextView) findViewById(R.id.tv_game_detail_down),
                GsonUtil.parseJsonToBean(GsonUtil.beanToJSONString(detail), GameBean.class));

        // Name and icon are handed over before the gift request, so gift rows can show them when
        // the list arrives.
        giftAdapter.setGameName(detail.getName());
        giftAdapter.setGameIcon(detail.getIcon());
        // The three requests below run independently; each ignores errors and null replies,
        // leaving its list empty.
        NetApi.gameDetailGift(gameId, new JsonCallback<GameGiftList>() {
            @Override
            public void onResponse(GameGiftList list) {
                if (list != null)
                    show(giftAdapter, list.getGame_gift_lists());
            }

            @Override
            public void onError(Exception e) {
            }
        });
        NetApi.gameDetailNotices(gameId, new JsonCallback<GameNoticesList>() {
            @Override
            public void onResponse(GameNoticesList list) {
                if (list != null)
                    show(noticesAdapter, list.getGame_notices());
            }

            @Override
            public void onError(Exception e) {
            }
        });
        NetApi.gameDetailVip(gameId, new JsonCallback<GameVipList>() {
            @Override
            public void onResponse(GameVipList list) {
                if (list != null)
                    show(vipAdapter, list.getGame_vips());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Replaces an adapter's rows and redraws it; the type parameter ties each list to an adapter
     * of the same element type.
     */
    private static <T> void show(BaseRecyclerAdapter<T> adapter, List<T> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    private void collect() {
        // Without a login the login dialog opens and nothing is sent; the user has to tap again
        // after logging in.
        if (!DorveNorConstants.isLogin) {
            HZ91wanLoginDialog.toLogin(mContext);
            return;
        }
        // One callback serves both requests because success means the same thing for both: flip
        // the flag and the label.
        JsonCallback<String> callback = new JsonCallback<String>() {
            @Override
            public void onResponse(String s) {
                // The flag changes only on success, so a failed request leaves flag and label as
                // they were.
                collected = !collected;
                tvCollect.setText(collected ? "已收藏" : "收藏");
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }
        };
        // The current flag picks the request; taps made before a reply arrives send the same
        // request again, since the flag has not flipped yet.
        if (collected)
            AccountApi.cancelCollectionGame(gameId, callback);
        else
            AccountApi.collectionGame(gameId, callback);
    }
}
