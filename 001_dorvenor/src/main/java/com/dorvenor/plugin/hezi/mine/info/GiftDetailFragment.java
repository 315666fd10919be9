/*
 * Shows the detail of one gift, parsed from a JSON string given to the constructor, and sets up
 * its single action button. giftType picks both the bean class and what the button does. With type
 * 1 the JSON becomes a GameGift, and the button opens either a login dialog or GiftDrawDialog,
 * depending on DorveNorConstants.isLogin. Any other value parses a GiftBean, and the button copies
 * its novice code to the clipboard. All views are filled once, from onCreateView, so a new JSON
 * needs a new fragment.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.GameGift;
import com.dorvenor.plugin.hezi.bean.user.GiftBean;
import com.dorvenor.plugin.hezi.bean.user.ListGift;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.HZ91wanLoginDialog;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.GlideUtil;
import com.dorvenor.utils.GsonUtil;

public class GiftDetailFragment extends YTSFragment {
    private View view;
    private Context mContext;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    private int giftType;
    private String dataJson;

    /**
     * dataJson may be null or empty. initView then leaves every view with its layout defaults and
     * sets no click listener.
     */
    public GiftDetailFragment(Context mContext, int giftType, String dataJson) {
        this.mContext = mContext;
        this.giftType = giftType;
        this.dataJson = dataJson;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.gift_detail_fragment, container, false);    //装载页面样式
        root_view = view.findViewById(R.id.rl_item_container);
        // The child fragment manager is bound to the rl_item_container view. This must happen
        // after inflation, because that view is looked up in the inflated layout.
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);

        // initView reads its views from the view inflated just above, so it cannot run before
        // inflation.
        initView(view);

        return view;
    }

    private void initView(View view) {
        ImageView ivGameIcon = view.findViewById(R.id.item_gift_game_icon);
        TextView tvGiftName = view.findViewById(R.id.item_gift_name);
        TextView tvGameName = view.findViewById(R.id.item_gift_game_name);
        TextView tvRemain = view.findViewById(R.id.item_gift_remain);
        TextView tvEndTime = view.findViewById(R.id.item_gift_end_time);
        TextView tvContent = view.findViewById(R.id.tv_gift_content_c);
        TextView tvCompetence = view.findViewById(R.id.tv_gift_zige_c);
        TextView tvTips = view.findViewById(R.id.tv_gift_tips_c);
        TextView tvReceive = view.findViewById(R.id.tv_android_game_down);
        if (!TextUtils.isEmpty(dataJson)){
            // Only the exact value 1 selects the GameGift path. For example, 0, 2 and -1 all parse
            // the JSON as a GiftBean.
            if (giftType == 1){
                GameGift gameGift = GsonUtil.parseJsonToBean(dataJson, GameGift.class);
                tvReceive.setText("领取礼包");
                GlideUtil.roundCenterCropGif(gameGift.getGame_icon(),ivGameIcon);
                tvGiftName.setText(gameGift.getName());
                tvGameName.setText(gameGift.getGame_name());
                // The remain value is shown as returned. The GiftBean branch below appends a
                // percent sign itself.
                tvRemain.setText(gameGift.getRemain_percent());
                tvEndTime.setText(gameGift.getExpire_date());
                tvContent.setText(gameGift.getDigest());
                // An empty competence or description falls back to a fixed placeholder text, so
                // the labels never appear blank.
                tvCompetence.setText(TextUtils.isEmpty(gameGift.getCompetence()) ? "无" : gameGift.getCompetence());
                tvTips.setText(TextUtils.isEmpty(gameGift.getDescription()) ? "暂无" : gameGift.getDescription());
                tvReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at click time, not when the button is set up. A user
                        // who logs in while this page is open goes straight to the draw dialog on
                        // the next tap.
                        if (!DorveNorConstants.isLogin){
                            HZ91wanLoginDialog.toLogin(mContext);
                        }else{
                            // The numeric id is turned into a string by concatenation.
                            // GiftDrawDialog only rejects an empty id, which this never produces.
                            GiftDrawDialog.showDialog(mContext,gameGift.getId()+"");
                        }
                    }
                });
            }else{
                GiftBean gift = GsonUtil.parseJsonToBean(dataJson, GiftBean.class);
                tvReceive.setText("复制礼包码");
                // A null parse result still leaves the button label set, but the other views stay
                // unfilled and the button has no listener.
                if (gift != null){
                    GlideUtil.roundCenterCropGif(gift.getIcon(),ivGameIcon);
                    tvGiftName.setText(gift.getName());
                    tvGameName.setText(gift.getGame_name());
                    tvRemain.setText(gift.getRemain_percent() + "%");
                    tvEndTime.setText(gift.getEnd_time());
                    tvContent.setText(gift.getDigest());
                    tvCompetence.setText(TextUtils.isEmpty(gift.getCompetence()) ? "无" : gift.getCompetence());
                    tvTips.setText(TextUtils.isEmpty(gift.getDescription()) ? "暂无" : gift.getDescription());
                    tvReceive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The novice code is copied together with a confirmation message that
                            // the copy helper displays.
                            AppUtils.copy2ClickBoard(mContext, gift.getNovice(),"已复制到剪贴版");
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void getMyOrder() {
        MinePresenter.getMyGiftList(new HttpCallBack<ListGift>() {
            @Override
            public void onSuccess(ListGift data) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {//soft press Back
        return super.onBackPressed();
    }
}
